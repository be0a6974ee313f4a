/*
 * Keeps the signed-in user's session and merchant login state in one process-wide object whose
 * public fields other code reads and writes directly. getUserConfig and saveUserConfig move the
 * user fields to and from the default SharedPreferences, using keys taken from string resources.
 * getSJConfig and saveSJConfig do the same for the merchant fields, using literal keys. exit
 * clears the user session in memory and on disk but leaves the merchant values alone. Fields not
 * named in those methods live only in memory and are lost when the process ends.
 */
package com.teldedex.youqisheng.entity;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.teldedex.youqisheng.R;

public class UserConfig {

    /**
     * Created lazily by instance(). Every caller shares this one object, so a field set in one
     * place is seen everywhere.
     */
    private static UserConfig instance;
    private SharedPreferences share;

    public boolean IS_FIRST_LAUNCH = true;
    public boolean isLogin = false;
    public boolean isFirst = true;
    public boolean isloaded = false;

    public boolean isLive = false;
    public boolean showNotice = true;
    public boolean isWXLogin = false;

    public String phone;
    public String password;
    public String uid;
    public String icon;
    public String nickname;
    public String openId = "";     //微信登录唯一标示
    public String unionId = "";    //微信登录唯一标示
    public String appid;
    public String packages;
    public String packages_time;
    public String apps;
    public String bohao;
    public String balance = "";
    public String validate = "";
    public String encode_uid;
    public float lnt;
    public float lat;
    public float new_lnt;
    public float new_lat;
    public boolean isupdate = false;
    public String update_url = "";
    public String hotline = "";
    public String sound = "";
    public String found_url = "www.baidu.com";
    public String shop_token = "";
    public String contentString = "";
    public String title = "";
    public String user_icon_l = "";
    public String nickname_l = "";

    //商家登录
    public boolean SJisLogin = false;
    public String SJnick_name = "";
    /**
     * Starts at "0.0", the same default getSJConfig uses when nothing is stored, so the value
     * reads the same before and after a load on a fresh install.
     */
    public String SJcommission = "0.0";
    public String SJtrader_id = "";
    public String SJlogin_name = "";
    public String SJpwd = "";
    public boolean IsDL = true;

    public String total = "";// 总收益
    public String effective = "";// 有效收益
    public String settlement = "";// 已结算
    public String auditing = "";//审核中
    public String agent_id = "";
    //代理
    public String user_total = "";// 总收益
    public String user_effective = "";// 有效收益
    public String user_settlement = "";// 已结算
    public String user_auditing = "";//审核中


    public String sheng = "";//省
    public String shi = "";//市
    public String xian = "";//县
    public String zhen = "";//镇
    public String street = "";//社区

    public String http_url = "";

    //京东
    public boolean isJD = false;
    public String userAddress = "";
    public String userPhone = "";
    public String userUsername = "";

    private UserConfig() {

    }

    /**
     * Returns the shared object, building it on the first call. Until getUserConfig or getSJConfig
     * runs with a context, it holds only the field initializers.
     */
    public static UserConfig instance() {
        if (instance == null) {
            instance = new UserConfig();
        }
        return instance;
    }

    /**
     * Does nothing when context is null. Each value falls back to a default when its key is
     * missing: isFirst and IS_FIRST_LAUNCH fall back to true and strings to empty. icon and
     * nickname are saved by saveUserConfig but are not reloaded here.
     */
    public void getUserConfig(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences share = PreferenceManager.getDefaultSharedPreferences(context);
        isLogin = share.getBoolean(context.getString(R.string.icallstorage_login), false);
        isFirst = share.getBoolean(context.getString(R.string.icallstorage_first), true);
        phone = share.getString(context.getString(R.string.icallstorage_pho), "");
        password = share.getString(context.getString(R.string.icallstorage_pwd), "");
        uid = share.getString(context.getString(R.string.icallstorage_uid), "");
        encode_uid = share.getString(context.getString(R.string.encode_uid), "");
        sound = share.getString(context.getString(R.string.icallstorage_sound_url), "");
        IS_FIRST_LAUNCH = share.getBoolean(context.getString(R.string.first), true);

        shop_token = share.getString(context.getString(R.string.icallstorage_shop_token), "");
        user_icon_l = share.getString(context.getString(R.string.icallstorage_shop_icon), "");
        nickname_l = share.getString(context.getString(R.string.icallstorage_shop_name), "");
        isWXLogin = share.getBoolean(context.getString(R.string.is_wx_login), false);

    }

