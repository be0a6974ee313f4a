/*
 * Turns connectivity-change broadcasts into messages on MainActivity's handler: 901 when the extra
 * reports no connectivity and 902 otherwise, and sends nothing while no MainActivity instance
 * exists.
 */
package com.teldedex.youqisheng.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.teldedex.youqisheng.activity.MainActivity;

public class NetWorkBReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra defaults to false, so the broadcast then counts as connected and sends
		// 902.
		final Boolean isNetDisconnect = intent.getBooleanExtra(
				ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
		if (MainActivity.isInstanciated()) {
			if (isNetDisconnect) {
				// 无网络
				MainActivity.instance().mHandler
						.sendEmptyMessage(901);
			} else {
				// 有网络连接
				MainActivity.instance().mHandler
						.sendEmptyMessage(902);
			}

		}
	}
}
