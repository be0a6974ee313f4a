/*
 * Builds signed query URLs for a remote JSON API and hands each one to a shared Volley queue.
 * Every public method takes the same path: it appends an action path and parameters to a
 * StringBuffer, prefixes a base URL, wraps the result in a JsonObjectRequest with the caller's
 * listeners, sets one retry policy and enqueues it. Nothing is returned or parsed here. Member
 * calls sign with the action name, config.phone, Configure.sign_key and Configure.agent_id. Trader
 * and agent calls sign with the action name, a login name and the key. Some calls read the flags
 * config.isJD and config.IsDL at call time to pick a base URL.
 */
package com.teldedex.youqisheng.net;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.teldedex.youqisheng.App;
import com.teldedex.youqisheng.entity.Configure;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.tools.MD5;

import java.io.File;

import org.feezu.liuli.timeselector.Utils.TextUtil;
import org.json.JSONObject;

/**
 * Implements AppAction with one method per remote action. No per-request state is kept in fields,
 * so any number of calls can be in flight at once, each with its own listener pair. All data for a
 * request lives in the URL built inside the method.
 */
public class AppActionImpl implements AppAction {

    /**
     * Base for most member-side calls. The methods append a controller and action such as
     * User/userLogin, then the query string. The URL is a plain concatenation, so the value has to
     * end with a slash.
     */
    private static final String APP_API_BASE = "http://203.0.113.10/api/";
    /**
     * Base used by GetJinDMeua, GetJinDMeuaGoods, GetJinDGoodsDital, GetJinDGoodsquan and
     * GetJDGoods when config.isJD is true. The same path text goes to APP_API_PDD when the flag is
     * false, so both servers must accept identical action names and parameters.
     */
    private static final String APP_API_JD = "http://203.0.113.10/api/Jdk/";
    /**
     * Alternative base for those same five calls, chosen when config.isJD is false. The paths
     * appended after it carry no controller segment because the controller is already part of this
     * value.
     */
    private static final String APP_API_PDD = "http://203.0.113.10/api/Pinduoduo/";
    /**
     * Base for trader-account actions. TraderLogin, geteditTrader, delPic, both uploadTrader
     * overloads, the coupon calls and getTraderInfo always use it. Most other trader calls swap it
     * for APP_API_DL when config.IsDL is true.
     */
    private static final String APP_API_TRADER = "http://203.0.113.10/api/Trader/";
    /**
     * Base for agent actions. AgentLogin and the calls after it use it unconditionally. Trader
     * calls that test config.IsDL use it when that flag is true.
     */
    private static final String APP_API_DL = "http://203.0.113.10/api/Agent/";
    /**
     * Separate host, used only by getOrderInfo, whatever the IsDL and isJD flags hold.
     */
    private static final String APP_API_DTK_NEW = "http://203.0.113.11/api/Datk2/";
    /**
     * Initial timeout in milliseconds for each request. With DefaultRetryPolicy(NET_TIME_OUT, 1,
     * 1), Volley allows one retry and adds timeout × 1 before it. The first attempt therefore
     * waits 15000 ms and the retry 30000 ms, so a call that times out twice reaches its error
     * listener after about 45 s.
     */
    private static final int NET_TIME_OUT = 15000;

    /**
     * Queue obtained once from App. Methods here only add to it, so dispatch, threading and the
     * delivery of listener callbacks are governed by the queue, not by this class.
     */
    RequestQueue requestQueue;
    /**
     * Reference held for the object's lifetime. Its phone, isJD and IsDL fields are read anew on
     * every call, so a change to this same instance affects the next request. A URL already
     * enqueued keeps the values it was built with.
     */
    private UserConfig config;

    /**
     * Fixes both references when the object is built. Every method depends on config being
     * non-null and, for member calls, on config.phone holding the stored user's number.
     */
    public AppActionImpl(Context context){
        requestQueue = App.getRequestQueue();
        config=UserConfig.instance();
    }
    /**
     * Registers the phone passed in rather than config.phone, and the signature is computed over
     * that same passed phone. Example: phone "100", password "pw" and vcode "9" give
     * User/userReg?phone=100&pwd=pw&vcode=9&agent_id=A&sign=S. Here A is Configure.agent_id and S
     * is MD5.toMD5 of "userReg100" followed by the key and A. Values are appended with no URL
     * encoding, so an & or = inside one adds or splits query parameters.
     */
    @Override
    public void Register(String phone, String password, String vcode, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        // Only the action name, phone, key and agent id enter the signature. pwd and vcode lie
        // outside it, so changing them leaves sign unchanged, and the order of parameters in the
        // query does not affect it.
        bf.append("User/userReg?" + "phone=" + phone)
                .append("&pwd=" + password)
                .append("&vcode=" + vcode)
                .append("&agent_id=" + Configure.agent_id)
                .append("&sign=" + MD5.toMD5("userReg" + phone + Configure.sign_key + Configure.agent_id));
        String url = APP_API_BASE + bf.toString();

        // Passing a null JSONObject means Volley sends no request body. Everything travels in the
        // URL even though the method is POST, which holds for every request in this class.
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        // The retry policy is set before the request is added, so the first attempt already runs
        // under the 15000 ms timeout rather than Volley's default.
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        // add only enqueues and returns at once. The listener runs later on success, and
        // errorListener runs after the final failed attempt, so callers cannot rely on any result
        // when this method returns.
        requestQueue.add(jor);

    }

