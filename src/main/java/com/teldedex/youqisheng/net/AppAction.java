/*
 * Declares the app's server calls as void methods. Each takes its request inputs first, then a
 * Volley Response.Listener<JSONObject> and a Response.ErrorListener. A result therefore reaches
 * the caller only as a JSONObject in onResponse or a VolleyError in onErrorResponse. Arguments are
 * matched purely by position and type, and several names are overloaded and told apart by
 * parameter types. Most paged methods take page and pageSize as ints; the exceptions are noted
 * where they occur.
 */
package com.teldedex.youqisheng.net;

import com.android.volley.Response;

import java.io.File;

import org.json.JSONObject;

public interface AppAction {

    /**
     * Methods with only the two listeners take no inputs from the caller. Anything such a request
     * needs must come from the implementing class.
     */
    void AccountInfo(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void AccountMore(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void AccountQuery(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    /**
     * Every value here, including charge, is a String, so the caller decides the number format.
     * The compiler cannot catch two of these five Strings passed in swapped order.
     */
    void AccountRecharge(String number, String password, String charge, String pay_platform, String tradeNo, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void AgentLogin(String phone, String password, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void BackPwd(String phone, String newPwd, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void GetAboutInfo(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void GetAllGoods(String device, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void GetBackNum(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void GetCZorder(int page, int pageSize, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    /**
     * Mixes an int type with the paging ints and a String keyword. phone comes first, as in most
     * methods that act for one user.
     */
    void GetCard(String phone, int type, int page, int pageSize, String keyword, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void GetChouJiangLink(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void GetDDQGoods(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void GetFoundUrl(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void GetHelpInfo(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    /**
     * Same shape as GetJinDMeuaGoods, with category where that method takes catId.
     */
    void GetJDGoods(int page, int pageSize, String category, String keyword, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void GetJinDGoodsDital(String goodsId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void GetJinDGoodsquan(String brandId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void GetJinDMeua(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void GetJinDMeuaGoods(int page, int pageSize, String catId, String keyword, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void GetMyTBCommody(int page, int pageSize, String keyword, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void GetMyTbQuan(int page, int pageSize, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void GetNavList(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void GetNews(String token, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    /**
     * sort is an int here, while GetTBCommody takes sort as a String. hasCoupon is the only
     * boolean input in the interface.
     */
    void GetSearchGoods(int page, int pageSize, int sort, String source, String keyword, boolean hasCoupon, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void GetSignIn(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void GetSj_MeuaList(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void GetTBCommody(int page, int pageSize, String sort, String keyword, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void GetTBCommodyDital(String goodsId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void GetTBCoupon(String itemid, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    /**
     * Takes keyword before the paging ints, the reverse of most paged methods. keyword and cmd are
     * both Strings, so swapping them still compiles.
     */
    void GetTBListCommody(String keyword, int page, int pageSize, String cmd, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void GetTBListMsg(String keyword, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void GetTBListReward(String keyword, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void GetTBMenu(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void GetTBRecomment(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    /**
     * time, myunion and goodscategory are three adjacent Strings whose order only this declaration
     * fixes.
     */
    void GetTopCommody(int page, int pageSize, String time, String myunion, String goodscategory, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void GetTrader(String traderId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void GetZYCommodyDital(String goodsId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void GetZYCoupon(String itemid, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void GetZYTBMenu(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    /**
     * Here pageSize is a String while page stays an int, unlike every other paged method in the
     * interface.
     */
    void GetZYTBMenuList(int productClassId, int page, String pageSize, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void Login(String phone, String password, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    /**
     * Coordinates are floats. A longitude near 116 can only take values spaced 2^-17, about 7.6e-6
     * degrees, apart. The overload below without coordinates is chosen when only phone and the
     * listeners are passed.
     */
    void OutGoingCall(String phone, float latitude, float longitude, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void OutGoingCall(String phone, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void RePwd(String pwd, String newPwd, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void ReTakePwd(String phone, String pwd, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    /**
     * All four inputs, including cardDeposit and integral, are Strings.
     */
    void RechargeToUser(String phone, String cardNumber, String cardDeposit, String integral, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void Register(String phone, String password, String alias, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    /**
     * Ten inputs come before the listeners. latitude and longitude are the only floats, and the
     * six Strings from keyword to orderBy are matched only by position.
     */
    void SearchTrader(int page, int pageSize, float latitude, float longitude, String keyword, String province, String city, String districtId, String tag, String orderBy, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void TraderLogin(String phone, String password, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void UpdateVersion(String version, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    /**
     * The only method that takes a java.io.File; the rest pass plain values.
     */
    void UploadFile(String phone, File file, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void VerifyCode(String phone, String content, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    /**
     * Nine String inputs in a row, so an argument in the wrong place still compiles and shows only
     * in the values sent.
     */
    void addTrader(String phone, String name, String address, String province, String city, String district, String tag, String summary, String image, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    /**
     * status is an int here; the other inputs are Strings.
     */
    void auditTraderSettle(String phone, String traderId, int status, String remark, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    /**
     * frozenAll and unfrozenAll declare the same six inputs in the same order as this method.
     */
    void autoHb(String traderPhone, String traderId, String optype, int page, int pageSize, String keyword, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void couponCancel(String traderPhone, String couponId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void couponCancelPrice(String couponId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void couponInfo(String couponId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    /**
     * model is an int here and in couponSet, but a String in editAd, getAgentAd and the
     * four-String getTrader.
     */
    void couponList(String phone, int model, int page, int pageSize, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    /**
     * startTime and endTime are Strings, so the caller alone decides their format.
     */
    void couponSet(String phone, String merchantInfoid, String title, String price, String startTime, String endTime, int model, String remark, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void couponStatus(String couponId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void delAd(String agentid, String adid, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void delPic(String phone, String traderId, String picId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void editAd(String phone, String model, String title, String adimgUrl, String adurl, String sort, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void editTrader(String phone, String traderId, String name, String address, String province, String city, String district, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void frozenAll(String traderPhone, String traderId, String optype, int page, int pageSize, String keyword, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void getAddDeposit(String traderPhone, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void getAgent(String phone, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void getAgentAd(String phone, String model, String adtype, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void getAgentInfo(String phone, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    /**
     * status, grade and sort are Strings here. getCardSearch takes status as an int and adds an
     * int cid.
     */
    void getAllUser(String phone, int page, int pageSize, String keyword, String status, String grade, String sort, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void getApplyTx(String traderPhone, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void getCZShare(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void getCardSearch(String phone, int page, int pageSize, String keyword, String sort, int status, int cid, String type, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void getCommission(String agentId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void getCoupon(String itemId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void getCouponList(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void getCunKuanLog(int page, int pageSize, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void getDepositSetting(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    /**
     * Takes rankType and p, the same names ZSFxFansFrag posts to its fans endpoint, but no
     * pageSize.
     */
    void getDlUser(String phone, int rankType, int p, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    /**
     * pid is a String placed between phone and the paging ints.
     */
    void getDtkOrder(String phone, String pid, int page, int pageSize, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void getGoodsNum(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void getHomepageAd(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void getLastCunKuanLog(int page, int pageSize, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void getLastToUser(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void getLiXiLog(int page, int pageSize, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void getLocalHost(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void getNewsFromServer(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void getOrderInfo(String agentId, String orderId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void getPddImagList(String goodsId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void getRecharge(String traderid, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void getSettleInfo(String phone, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void getShenQinLog(int page, int pageSize, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    /**
     * The two getTrader overloads differ in types. This one takes phone, two floats and three
     * Strings, the other takes four Strings, so the compiler picks by whether floats are passed.
     */
    void getTrader(String phone, float latitude, float longitude, String keyword, String province, String city, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void getTrader(String phone, String traderId, String model, String keyword, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void getTraderAd(String phone, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void getTraderInfo(String traderId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void getTraderSettleInfo(String traderId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void getUserDeposit(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void getUserInfo(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void getUserLower(int page, int pageSize, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void getWithdraw(String traderid, int page, int pageSize, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void geteditTrader(String phone, String traderId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    /**
     * hotTrader, nearTrader and SearchTrader share page, pageSize, latitude, longitude, keyword,
     * province and city in this order. nearTrader adds districtId and tag, and SearchTrader also
     * adds orderBy.
     */
    void hotTrader(int page, int pageSize, float latitude, float longitude, String keyword, String province, String city, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void hottagList(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void loadCallRecord(String phone, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void nearTrader(int page, int pageSize, float latitude, float longitude, String keyword, String province, String city, String districtId, String tag, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void postSuggest(String content, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void postToken(String accountID, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    /**
     * All three inputs, bandType included, are Strings.
     */
    void setAccount(String traderPhone, String bindPhone, String bandType, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void setHostLine(String phone, String host, String line, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    /**
     * Five String inputs, so bank, account, userName and banName can be swapped without a compile
     * error.
     */
    void setSettleInfo(String phone, String bank, String account, String userName, String banName, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void setTextMsg(String traderPhone, String areaCode, String shopName, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    /**
     * amount is a String, as are the two identifiers before it.
     */
    void submitSettle(String tid, String sahID, String amount, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void unfrozenAll(String traderPhone, String traderId, String optype, int page, int pageSize, String keyword, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    /**
     * The two uploadTrader overloads share phone, name, address, province and city. This one ends
     * with float coordinates and the other with district, tag and image Strings, which is how
     * calls are told apart.
     */
    void uploadTrader(String phone, String name, String address, String province, String city, float latitude, float longitude, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    void uploadTrader(String phone, String name, String address, String province, String city, String district, String tag, String image, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

}
