/*
 * Service that, when created, loads the call log and contacts into their shared holders on a
 * worker thread and, five seconds later, fetches the latest server message once. A message is
 * identified by its ctime value, which is compared with the value saved under x_time in the
 * default preferences. Only a new value updates the saved title and text and posts a notification.
 * When the title or text is also non-empty, the message is stored in the local database and
 * action_xiaoxi is broadcast. Binding returns null.
 */
package com.teldedex.youqisheng.service;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.activity.MyMessageActivity;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.teldedex.youqisheng.tools.CallsLogDB;
import com.teldedex.youqisheng.tools.CallsLogUtils;
import com.teldedex.youqisheng.tools.ContactDB;
import com.teldedex.youqisheng.xiaoxi.MyOpenHelper;
import com.teldedex.youqisheng.xiaoxi.XiaoXi;
import com.teldedex.youqisheng.xiaoxi.dbutil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class ContacterSyncService extends Service {

	private static final String TAG = "ContacterSyncService";

	/**
	 * sp and editor both use the default shared preferences; sp reads the last seen message id and
	 * editor writes the new one.
	 */
	private SharedPreferences.Editor editor;
	private SharedPreferences sp;

	private NotificationManager mNotificationManager;
	/**
	 * Set to true each time a message notification is posted; nothing in this class resets it.
	 */
	public static boolean change;
	private MyOpenHelper myOpenHelper;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return flags;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public ContentObserver mObserver = new ContentObserver(new Handler()) {

		@Override
		public void onChange(boolean selfChange) {
		}

	};

	private ContentObserver mCallLogObserver = new ContentObserver(
			new Handler()) {
		@Override
		public void onChange(boolean selfChange) {
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();

		mNotificationManager = (NotificationManager) getSystemService("notification");
		if (Build.VERSION.SDK_INT >= 26) // Android 8+ shows a notification only on a channel
			mNotificationManager.createNotificationChannel(new NotificationChannel("notice", "消息通知", NotificationManager.IMPORTANCE_DEFAULT));
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		editor = PreferenceManager.getDefaultSharedPreferences(this).edit();

		// Loading runs off the main thread, and each step swallows its own exceptions, so a failed
		// call-log read still lets contacts load.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					CallsLogDB cldb = new CallsLogDB(
							getApplicationContext());
					CallsLogUtils.instance().setCallsLogs(cldb.getAllCallsLog());
				} catch (Exception e) {
				}

				try {
					ContactDB cdb = ContactDB.Instance();
					cdb.setContext(getApplicationContext());
					cdb.setContact();
				} catch (Exception e) {
				}

			}
		}).start();

		// 延迟 5 秒拉取服务器消息
		handler2.postDelayed(runnable, 5000);
	}

	/**
	 * Bound to the Looper of the thread that constructs the service, which for a service is the
	 * main thread; onCreate posts runnable to it once.
	 */
	Handler handler2 = new Handler();

	Runnable runnable = new Runnable() {
		public void run() {
			getData();
		}
	};

	private void getData() {
		new AppActionImpl(getApplicationContext()).getNewsFromServer(
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						try {
							// Only code 1 is handled; other codes and network errors are ignored,
							// and the fetch is not retried.
							int code = response.getInt("code");
							if (code == 1) {
								JSONObject jsonObject = response
										.getJSONObject("data");
								String title = jsonObject.getString("title");
								String content = jsonObject
										.getString("content");
								String message_id = jsonObject
										.getString("ctime");

								// The default "0" makes any other first ctime count as new.
								// Example: saved x_time 1700 and received ctime 1701 stores 1701
								// and notifies, and receiving 1701 again does nothing.
								String x_time = sp.getString("x_time", "0");
								if (!message_id.equals(x_time)) {
									editor.putString("x_time", message_id);
									editor.putString("title", title);
									editor.putString("msg", content);
									// commit writes synchronously, so the new id is saved before
									// the notification and the database write.
									editor.commit();
									showIntentActivityNotify(title, content);
									// A message with empty title and text is still recorded as
									// seen, but it is not saved or broadcast, and
									// showIntentActivityNotify skips it as well.
									if (title.equals("") && content.equals("")) {

									} else {
										XiaoXi xiaoxi = new XiaoXi(title,
												content, message_id);
										new dbutil(getApplicationContext())
												.save(xiaoxi);
										Intent i = new Intent(
												"action_xiaoxi");
										sendBroadcast(i);
									}
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
	}

	private void updateCallLogList() {
	}

	private void updateContacts() {
	}

	/**
	 * Posts a notification on the notice channel unless both strings are empty; tapping it opens
	 * MyMessageActivity.
	 */
	public void showIntentActivityNotify(String title, String message) {
		if (title.equals("") && message.equals("")) {

		} else {
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					ContacterSyncService.this, "notice");
			mBuilder.setAutoCancel(true)
					// 点击后自动消失
					.setContentTitle(title)
					.setContentText(message)
					.setTicker("有新消息")
					.setSmallIcon(R.drawable.logo)
					.setWhen(System.currentTimeMillis())
					.setDefaults(NotificationCompat.DEFAULT_ALL);
			Intent notificationIntent = new Intent(ContacterSyncService.this,
					MyMessageActivity.class);
			// SINGLE_TOP reuses MyMessageActivity when it is already on top instead of stacking
			// another copy.
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// Request code 0 with FLAG_UPDATE_CURRENT keeps a single PendingIntent that is updated
			// on each call; Android 12 and later require the mutability flag.
			PendingIntent contentItent = PendingIntent.getActivity(
					ContacterSyncService.this, 0, notificationIntent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

			mBuilder.setContentIntent(contentItent);
			change = true;
			// The fixed id 101 makes each new message replace the previous notification instead of
			// adding another.
			mNotificationManager.notify(101, mBuilder.build());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 程序是否在后台运行
	 */
	public static boolean isBackground(Context context) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		// Only the process named after the package is checked; it counts as background only at
		// exactly IMPORTANCE_BACKGROUND, any other importance returns false, and no matching
		// process also returns false.
		for (RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(context.getPackageName())) {
				if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
					Log.i("后台", appProcess.processName);
					return true;
				} else {
					Log.i("前台", appProcess.processName);
					return false;
				}
			}
		}
		return false;
	}
}