    /**
     * Writes all user keys through one editor and commits synchronously on the calling thread, so
     * the values are on disk when it returns. A null context skips the save entirely.
     */
    public void saveUserConfig(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences share = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = share.edit();
        editor.putBoolean(context.getString(R.string.icallstorage_login), isLogin);
        editor.putString(context.getString(R.string.icallstorage_pho), phone);
        editor.putBoolean(context.getString(R.string.icallstorage_first), isFirst);
        editor.putString(context.getString(R.string.icallstorage_pwd), password);
        editor.putString(context.getString(R.string.icallstorage_uid), uid);
        editor.putString(context.getString(R.string.encode_uid), encode_uid);
        editor.putString(context.getString(R.string.icallstorage_icon), icon);
        editor.putString(context.getString(R.string.icallstorage_nickname), nickname);
        editor.putString(context.getString(R.string.icallstorage_sound_url), sound);
        // Always writes false, not the field's value. Once any save has run, the next
        // getUserConfig sets IS_FIRST_LAUNCH to false even if it was true in memory.
        editor.putBoolean(context.getString(R.string.first), false);
        editor.putString(context.getString(R.string.icallstorage_shop_token), shop_token);
        editor.putString(context.getString(R.string.icallstorage_shop_icon), user_icon_l);
        editor.putString(context.getString(R.string.icallstorage_shop_name), nickname_l);
        editor.putBoolean(context.getString(R.string.is_wx_login), isWXLogin);
        editor.commit();
    }

    //商家保存
    public void saveSJConfig(Context context) {
        // Uses literal keys rather than string resources. Each must match the key read in
        // getSJConfig, including SJAgent_id, which holds the agent_id field.
        if (context == null) {
            return;
        }
        SharedPreferences share = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = share.edit();
        editor.putBoolean("SJisLogin", SJisLogin);
        editor.putString("SJnick_name", SJnick_name);
        editor.putString("SJcommission", SJcommission);
        editor.putString("SJtrader_id", SJtrader_id);
        editor.putString("SJlogin_name", SJlogin_name);
        editor.putString("SJAgent_id", agent_id);
        editor.putString("SJpwd", SJpwd);
        editor.putBoolean("IsDL", IsDL);
        editor.commit();
    }

    //商家获取
    public void getSJConfig(Context context) {
        // Mirrors saveSJConfig key for key. Missing keys give false for SJisLogin, true for IsDL,
        // "0.0" for SJcommission and empty strings otherwise.
        if (context == null) {
            return;
        }
        SharedPreferences share = PreferenceManager.getDefaultSharedPreferences(context);
        SJisLogin = share.getBoolean("SJisLogin", false);
        SJnick_name = share.getString("SJnick_name", "");
        SJcommission = share.getString("SJcommission", "0.0");
        SJtrader_id = share.getString("SJtrader_id", "");
        SJlogin_name = share.getString("SJlogin_name", "");
        agent_id = share.getString("SJAgent_id", "");
        SJpwd = share.getString("SJpwd", "");
        IsDL = share.getBoolean("IsDL", true);
    }

    /**
     * Resets session flags, identifiers and both sets of earnings fields in memory, then blanks
     * the matching stored keys and commits. It leaves sound, shop_token, the first-launch flag and
     * every merchant value in place. The in-memory icon and nickname fields keep their values even
     * though their stored keys are emptied.
     */
    public void exit(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences share = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = share.edit();
        isLogin = false;
        isLive = false;
        isloaded = false;
        showNotice = true;
        uid = "";
        encode_uid = "";
        phone = "";
        password = "";
        user_icon_l = "";
        nickname_l = "";
        isWXLogin = false;

        this.user_total = "";// 总收益
        this.user_effective = "";// 有效收益
        this.user_settlement = "";// 已结算
        this.user_auditing = "";//审核中

        this.total = "";// 总收益
        this.effective = "";// 有效收益
        this.settlement = "";// 已结算
        this.auditing = "";//审核中

        // The stored login flag is set to false here, so a following getUserConfig sees a
        // logged-out user even after the process restarts.
        editor.putBoolean(context.getString(R.string.icallstorage_login), false);
        editor.putString(context.getString(R.string.icallstorage_pho), "");
        editor.putString(context.getString(R.string.icallstorage_pwd), "");
        editor.putString(context.getString(R.string.icallstorage_uid), "");
        editor.putString(context.getString(R.string.encode_uid), "");
        editor.putString(context.getString(R.string.icallstorage_icon), "");
        editor.putString(context.getString(R.string.icallstorage_nickname), "");
        editor.putString(context.getString(R.string.icallstorage_shop_icon), "");
        editor.putString(context.getString(R.string.icallstorage_shop_name), "");
        editor.putBoolean(context.getString(R.string.is_wx_login), false);
        editor.commit();
    }
}