    /**
     * Same layout as Register without vcode. The sign input is "userLogin", the passed phone, the
     * key and the agent id. A null phone or password is concatenated as the four letters "null"
     * and sent that way.
     */
    @Override
    public void Login(String phone, String password, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("User/userLogin?" + "phone=" + phone)
                .append("&pwd=" + password)
                .append("&agent_id=" + Configure.agent_id)
                .append("&sign=" + MD5.toMD5("userLogin" + phone + Configure.sign_key + Configure.agent_id));

        String url = APP_API_BASE + bf.toString();

        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);

    }

    /**
     * Calls the argument from the stored user. Both phone and caller carry config.phone and called
     * carries the argument, so config.phone must already hold the user's number. The sign uses
     * "call3", the action part of Voip/call3.
     */
    @Override
    public void OutGoingCall(String phone, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("Voip/call3?" + "phone=" + config.phone)
                .append("&caller=" + config.phone)
                .append("&called=" + phone)
                .append("&agent_id=" + Configure.agent_id)
                .append("&sign=" + MD5.toMD5("call3" + config.phone + Configure.sign_key + Configure.agent_id));

        String url = APP_API_BASE + bf.toString();

        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Same request as the two-argument form with lat and lnt appended in Float.toString form. For
     * example, 31.5f becomes "31.5", while a magnitude as small as 0.0001f renders as "1.0E-4".
     * The coordinates are outside the signature.
     */
    @Override
    public void OutGoingCall(String phone,float lat,float lnt, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("Voip/call3?" + "phone=" + config.phone)
                .append("&caller=" + config.phone)
                .append("&called=" + phone)
                .append("&lat=" + lat)
                .append("&lnt=" + lnt)
                .append("&agent_id=" + Configure.agent_id)
                .append("&sign=" + MD5.toMD5("call3" + config.phone + Configure.sign_key + Configure.agent_id));

        String url = APP_API_BASE + bf.toString();

        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Recharges the account of the phone argument. That phone is sent as both phone and to, and
     * the signature is computed over it rather than over config.phone. remitNum and remitPassword
     * go out as cardnum and cardpwd, and id and type keep their own names.
     */
    @Override
    public void AccountRecharge(String phone,String remitNum,String remitPassword,String id, String type, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("Pay/recharge?"+ "phone=" + phone)
                .append("&agent_id=" + Configure.agent_id)
                .append("&to=" +  phone)
                .append("&cardnum="+remitNum)
                .append("&cardpwd=" + remitPassword)
                .append("&id=" + id)
                .append("&type=" + type)
                .append("&sign=" + MD5.toMD5("recharge" + phone + Configure.sign_key + Configure.agent_id));

        String url = APP_API_BASE + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        // Under this retry policy, a recharge whose first attempt times out is sent a second time
        // with the identical URL before the error listener hears of it.
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Fetches the stored user's record from User/getUser. The query holds only phone, agent id and
     * sign, so the result depends solely on config.phone at call time.
     */
    @Override
    public void AccountQuery(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("User/getUser?" + "phone=" + config.phone)
                .append("&agent_id=" + Configure.agent_id)
                .append("&sign=" + MD5.toMD5("getUser" + config.phone + Configure.sign_key + Configure.agent_id));

        String url = APP_API_BASE + bf.toString();

        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);

    }

    /**
     * Requests Ad/getAd for the stored user, signed with "getAd" as the action name. It shares the
     * three-parameter shape of AccountQuery.
     */
    @Override
    public void AccountInfo(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("Ad/getAd?" + "phone=" + config.phone)
                .append("&agent_id=" + Configure.agent_id)
                .append("&sign=" + MD5.toMD5("getAd" + config.phone + Configure.sign_key + Configure.agent_id));

        String url = APP_API_BASE + bf.toString();

        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Requests More/moreIco with the same phone, agent id and sign shape. The action name
     * "moreIco" is both the path tail and the sign prefix.
     */
    @Override
    public void AccountMore(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("More/moreIco?" + "phone=" + config.phone)
                .append("&agent_id=" + Configure.agent_id)
                .append("&sign=" + MD5.toMD5("moreIco" + config.phone + Configure.sign_key + Configure.agent_id));

        String url = APP_API_BASE + bf.toString();

        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Sends to the phone argument rather than config.phone, so no stored number is needed. time is
     * appended after sign from Configure.vcode_time and, like every value except phone, is not
     * covered by the signature.
     */
    @Override
    public void VerifyCode(String phone, String send_type, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("Msg/sendMsg?" + "phone=" + phone)
                .append("&agent_id=" + Configure.agent_id)
                .append("&sign=" + MD5.toMD5("sendMsg" + phone + Configure.sign_key+Configure.agent_id))
                .append("&time=" + Configure.vcode_time);
        String url = APP_API_BASE + bf.toString();

        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);

    }

    /**
     * Sends the phone argument with the agent id. The second argument goes out under the key
     * vcode, and the sign uses "findPwd" over the passed phone.
     */
    @Override
    public void BackPwd(String phone, String password, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("User/findPwd?" + "phone=" + phone)
                .append("&agent_id=" + Configure.agent_id)
                .append("&vcode=" + password)
                .append("&sign=" + MD5.toMD5("findPwd" + phone + Configure.sign_key + Configure.agent_id));

        String url = APP_API_BASE + bf.toString();

        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);

    }

    /**
     * Changes the stored user's password. phone comes from config.phone, while the new password
     * and the code go as pwd and vcode. By contrast, BackPwd takes its phone as an argument and
     * sends no pwd.
     */
    @Override
    public void ReTakePwd(String vcode, String password, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("User/rePwd?" + "phone=" + config.phone)
                .append("&agent_id=" + Configure.agent_id)
                .append("&pwd=" + password)
                .append("&vcode=" + vcode)
                .append("&sign=" + MD5.toMD5("rePwd" + config.phone + Configure.sign_key + Configure.agent_id));

        String url = APP_API_BASE + bf.toString();

        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Fetches More/help for the stored user. The sign prefix is "help", the action name without
     * the controller.
     */
    @Override
    public void GetHelpInfo(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("More/help?" + "phone=" + config.phone)
                .append("&agent_id=" + Configure.agent_id)
                .append("&sign=" + MD5.toMD5("help" + config.phone + Configure.sign_key + Configure.agent_id));

        String url = APP_API_BASE + bf.toString();

        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * The model parameter is fixed to "android", and v carries the caller's version text
     * unchanged. The server therefore compares whatever format the caller passes, for example
     * "1.2.0".
     */
    @Override
    public void UpdateVersion(String version, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("More/updateApp?" + "phone=" + config.phone)
                .append("&agent_id=" + Configure.agent_id)
                .append("&model=android")
                .append("&v=" + version)
                .append("&sign=" + MD5.toMD5("updateApp" + config.phone + Configure.sign_key + Configure.agent_id));

        String url = APP_API_BASE + bf.toString();

        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Fetches More/aboutUs for the stored user, signed with "aboutUs". It has the same shape as
     * GetHelpInfo.
     */
    @Override
    public void GetAboutInfo(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("More/aboutUs?" + "phone=" + config.phone)
                .append("&agent_id=" + Configure.agent_id)
                .append("&sign=" + MD5.toMD5("aboutUs" + config.phone + Configure.sign_key + Configure.agent_id));

        String url = APP_API_BASE + bf.toString();

        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Requests Ad/getFindUrl, signed with "getFindUrl". The result depends only on config.phone
     * and the agent id.
     */
    @Override
    public void GetFoundUrl(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("Ad/getFindUrl?" + "phone=" + config.phone)
                .append("&agent_id=" + Configure.agent_id)
                .append("&sign=" + MD5.toMD5("getFindUrl" + config.phone + Configure.sign_key + Configure.agent_id));

        String url = APP_API_BASE + bf.toString();

        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * The query is built over several appends but ends up with the same shape as the single-append
     * methods: Voip/callbackNum?phone=P&agent_id=A&sign=S.
     */
    @Override
    public void GetBackNum(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("Voip/callbackNum?" )
                .append("phone=" + config.phone)
                .append("&agent_id=" + Configure.agent_id)
                .append("&sign=" + MD5.toMD5("callbackNum" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = APP_API_BASE + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Requests Voip/callLog with the argument as p and num sent with an empty value. The path ends
     * in "?" and the first append begins with "&", so the query opens "?&phone=". For number "2"
     * the tail reads &p=2&num=&sign=S.
     */
    @Override
    public void loadCallRecord(String number, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("Voip/callLog?" )
                .append("&phone=" + config.phone)
                .append("&agent_id=" + Configure.agent_id)
                .append("&p=" + number)
                .append("&num=")
                .append("&sign=" + MD5.toMD5("callLog" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = APP_API_BASE + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Fetches Datk/getCate. Only the action name enters the signature, not the controller, so its
     * sign input of "getCate", phone, key and agent equals the one GetSj_MeuaList and GetJinDMeua
     * compute.
     */
    @Override
    public void GetTBMenu(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("Datk/getCate?" )
                .append("&phone=" + config.phone)
                .append("&agent_id=" + Configure.agent_id)
                .append("&sign=" + MD5.toMD5("getCate" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = APP_API_BASE + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Paged goods query; page and pageSize are ints rendered in decimal. search and order are
     * inserted raw, so a null search becomes "search=null" and a search with spaces or & reaches
     * the server unencoded.
     */
    @Override
    public void GetTBCommody(int page, int pageSize, String search, String order, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("Datk/getGoods?" )
                .append("&phone=" + config.phone)
                .append("&agent_id=" + Configure.agent_id)
                .append("&sign=" + MD5.toMD5("getGoods" + config.phone + Configure.sign_key + Configure.agent_id))
                .append("&page=" +page)
                .append("&page_size=" +pageSize)
                .append("&search=" +search)
                .append("&order=" +order);
        String url = APP_API_BASE + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Search with two parameter layouts chosen by searchType. The common part (stype, phone, agent
     * id, sign, search, order) is appended first, and the branch below adds the rest.
     */
    @Override
    public void GetSearchGoods(int searchType, int page, int pageSize, String search, String order, boolean isTmall, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("Datk/getSearchGoods?");
        bf.append("&stype=" + searchType)
          .append("&phone=" + config.phone)
          .append("&agent_id=" + Configure.agent_id)
          .append("&sign=" + MD5.toMD5("getSearchGoods" + config.phone + Configure.sign_key + Configure.agent_id))
          .append("&search=" + search)
          .append("&order=" + order);
        // searchType 1 sends page and page_size and omits hasCoupon. Any other value, e.g. 2 with
        // isTmall true, sends &hasCoupon=true and drops page and pageSize, so those arguments go
        // unused in that case.
        if (searchType==1) {
            bf.append("&page=" +page)
              .append("&page_size=" +pageSize);
        } else {
            bf.append("&hasCoupon=" +isTmall);
        }
        String url = APP_API_BASE + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Same endpoint and signature as GetTBCommody plus a type parameter. With type empty, the
     * request differs from GetTBCommody only by a trailing "&type=".
     */
    @Override
    public void GetTopCommody(int page, int pageSize, String search, String order, String type, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("Datk/getGoods?" )
                .append("&phone=" + config.phone)
                .append("&agent_id=" + Configure.agent_id)
                .append("&sign=" + MD5.toMD5("getGoods" + config.phone + Configure.sign_key + Configure.agent_id))
                .append("&page=" +page)
                .append("&page_size=" +pageSize)
                .append("&search=" +search)
                .append("&order=" +order)
                .append("&type=" +type);
        String url = APP_API_BASE + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Requests detail for one item, sending the id argument under the key gid. The signature
     * covers only "getGoodsDetail", phone, key and agent, not the item.
     */
    @Override
    public void GetTBCommodyDital(String id, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("Datk/getGoodsDetail?" )
                .append("&phone=" + config.phone)
                .append("&agent_id=" + Configure.agent_id)
                .append("&sign=" + MD5.toMD5("getGoodsDetail" + config.phone + Configure.sign_key + Configure.agent_id))
                .append("&gid=" +id);
        String url = APP_API_BASE + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Fetches Datk/tuijGoods with no parameters beyond phone, agent id and sign.
     */
    @Override
    public void GetTBRecomment(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("Datk/tuijGoods?")
                .append("&phone=" + config.phone)
                .append("&agent_id=" + Configure.agent_id)
                .append("&sign=" + MD5.toMD5("tuijGoods" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = APP_API_BASE + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Paged goods of one category. cate_id, page, page_size and order follow the sign, and none of
     * them changes the signature.
     */
    @Override
    public void GetTBListCommody(String cate_id, int page, int pageSize, String order, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("Datk/getCateGoods?" )
                .append("&phone=" + config.phone)
                .append("&agent_id=" + Configure.agent_id)
                .append("&sign=" + MD5.toMD5("getCateGoods" + config.phone + Configure.sign_key + Configure.agent_id))
                .append("&cate_id=" + cate_id)
                .append("&page=" +page)
                .append("&page_size=" +pageSize)
                .append("&order=" +order);
        String url = APP_API_BASE + bf.toString();

        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Requests Datk/getQuanLink for one item. gid is sent under its own name, unlike the ZY
     * variant, which uses id.
     */
    @Override
    public void GetTBCoupon(String gid, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("Datk/getQuanLink?" )
                .append("&phone=" + config.phone)
                .append("&agent_id=" + Configure.agent_id)
                .append("&sign=" + MD5.toMD5("getQuanLink" + config.phone + Configure.sign_key + Configure.agent_id))
                .append("&gid=" +gid);
        String url = APP_API_BASE + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Looks up one order by order_sn. This request uses GET instead of POST, but since parameters
     * live in the URL either way, the only difference on the wire is the HTTP verb.
     */
    @Override
    public void GetTBListMsg(String order, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("Datk/getOrderInfo?" )
                .append("&phone=" + config.phone)
                .append("&agent_id=" + Configure.agent_id)
                .append("&sign=" + MD5.toMD5("getOrderInfo" + config.phone + Configure.sign_key + Configure.agent_id))
                .append("&order_sn=" + order);
        String url = APP_API_BASE + bf.toString();

        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Takes the same order_sn parameter as GetTBListMsg but calls receiveOrderPrice and is sent as
     * POST.
     */
    @Override
    public void GetTBListReward(String order, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("Datk/receiveOrderPrice?" )
                .append("&phone=" + config.phone)
                .append("&agent_id=" + Configure.agent_id)
                .append("&sign=" + MD5.toMD5("receiveOrderPrice" + config.phone + Configure.sign_key + Configure.agent_id))
                .append("&order_sn=" + order);
        String url = APP_API_BASE + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Paged list from Datk/getCoupons, sending page and psize as page and page_size.
     */
    @Override
    public void GetMyTbQuan(int page, int psize, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("Datk/getCoupons?" )
                .append("&phone=" + config.phone)
                .append("&agent_id=" + Configure.agent_id)
                .append("&sign=" + MD5.toMD5("getCoupons" + config.phone + Configure.sign_key + Configure.agent_id))
                .append("&page=" + page)
                .append("&page_size=" + psize);
        String url = APP_API_BASE + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Sends nickname and usericon to Fx/uploadUserInfo. f is appended through File.toString, which
     * yields its path, so usericon carries only that path text, e.g. "/sdcard/a.png". No bytes of
     * the file are attached by this request.
     */
    @Override
    public void UploadFile(String name, File f, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("Fx/uploadUserInfo?" )
                .append("&phone=" + config.phone)
                .append("&agent_id=" + Configure.agent_id)
                .append("&sign=" + MD5.toMD5("uploadUserInfo" + config.phone + Configure.sign_key + Configure.agent_id))
                .append("&nickname=" + name)
                .append("&usericon=" + f);
        String url = APP_API_BASE + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Paged pay log for the stored user from Pay/payLog. page and page_size are decimal ints
     * placed after the sign.
     */
    @Override
    public void GetCZorder(int page, int page_size, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("Pay/payLog?" )
                .append("&phone=" + config.phone)
                .append("&agent_id=" + Configure.agent_id)
                .append("&sign=" + MD5.toMD5("payLog" + config.phone + Configure.sign_key + Configure.agent_id))
                .append("&page=" + page)
                .append("&page_size=" + page_size);
        String url = APP_API_BASE + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * The feedback text is sent as contents inside the URL, unencoded. An & in the text starts a
     * new parameter, and a # begins a URL fragment that is not transmitted, cutting off everything
     * after it, including sign.
     */
    @Override
    public void postSuggest(String contect, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("More/feedBack?" + "phone=" + config.phone)
                .append("&agent_id=" + Configure.agent_id)
                .append("&contents=" + contect)
                .append("&sign=" + MD5.toMD5("feedBack" + config.phone + Configure.sign_key + Configure.agent_id));

        String url = APP_API_BASE + bf.toString();

        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);

    }

    /**
     * Requests Ad/getNews from the app's own server. GetNews, by contrast, goes to an outside
     * service.
     */
    @Override
    public void getNewsFromServer(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("Ad/getNews?" + "phone=" + config.phone)
                .append("&agent_id=" + Configure.agent_id)
                .append("&sign=" + MD5.toMD5("getNews" + config.phone + Configure.sign_key + Configure.agent_id));

        String url = APP_API_BASE + bf.toString();

        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);

    }

    /**
     * Fx/getUser shares the sign input "getUser" with AccountQuery's User/getUser. The two
     * requests differ only in the controller path.
     */
    @Override
    public void getUserInfo(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("Fx/getUser?" + "phone=" + config.phone)
                .append("&agent_id=" + Configure.agent_id)
                .append("&sign=" + MD5.toMD5("getUser" + config.phone + Configure.sign_key + Configure.agent_id));

        String url = APP_API_BASE + bf.toString();

        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Fetches Datk/getGoodsNum for the stored user with the standard three parameters.
     */
    @Override
    public void getGoodsNum(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("Datk/getGoodsNum?" + "phone=" + config.phone)
                .append("&agent_id=" + Configure.agent_id)
                .append("&sign=" + MD5.toMD5("getGoodsNum" + config.phone + Configure.sign_key + Configure.agent_id));

        String url = APP_API_BASE + bf.toString();

        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Binds a token to the stored user, with platform fixed to 1. The token is inserted raw and is
     * not covered by the signature.
     */
    @Override
    public void postToken(String token, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("User/bindToken?" + "phone=" + config.phone)
                .append("&agent_id=" + Configure.agent_id)
                .append("&token=" + token)
                .append("&platform=1")
                .append("&sign=" + MD5.toMD5("bindToken" + config.phone + Configure.sign_key + Configure.agent_id));

        String url = APP_API_BASE + bf.toString();

        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Requests User/getRechargeShara. The sign prefix is spelled the same as the path's action
     * part, which is required for the two to match.
     */
    @Override
    public void getCZShare(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("User/getRechargeShara?" )
                .append("phone=" + config.phone)
                .append("&agent_id=" + Configure.agent_id)
                .append("&sign=" + MD5.toMD5("getRechargeShara" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = APP_API_BASE + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Requests Ad/getIndexPic, signed with "getIndexPic".
     */
    @Override
    public void getHomepageAd(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("Ad/getIndexPic?" )
                .append("phone=" + config.phone)
                .append("&agent_id=" + Configure.agent_id)
                .append("&sign=" + MD5.toMD5("getIndexPic" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = APP_API_BASE + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Paged search over Datk/getZyGoods. Unlike GetTBCommody, it carries no order parameter.
     */
    @Override
    public void GetMyTBCommody(int page, int pagesize, String search, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("Datk/getZyGoods?" )
                .append("&phone=" + config.phone)
                .append("&agent_id=" + Configure.agent_id)
                .append("&sign=" + MD5.toMD5("getZyGoods" + config.phone + Configure.sign_key + Configure.agent_id))
                .append("&page=" +page)
                .append("&page_size=" +pagesize)
                .append("&search=" +search);
        String url = APP_API_BASE + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Detail of one item from the getZy set. The argument goes under the key id, whereas
     * GetTBCommodyDital sends gid.
     */
    @Override
    public void GetZYCommodyDital(String id, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("Datk/getZyGoodsDetail?" )
                .append("phone=" + config.phone)
                .append("&agent_id=" + Configure.agent_id)
                .append("&sign=" + MD5.toMD5("getZyGoodsDetail" + config.phone + Configure.sign_key + Configure.agent_id))
                .append("&id=" +id);
        String url = APP_API_BASE + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Requests Datk/getZyQuanLink, sending the item as id. Otherwise it mirrors GetTBCoupon.
     */
    @Override
    public void GetZYCoupon(String id, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("Datk/getZyQuanLink?" )
                .append("phone=" + config.phone)
                .append("&agent_id=" + Configure.agent_id)
                .append("&sign=" + MD5.toMD5("getZyQuanLink" + config.phone + Configure.sign_key + Configure.agent_id))
                .append("&id=" +id);
        String url = APP_API_BASE + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Fetches the category list for the getZy set, signed with "getZyCate".
     */
    @Override
    public void GetZYTBMenu(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("Datk/getZyCate?" )
                .append("&phone=" + config.phone)
                .append("&agent_id=" + Configure.agent_id)
                .append("&sign=" + MD5.toMD5("getZyCate" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = APP_API_BASE + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Takes its arguments as (page, pagesize, cate_id), unlike GetTBListCommody, which takes
     * cate_id first. Callers must match this order, because page and pagesize are ints while
     * cate_id is a String.
     */
    @Override
    public void GetZYTBMenuList(int page, int pagesize, String cate_id, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("Datk/getZyCateGoods?" )
                .append("&phone=" + config.phone)
                .append("&agent_id=" + Configure.agent_id)
                .append("&cate_id=" +cate_id)
                .append("&page=" +page)
                .append("&page_size=" +pagesize)
                .append("&sign=" + MD5.toMD5("getZyCateGoods" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = APP_API_BASE + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Requests More/jfSignIn for the stored user, signed with "jfSignIn".
     */
    @Override
    public void GetSignIn(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("More/jfSignIn?" )
                .append("phone=" + config.phone)
                .append("&agent_id=" + Configure.agent_id)
                .append("&sign=" + MD5.toMD5("jfSignIn" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = APP_API_BASE + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * The gid argument is sent under the key search, not gid.
     */
    @Override
    public void GetAllGoods(String gid, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("Datk/getAllGoods?" )
                .append("phone=" + config.phone)
                .append("&agent_id=" + Configure.agent_id)
                .append("&search=" + gid)
                .append("&sign=" + MD5.toMD5("getAllGoods" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = APP_API_BASE + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * The extra pair of braces only forms a nested block and changes nothing. This call uses GET,
     * one of only two that do.
     */
    @Override
    public void getUserDeposit(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {{
        StringBuffer bf = new StringBuffer();
        bf.append("Union/getUserInfo?" )
                .append("phone=" + config.phone)
                .append("&agent_id=" + Configure.agent_id)
                .append("&sign=" + MD5.toMD5("getUserInfo" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = APP_API_BASE + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }}

    /**
     * Requests Union/getSystem with the standard three parameters. The doubled braces have no
     * effect.
     */
    @Override
    public void getDepositSetting(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {{
        StringBuffer bf = new StringBuffer();
        bf.append("Union/getSystem?" )
                .append("phone=" + config.phone)
                .append("&agent_id=" + Configure.agent_id)
                .append("&sign=" + MD5.toMD5("getSystem" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = APP_API_BASE + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }}

    /**
     * The in argument is sent as order_sn. The sign covers only "getOrderUnion", phone, key and
     * agent.
     */
    @Override
    public void getAddDeposit(String in, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("Union/getOrderUnion?" )
                .append("phone=" + config.phone)
                .append("&order_sn=" + in)
                .append("&agent_id=" + Configure.agent_id)
                .append("&sign=" + MD5.toMD5("getOrderUnion" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = APP_API_BASE + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Sends type, remitNum and remitName as type, account and user. None of the three is in the
     * signature, and each is sent unencoded.
     */
    @Override
    public void setAccount(String type, String remitNum, String remitName, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {{
        StringBuffer bf = new StringBuffer();
        bf.append("Union/setAccount?" )
                .append("phone=" + config.phone)
                .append("&type=" + type)
                .append("&account=" + remitNum)
                .append("&user=" + remitName)
                .append("&agent_id=" + Configure.agent_id)
                .append("&sign=" + MD5.toMD5("setAccount" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = APP_API_BASE + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }}

    /**
     * s is sent as price exactly as given, so any decimal formatting such as "10.00" comes from
     * the caller.
     */
    @Override
    public void getApplyTx(String s, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {{
        StringBuffer bf = new StringBuffer();
        bf.append("Union/applyTx?" )
                .append("phone=" + config.phone)
                .append("&price=" + s)
                .append("&agent_id=" + Configure.agent_id)
                .append("&sign=" + MD5.toMD5("applyTx" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = APP_API_BASE + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }}

    /**
     * Paged log from Union/getCunKuanLog. The int page_sie is sent as page_size.
     */
    @Override
    public void getCunKuanLog(int page, int page_sie, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {{
        StringBuffer bf = new StringBuffer();
        bf.append("Union/getCunKuanLog?" )
                .append("phone=" + config.phone)
                .append("&page=" + page)
                .append("&page_size=" + page_sie)
                .append("&agent_id=" + Configure.agent_id)
                .append("&sign=" + MD5.toMD5("getCunKuanLog" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = APP_API_BASE + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }}

    /**
     * Same paged shape as getCunKuanLog, differing only in the action name getLiXiLog, used both
     * in the path and in the sign.
     */
    @Override
    public void getLiXiLog(int page, int page_sie, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {{
        StringBuffer bf = new StringBuffer();
        bf.append("Union/getLiXiLog?" )
                .append("phone=" + config.phone)
                .append("&page=" + page)
                .append("&page_size=" + page_sie)
                .append("&agent_id=" + Configure.agent_id)
                .append("&sign=" + MD5.toMD5("getLiXiLog" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = APP_API_BASE + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }}

    /**
     * Same paged shape as getCunKuanLog, with the action name getShenQinLog.
     */
    @Override
    public void getShenQinLog(int page, int page_sie, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {{
        StringBuffer bf = new StringBuffer();
        bf.append("Union/getShenQinLog?" )
                .append("phone=" + config.phone)
                .append("&page=" + page)
                .append("&page_size=" + page_sie)
                .append("&agent_id=" + Configure.agent_id)
                .append("&sign=" + MD5.toMD5("getShenQinLog" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = APP_API_BASE + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }}

    /**
     * Paged list from Fx/getUserLower, signed with "getUserLower".
     */
    @Override
    public void getUserLower(int page, int page_size, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {{
        StringBuffer bf = new StringBuffer();
        bf.append("Fx/getUserLower?" )
                .append("phone=" + config.phone)
                .append("&page=" + page)
                .append("&page_size=" + page_size)
                .append("&agent_id=" + Configure.agent_id)
                .append("&sign=" + MD5.toMD5("getUserLower" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = APP_API_BASE + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }}

    /**
     * Requests Union/getLastToUser with the standard three parameters.
     */
    @Override
    public void getLastToUser(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {{
        StringBuffer bf = new StringBuffer();
        bf.append("Union/getLastToUser?" )
                .append("phone=" + config.phone)
                .append("&agent_id=" + Configure.agent_id)
                .append("&sign=" + MD5.toMD5("getLastToUser" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = APP_API_BASE + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }}

    /**
     * Paged request to Union/getLastCunKuanLog. Here agent_id precedes page and page_size, which
     * makes no difference to the signature.
     */
    @Override
    public void getLastCunKuanLog(int page, int page_size, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {{
        StringBuffer bf = new StringBuffer();
        bf.append("Union/getLastCunKuanLog?" )
                .append("phone=" + config.phone)
                .append("&agent_id=" + Configure.agent_id)
                .append("&page=" + page)
                .append("&page_size=" + page_size)
                .append("&sign=" + MD5.toMD5("getLastCunKuanLog" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = APP_API_BASE + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }}

    /**
     * The path has no controller prefix because it is resolved against APP_API_JD or APP_API_PDD.
     * config.isJD is read at this moment, so the flag in effect when the method runs picks the
     * server. For example, isJD true gives APP_API_JD + "getCate?phone=...".
     */
    @Override
    public void GetJinDMeua(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("getCate?" )
                .append("phone=" + config.phone)
                .append("&agent_id=" + Configure.agent_id)
                .append("&sign=" + MD5.toMD5("getCate" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = config.isJD?APP_API_JD+bf.toString():APP_API_PDD+bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Paged category goods on the server chosen by config.isJD. The meua argument is sent as
     * cate_id, after page, page_size and order.
     */
    @Override
    public void GetJinDMeuaGoods(int page, int pagesize, String order, String meua, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("getCateGoods?" )
                .append("phone=" + config.phone)
                .append("&agent_id=" + Configure.agent_id)
                .append("&page=" + page)
                .append("&page_size=" + pagesize)
                .append("&order=" + order)
                .append("&cate_id=" + meua)
                .append("&sign=" + MD5.toMD5("getCateGoods" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = config.isJD?APP_API_JD+bf.toString():APP_API_PDD+bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Item detail on the server chosen by config.isJD. gid is placed before sign, and the sign
     * input is "getGoodsDetail", phone, key and agent, the same as GetTBCommodyDital.
     */
    @Override
    public void GetJinDGoodsDital(String gid, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("getGoodsDetail?" )
                .append("phone=" + config.phone)
                .append("&agent_id=" + Configure.agent_id)
                .append("&gid=" + gid)
                .append("&sign=" + MD5.toMD5("getGoodsDetail" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = config.isJD?APP_API_JD+bf.toString():APP_API_PDD+bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Requests getQuanLink on the server chosen by config.isJD. It has the same sign input as
     * GetTBCoupon, since the controller is not signed.
     */
    @Override
    public void GetJinDGoodsquan(String gid, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("getQuanLink?" )
                .append("phone=" + config.phone)
                .append("&agent_id=" + Configure.agent_id)
                .append("&gid=" + gid)
                .append("&sign=" + MD5.toMD5("getQuanLink" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = config.isJD?APP_API_JD+bf.toString():APP_API_PDD+bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Follows config.isJD like the other calls on these two bases, so with isJD false this request
     * goes to APP_API_PDD. s is sent as search.
     */
    @Override
    public void GetJDGoods(int page, int pagesize, String s, String order, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("getGoods?" )
                .append("phone=" + config.phone)
                .append("&agent_id=" + Configure.agent_id)
                .append("&page=" + page)
                .append("&page_size=" + pagesize)
                .append("&search=" +s)
                .append("&order=" + order)
                .append("&sign=" + MD5.toMD5("getGoods" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = config.isJD?APP_API_JD+bf.toString():APP_API_PDD+bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Back on APP_API_BASE. Requests Datk/getDdqGoods with only phone, agent id and sign.
     */
    @Override
    public void GetDDQGoods(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("Datk/getDdqGoods?" )
                .append("phone=" + config.phone)
                .append("&agent_id=" + Configure.agent_id)
                .append("&sign=" + MD5.toMD5("getDdqGoods" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = APP_API_BASE + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Requests User/lottery, signed with "lottery". The response is handled entirely by the
     * caller's listener.
     */
    @Override
    public void GetChouJiangLink(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("User/lottery?" )
                .append("phone=" + config.phone)
                .append("&agent_id=" + Configure.agent_id)
                .append("&sign=" + MD5.toMD5("lottery" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = APP_API_BASE + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Trader calls identify the user by login_name and sign MD5.toMD5(action + login name + key)
     * with no agent id. This login always goes to APP_API_TRADER, whatever config.IsDL holds.
     */
    @Override
    public void TraderLogin(String userName, String password, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("traderLogin?" )
                .append("login_name=" + userName)
                .append("&pwd=" + password)
                .append("&sign=" + MD5.toMD5("traderLogin" + userName + Configure.sign_key));
        String url = APP_API_TRADER + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * From here, most trader calls pick APP_API_DL when config.IsDL is true and APP_API_TRADER
     * otherwise. The path text is the same for both, so with IsDL true the URL is APP_API_DL +
     * "getTrader?login_name=...".
     */
    @Override
    public void GetTrader(String userName, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("getTrader?" )
                .append("login_name=" + userName)
                .append("&sign=" + MD5.toMD5("getTrader" + userName + Configure.sign_key));
        String url = config.IsDL?APP_API_DL+bf.toString():APP_API_TRADER + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Password change for a trader or agent login, keyed by login_name. ReTakePwd, by contrast,
     * uses config.phone and a code.
     */
    @Override
    public void RePwd(String userName, String pwd, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("rePwd?" )
                .append("login_name=" + userName)
                .append("&pwd=" +pwd)
                .append("&sign=" + MD5.toMD5("rePwd" + userName + Configure.sign_key));
        String url = config.IsDL?APP_API_DL+bf.toString():APP_API_TRADER + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Uses p and pageSize rather than page and page_size. is_actived is an int, and phone is a
     * filter that becomes "phone=null" if null is passed.
     */
    @Override
    public void GetCard(String userName, int page, int page_size, int is_actived, String phone, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("getCard?" )
                .append("login_name=" + userName)
                .append("&p=" + page)
                .append("&pageSize=" + page_size)
                .append("&is_actived=" + is_actived)
                .append("&phone=" + phone)
                .append("&sign=" + MD5.toMD5("getCard" + userName + Configure.sign_key));
        String url = config.IsDL?APP_API_DL+bf.toString():APP_API_TRADER + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Fetches getCommission for the login name on the base chosen by IsDL.
     */
    @Override
    public void getCommission(String userName, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("getCommission?" )
                .append("login_name=" + userName)
                .append("&sign=" + MD5.toMD5("getCommission" + userName + Configure.sign_key));
        String url = config.IsDL?APP_API_DL+bf.toString():APP_API_TRADER + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * The only call on APP_API_DTK_NEW, and it ignores IsDL. getOrderInfoInOut is sent as
     * trader_id, and the sign uses the trader form without agent id.
     */
    @Override
    public void getOrderInfo(String userName, String getOrderInfoInOut, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("getOrderInfo?" )
                .append("login_name=" + userName)
                .append("&trader_id=" + getOrderInfoInOut)
                .append("&sign=" + MD5.toMD5("getOrderInfo" + userName + Configure.sign_key));
        String url = APP_API_DTK_NEW + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Sends regTime1 and regTime2 as regtime1 and regtime2, code as long_name and rCode as id.
     * Each is inserted raw, so a date containing a space reaches the server unencoded.
     */
    @Override
    public void getAllUser(String userName, int page, int page_size,String regTime1,String regTime2,String code,String rCode, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("getUser?" )
                .append("login_name=" + userName)
                .append("&p=" + page)
                .append("&pageSize=" + page_size)
                .append("&regtime1=" + regTime1)
                .append("&regtime2=" + regTime2)
                .append("&long_name=" + code)
                .append("&id=" + rCode)
                .append("&sign=" + MD5.toMD5("getUser" + userName + Configure.sign_key));
        String url = config.IsDL?APP_API_DL+bf.toString():APP_API_TRADER + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * longName, cardNum and cardPwd go as remit_longname, remit_cardnum and remit_cardpwd. remark
     * is always sent with an empty value.
     */
    @Override
    public void RechargeToUser(String userName, String longName, String cardNum, String cardPwd, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("RechargeToUser?" )
                .append("login_name=" + userName)
                .append("&remit_longname=" + longName)
                .append("&remit_cardnum=" + cardNum)
                .append("&remit_cardpwd=" + cardPwd)
                .append("&remark=" )
                .append("&sign=" + MD5.toMD5("RechargeToUser" + userName + Configure.sign_key));
        String url = config.IsDL?APP_API_DL+bf.toString():APP_API_TRADER + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Fetches getTraderAd for the login name. editAd, setTextMsg and setHostLine write to the same
     * set through uploadAd, and delAd deletes from it.
     */
    @Override
    public void getTraderAd(String userName, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("getTraderAd?" )
                .append("login_name=" + userName)
                .append("&sign=" + MD5.toMD5("getTraderAd" + userName + Configure.sign_key));
        String url = config.IsDL?APP_API_DL+bf.toString():APP_API_TRADER + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * act is fixed to "search". snum1 and snum2 go as search_num_one and search_num_two, cardType
     * as card_type, provide as search_baoyue and phone as id.
     */
    @Override
    public void getCardSearch(String userName, int page, int page_size, String snum1, String snum2, int cardType, int provide, String phone, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("getCardSearch?" )
                .append("login_name=" + userName)
                .append("&p=" +page)
                .append("&pageSize=" +page_size)
                .append("&act=search")
                .append("&search_num_one=" +snum1)
                .append("&search_num_two=" +snum2)
                .append("&card_type=" +cardType)
                .append("&search_baoyue=" +provide)
                .append("&id=" +phone)
                .append("&sign=" + MD5.toMD5("getCardSearch" + userName + Configure.sign_key));
        String url = config.IsDL?APP_API_DL+bf.toString():APP_API_TRADER + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Fetches getRecharge for the login name on the base chosen by IsDL.
     */
    @Override
    public void getRecharge(String userName, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("getRecharge?" )
                .append("login_name=" + userName)
                .append("&sign=" + MD5.toMD5("getRecharge" + userName + Configure.sign_key));
        String url = config.IsDL?APP_API_DL+bf.toString():APP_API_TRADER + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Sends type and the number argument as type and bill.
     */
    @Override
    public void submitSettle(String userName, String type, String number, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("submitSettle?" )
                .append("login_name=" + userName)
                .append("&type="+type)
                .append("&bill="+number)
                .append("&sign=" + MD5.toMD5("submitSettle" + userName + Configure.sign_key));
        String url = config.IsDL?APP_API_DL+bf.toString():APP_API_TRADER + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Sends number1 as account, name as realname and number2 as bank. Only login_name enters the
     * signature.
     */
    @Override
    public void setSettleInfo(String userName, String type, String number1, String name, String number2, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("setSettleInfo?" )
                .append("login_name=" + userName)
                .append("&type=" +type)
                .append("&account=" +number1)
                .append("&realname=" +name)
                .append("&bank=" +number2)
                .append("&sign=" + MD5.toMD5("setSettleInfo" + userName + Configure.sign_key));
        String url = config.IsDL?APP_API_DL+bf.toString():APP_API_TRADER + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Reads back what setSettleInfo stores, from the same base chosen by IsDL.
     */
    @Override
    public void getSettleInfo(String userName, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("getSettleInfo?" )
                .append("login_name=" + userName)
                .append("&sign=" + MD5.toMD5("getSettleInfo" + userName + Configure.sign_key));
        String url = config.IsDL?APP_API_DL+bf.toString():APP_API_TRADER + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Maps its arguments as follows: phone to id, name to phone, wxNumber to commission, record to
     * appId, alipayNumber to appKey and desc to cat_name. Callers must follow this mapping rather
     * than the parameter names.
     */
    @Override
    public void editTrader(String userName, String phone, String name, String wxNumber, String record, String alipayNumber, String desc, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("editTrader?" )
                .append("login_name=" + userName)
                .append("&id=" +phone)
                .append("&phone=" +name)
                .append("&commission=" +wxNumber)
                .append("&appId="+record)
                .append("&appKey="+alipayNumber)
                .append("&cat_name="+desc)
                .append("&sign=" + MD5.toMD5("editTrader" + userName + Configure.sign_key));
        String url = config.IsDL?APP_API_DL+bf.toString():APP_API_TRADER + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Same editTrader action and sign as editTrader but with only login_name and id. It always
     * goes to APP_API_TRADER, whatever IsDL holds.
     */
    @Override
    public void geteditTrader(String userName, String phone, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("editTrader?" )
                .append("login_name=" + userName)
                .append("&id=" +phone)
                .append("&sign=" + MD5.toMD5("editTrader" + userName + Configure.sign_key));
        String url = APP_API_TRADER + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * The num argument becomes a parameter name with the fixed value 1. For example, num "pic2"
     * adds "&pic2=1", so the caller picks the key.
     */
    @Override
    public void delPic(String userName, String phone, String num, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("delPic?" )
                .append("login_name=" + userName)
                .append("&id=" +phone)
                .append("&"+num+"="+1)
                .append("&sign=" + MD5.toMD5("delPic" + userName + Configure.sign_key));
        String url = APP_API_TRADER + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Sends phone as id, name as nick_name, context as description and desc as cat_name. The
     * password and the remaining fields follow below.
     */
    @Override
    public void uploadTrader(String userName, String phone, String name, String context, String password, String wxNumber, String record, String desc, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("uploadTrader?" )
                .append("login_name=" + userName)
                .append("&id=" +phone)
                .append("&nick_name=" +name)
                .append("&description=" +context)
                .append("&cat_name=" +desc);
        // The password is appended only when TextUtil.isEmpty reports it non-empty. An empty value
        // leaves the password key out of the query entirely.
        if (!TextUtil.isEmpty(password)){
            bf.append("&password=" +password);
        }
        // wxNumber is sent as openingTime and record as servicePhone. The sign comes last but
        // still covers only "uploadTrader", the login name and the key.
        bf.append("&openingTime=" +wxNumber)
          .append("&servicePhone=" +record)
          .append("&sign=" + MD5.toMD5("uploadTrader" + userName + Configure.sign_key));
        String url = APP_API_TRADER + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * The location overload of uploadTrader sends name as province, wxNumber as city and record as
     * address, plus lat and lnt in Float.toString form.
     */
    @Override
    public void uploadTrader(String userName, String phone, String name, String wxNumber, String record,float lat, float lnt, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("uploadTrader?" )
                .append("login_name=" + userName)
                .append("&id=" +phone)
                .append("&province=" +name)
                .append("&city=" +wxNumber)
                .append("&address=" +record)
                .append("&lat=" +lat)
                .append("&lnt=" +lnt)
                .append("&sign=" + MD5.toMD5("uploadTrader" + userName + Configure.sign_key));
        String url = APP_API_TRADER + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * The caller picks two parameter names. gonggao names the key for gg, and gkfwx names the key
     * for kfwx. For example, ("txt1","hi","hotline","5") adds "&txt1=hi&hotline=5".
     */
    @Override
    public void editAd(String userName, String id, String gonggao, String gg, String gkfwx, String kfwx, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("uploadAd?" )
                .append("login_name=" + userName)
                .append("&id=" +id)
                .append("&"+gonggao+"="+gg)
                .append("&"+gkfwx+"="+kfwx)
                .append("&sign=" + MD5.toMD5("uploadAd" + userName + Configure.sign_key));
        String url = config.IsDL?APP_API_DL+bf.toString():APP_API_TRADER + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Deletes by id through delAd on the base chosen by IsDL.
     */
    @Override
    public void delAd(String userName, String id, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("delAd?" )
                .append("login_name=" + userName)
                .append("&id=" +id)
                .append("&sign=" + MD5.toMD5("delAd" + userName + Configure.sign_key));
        String url = config.IsDL?APP_API_DL+bf.toString():APP_API_TRADER + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * The type argument is sent as pageSize, alongside page as p.
     */
    @Override
    public void getWithdraw(String userName, int page, int type, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("getWithdraw?" )
                .append("login_name=" + userName)
                .append("&p=" + page)
                .append("&pageSize=" +type)
                .append("&sign=" + MD5.toMD5("getWithdraw" + userName + Configure.sign_key));
        String url = config.IsDL?APP_API_DL+bf.toString():APP_API_TRADER + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Paged order list with type, p and pageSize on the base chosen by IsDL.
     */
    @Override
    public void getDtkOrder(String userName, String type, int page, int num, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("getDtkOrder?" )
                .append("login_name=" + userName)
                .append("&type=" + type)
                .append("&p=" +page)
                .append("&pageSize=" +num)
                .append("&sign=" + MD5.toMD5("getDtkOrder" + userName + Configure.sign_key));
        String url = config.IsDL?APP_API_DL+bf.toString():APP_API_TRADER + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * The type argument is sent as consume. Every coupon call from here on goes to APP_API_TRADER
     * only.
     */
    @Override
    public void couponList(String userName, int type, int page, int pagesize, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("couponList?" )
                .append("login_name=" + userName)
                .append("&consume=" + type)
                .append("&p=" + page)
                .append("&pageSize=" +pagesize)
                .append("&sign=" + MD5.toMD5("couponList" + userName + Configure.sign_key));
        String url = APP_API_TRADER + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Sends the coupon number under the key number.
     */
    @Override
    public void couponCancel(String userName, String number, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("couponCancel?" )
                .append("login_name=" + userName)
                .append("&number=" + number)
                .append("&sign=" + MD5.toMD5("couponCancel" + userName + Configure.sign_key));
        String url = APP_API_TRADER + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Fetches couponCancelPrice for the login name, with no parameters beyond login_name and sign.
     */
    @Override
    public void couponCancelPrice(String userName, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("couponCancelPrice?" )
                .append("login_name=" + userName)
                .append("&sign=" + MD5.toMD5("couponCancelPrice" + userName + Configure.sign_key));
        String url = APP_API_TRADER + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Fetches couponStatus for the login name.
     */
    @Override
    public void couponStatus(String userName, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("couponStatus?" )
                .append("login_name=" + userName)
                .append("&sign=" + MD5.toMD5("couponStatus" + userName + Configure.sign_key));
        String url = APP_API_TRADER + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Sends text as title, timea and timeb as starttime and endtime, price, num as total, type as
     * status and leixing as id.
     */
    @Override
    public void couponSet(String userName, String text, String timea, String timeb, String price, String num, int type, String leixing, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("couponSet?" )
                .append("login_name=" + userName)
                .append("&title=" + text)
                .append("&starttime=" + timea)
                .append("&endtime=" + timeb)
                .append("&price=" + price)
                .append("&total=" + num)
                .append("&status=" + type)
                .append("&id=" + leixing)
                .append("&sign=" + MD5.toMD5("couponSet" + userName + Configure.sign_key));
        String url = APP_API_TRADER + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Fetches couponInfo for the login name.
     */
    @Override
    public void couponInfo(String userName, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("couponInfo?" )
                .append("login_name=" + userName)
                .append("&sign=" + MD5.toMD5("couponInfo" + userName + Configure.sign_key));
        String url = APP_API_TRADER + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Fetches getTraderInfo for the name argument, always on APP_API_TRADER.
     */
    @Override
    public void getTraderInfo(String name, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("getTraderInfo?" )
                .append("login_name=" + name)
                .append("&sign=" + MD5.toMD5("getTraderInfo" + name + Configure.sign_key));
        String url = APP_API_TRADER + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Posts to a complete URL supplied by the caller, with no base, parameters or signature added.
     * The caller owns every part of the address, while the retry policy still applies.
     */
    @Override
    public void getPddImagList(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Member-side trader listing signed with "listTrader" over config.phone. It uses p and
     * pageSize for paging, and procee, arear, idtype and key go as province, district, type and
     * cat_name.
     */
    @Override
    public void nearTrader(int page, int pagesize, float lnt, float lat, String procee, String city, String arear, String idtype, String key,Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("User/listTrader?" )
                .append("phone=" + config.phone)
                .append("&agent_id=" + Configure.agent_id)
                .append("&p=" + page)
                .append("&pageSize=" + pagesize)
                .append("&lnt="+ lnt)
                .append("&lat="+ lat)
                .append("&province="+ procee)
                .append("&city="+ city)
                .append("&district="+ arear)
                .append("&type=" + idtype)
                .append("&cat_name="+key)
                .append("&sign=" + MD5.toMD5("listTrader" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = APP_API_BASE + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Same listTrader request as nearTrader plus ss as search. Its sign is identical to
     * nearTrader's.
     */
    @Override
    public void SearchTrader(int page, int pagesize, float lnt, float lat, String procee, String city, String arear, String idtype, String key,String ss,Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("User/listTrader?" )
                .append("phone=" + config.phone)
                .append("&agent_id=" + Configure.agent_id)
                .append("&p=" + page)
                .append("&pageSize=" + pagesize)
                .append("&lnt="+ lnt)
                .append("&lat="+ lat)
                .append("&province="+ procee)
                .append("&city="+ city)
                .append("&district="+ arear)
                .append("&type=" + idtype)
                .append("&cat_name="+key)
                .append("&search="+ss)
                .append("&sign=" + MD5.toMD5("listTrader" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = APP_API_BASE + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Paged hot list with location and region filters, signed with "hotTrader" over config.phone.
     */
    @Override
    public void hotTrader(int page, int pagesize, float lat, float lnt, String procee, String city, String arear,Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("User/hotTrader?" )
                .append("phone=" + config.phone)
                .append("&agent_id=" + Configure.agent_id)
                .append("&p=" + page)
                .append("&pageSize=" + pagesize)
                .append("&lnt="+ lat)
                .append("&lat="+ lnt)
                .append("&province="+ procee)
                .append("&city="+ city)
                .append("&district="+ arear)
                .append("&sign=" + MD5.toMD5("hotTrader" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = APP_API_BASE + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Member-side lookup of one trader, with tid sent as id, plus location and region values. It
     * is signed with "getTrader" over config.phone, not with a login name.
     */
    @Override
    public void getTrader(String tid, float lat, float lnt, String procee, String city, String arear, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("User/getTrader?" )
                .append("phone=" + config.phone)
                .append("&agent_id=" + Configure.agent_id)
                .append("&id=" + tid)
                .append("&lnt="+ lat)
                .append("&lat="+ lnt)
                .append("&province="+ procee)
                .append("&city="+ city)
                .append("&district="+ arear)
                .append("&sign=" + MD5.toMD5("getTrader" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = APP_API_BASE + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Sends tid as trader_id, signed with "getCoupon" over config.phone.
     */
    @Override
    public void getCoupon(String tid, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("User/getCoupon?" )
                .append("phone=" + config.phone)
                .append("&trader_id=" + tid)
                .append("&agent_id=" + Configure.agent_id)
                .append("&sign=" + MD5.toMD5("getCoupon" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = APP_API_BASE + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Fetches User/getCouponList for the stored user.
     */
    @Override
    public void getCouponList(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("User/getCouponList?" )
                .append("phone=" + config.phone)
                .append("&agent_id=" + Configure.agent_id)
                .append("&sign=" + MD5.toMD5("getCouponList" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = APP_API_BASE + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Agent calls go to APP_API_DL unconditionally and sign like trader calls: the action name,
     * the login name and the key.
     */
    @Override
    public void AgentLogin(String username, String pwd, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("agentLogin?" )
                .append("login_name=" + username)
                .append("&pwd=" + pwd)
                .append("&sign=" + MD5.toMD5("agentLogin" + username + Configure.sign_key));

        String url = APP_API_DL + bf.toString();

        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Fetches getAgent for the login name.
     */
    @Override
    public void getAgent(String name, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("getAgent?" )
                .append("login_name=" + name)
                .append("&sign=" + MD5.toMD5("getAgent" + name + Configure.sign_key));

        String url = APP_API_DL + bf.toString();

        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Agent-side trader search: name1 as trader_name, name2 as phone and time as date. The path
     * and sign action are the same as GetTrader's, but this call always targets APP_API_DL.
     */
    @Override
    public void getTrader(String name, String name1, String name2, String time, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("getTrader?" )
                .append("login_name=" + name)
                .append("&trader_name="+name1)
                .append("&phone="+name2)
                .append("&date="+time)
                .append("&sign=" + MD5.toMD5("getTrader" + name + Configure.sign_key));

        String url = APP_API_DL + bf.toString();

        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Same getUser action and sign input as getAllUser with IsDL true, but it sends only p and
     * pageSize, so no date or id filter applies.
     */
    @Override
    public void getDlUser(String name, int page, int pageSize, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("getUser?" )
                .append("login_name=" + name)
                .append("&p="+page)
                .append("&pageSize="+pageSize)
                .append("&sign=" + MD5.toMD5("getUser" + name + Configure.sign_key));

        String url = APP_API_DL + bf.toString();

        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * act is fixed to "search". name1 and name2 go as search_num_one and search_num_two, num as
     * card_type, num1 as search_baoyue and name3 as id.
     */
    @Override
    public void frozenAll(String name, String name1, String name2, int num, int num1, String name3, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("frozenAll?" )
                .append("login_name=" + name)
                .append("&act=search")
                .append("&search_num_one="+name1)
                .append("&search_num_two="+name2)
                .append("&card_type="+num)
                .append("&search_baoyue="+num1)
                .append("&id="+name3)
                .append("&sign=" + MD5.toMD5("frozenAll" + name + Configure.sign_key));

        String url = APP_API_DL + bf.toString();

        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }


    /**
     * Same parameters as frozenAll under the action unfrozenAll, so any filter set built for one
     * can be reused for the other.
     */
    @Override
    public void unfrozenAll(String name, String name1, String name2, int num, int num1, String name3, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("unfrozenAll?" )
                .append("login_name=" + name)
                .append("&act=search")
                .append("&search_num_one="+name1)
                .append("&search_num_two="+name2)
                .append("&card_type="+num)
                .append("&search_baoyue="+num1)
                .append("&id="+name3)
                .append("&sign=" + MD5.toMD5("unfrozenAll" + name + Configure.sign_key));

        String url = APP_API_DL + bf.toString();

        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Same search parameters as frozenAll, except that name3 is sent as tdId rather than id.
     */
    @Override
    public void autoHb(String name, String name1, String name2, int num, int num1, String name3, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("autoHb?" )
                .append("login_name=" + name)
                .append("&act=search")
                .append("&search_num_one="+name1)
                .append("&search_num_two="+name2)
                .append("&card_type="+num)
                .append("&search_baoyue="+num1)
                .append("&tdId="+name3)
                .append("&sign=" + MD5.toMD5("autoHb" + name + Configure.sign_key));

        String url = APP_API_DL + bf.toString();

        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * name1 and name2 go as remit_cardnum and remit_cardpwd under the action getAgentAd.
     */
    @Override
    public void getAgentAd(String name, String name1, String name2, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("getAgentAd?" )
                .append("login_name=" + name)
                .append("&remit_cardnum="+name1)
                .append("&remit_cardpwd="+name2)
                .append("&sign=" + MD5.toMD5("getAgentAd" + name + Configure.sign_key));

        String url = APP_API_DL + bf.toString();

        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    @Override
    public void addTrader(String name, String name1, String name2, String name3, String name4, String name5, String name6, String name7, String name8, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // agent_id here comes from name5, not from Configure.agent_id. name4 goes as commission,
        // name6 and name7 as appId and appKey, and name8 as cat_name.
        StringBuffer bf = new StringBuffer();
        // name3 is not sent
        bf.append("addTrader?" )
                .append("login_name=" + name)
                .append("&trader_name="+name1)
                .append("&phone="+name2)
                .append("&commission="+name4)
                .append("&agent_id="+name5)
                .append("&appId="+name6)
                .append("&appKey="+name7)
                .append("&cat_name="+name8)
                .append("&sign=" + MD5.toMD5("addTrader" + name + Configure.sign_key));

        String url = APP_API_DL + bf.toString();

        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Fetches getAgentInfo for the login name.
     */
    @Override
    public void getAgentInfo(String name, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("getAgentInfo?" )
                .append("login_name=" + name)
                .append("&sign=" + MD5.toMD5("getAgentInfo" + name + Configure.sign_key));

        String url = APP_API_DL + bf.toString();

        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Fetches getTraderSettleInfo for the login name.
     */
    @Override
    public void getTraderSettleInfo(String name, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("getTraderSettleInfo?" )
                .append("login_name=" + name)
                .append("&sign=" + MD5.toMD5("getTraderSettleInfo" + name + Configure.sign_key));

        String url = APP_API_DL + bf.toString();

        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * name1 goes as rec_id, the int ddd as status and name2 as audit_remark.
     */
    @Override
    public void auditTraderSettle(String name, String name1, int ddd, String name2, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("auditTraderSettle?" )
                .append("login_name=" + name)
                .append("&rec_id=" +name1)
                .append("&status=" +ddd)
                .append("&audit_remark=" + name2)
                .append("&sign=" + MD5.toMD5("auditTraderSettle" + name + Configure.sign_key));

        String url = APP_API_DL + bf.toString();

        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Uses the uploadAd action, as editAd does, with a fixed key txt1 carrying the time argument.
     */
    @Override
    public void setTextMsg(String name, String time, String id, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("uploadAd?" )
                .append("login_name=" + name)
                .append("&txt1="+time);
        // TextUtils.isEmpty treats null and "" alike, so id is sent only when it has at least one
        // character. Without it, the request carries just txt1.
        if (!TextUtils.isEmpty(id)){
            bf.append("&id="+id);
        }
        // The sign is appended after the optional id, and id is not in it, so the signature is the
        // same with or without an id.
        bf.append("&sign=" + MD5.toMD5("uploadAd" + name + Configure.sign_key));
        String url = config.IsDL?APP_API_DL+bf.toString():APP_API_TRADER + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Same uploadAd shape as setTextMsg, with the fixed key hotline carrying s.
     */
    @Override
    public void setHostLine(String name, String s, String id, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("uploadAd?" )
                .append("login_name=" + name)
                .append("&hotline="+s);
        // As in setTextMsg, an id that is null or empty is left out entirely.
        if (!TextUtils.isEmpty(id)){
            bf.append("&id="+id);
        }
        bf.append("&sign=" + MD5.toMD5("uploadAd" + name + Configure.sign_key));
        String url = config.IsDL?APP_API_DL+bf.toString():APP_API_TRADER + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Calls an outside news service rather than the app servers. channel and
     * Configure.news_app_key go into the query unsigned, and the same retry policy applies.
     */
    @Override
    public void GetNews(String channel, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String dizi = "http://v.juhe.cn/toutiao/index?type="+channel+"&key="+Configure.news_app_key;
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, dizi, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Fetches App/navlist for the stored user, signed with "navlist".
     */
    @Override
    public void GetNavList(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("App/navlist?" )
                .append("phone=" + config.phone)
                .append("&agent_id=" + Configure.agent_id)
                .append("&sign=" + MD5.toMD5("navlist" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = APP_API_BASE + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Trader/getCate on APP_API_BASE. Its sign input matches GetTBMenu's, since both sign
     * "getCate" over the same phone and agent id.
     */
    @Override
    public void GetSj_MeuaList(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("Trader/getCate?" )
                .append("phone=" + config.phone)
                .append("&agent_id=" + Configure.agent_id)
                .append("&sign=" + MD5.toMD5("getCate" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = APP_API_BASE + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Fetches App/hottagList for the stored user.
     */
    @Override
    public void hottagList(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("App/hottagList?" )
                .append("phone=" + config.phone)
                .append("&agent_id=" + Configure.agent_id)
                .append("&sign=" + MD5.toMD5("hottagList" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = APP_API_BASE + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }

    /**
     * Requests App/welcome, signed with "welcome" over config.phone, so config.phone is read even
     * if it has not been set yet.
     */
    @Override
    public void getLocalHost(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        StringBuffer bf = new StringBuffer();
        bf.append("App/welcome?" )
                .append("phone=" + config.phone)
                .append("&agent_id=" + Configure.agent_id)
                .append("&sign=" + MD5.toMD5("welcome" + config.phone + Configure.sign_key + Configure.agent_id));
        String url = APP_API_BASE + bf.toString();
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null, listener, errorListener);
        jor.setRetryPolicy(new DefaultRetryPolicy(NET_TIME_OUT, 1, 1));
        requestQueue.add(jor);
    }
}
