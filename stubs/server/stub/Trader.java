/* API stand-in: the merchant console endpoints (see ApiServer); the caller is the merchant login_name names. */
package stub;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import static stub.ApiServer.fail;
import static stub.ApiServer.num;
import static stub.ApiServer.ok;
import static stub.ApiServer.str;

public class Trader {

    // ---- recharge cards (stub.Cards) ----

    public static Object getCard(ApiServer.Req r) {
        return Cards.getCard(r, false);
    }

    public static Object getCardSearch(ApiServer.Req r) {
        return Cards.getCardSearch(r, false);
    }

    public static Object RechargeToUser(ApiServer.Req r) {
        return Cards.rechargeToUser(r, false);
    }

    public static Object getRecharge(ApiServer.Req r) {
        return Cards.getRecharge(r, false);
    }

    // ---- ads (stub.Ad) ----

    public static Object getTraderAd(ApiServer.Req r) {
        return Ad.list(r, Console.trader(r), "trader_id");
    }

    public static Object uploadAd(ApiServer.Req r) {
        return Ad.upload(r, Console.trader(r), "trader_id");
    }

    public static Object delAd(ApiServer.Req r) {
        return Ad.del(r, Console.trader(r), "trader_id");
    }

    // earnings, performance, orders and withdrawals (stub.Earnings)
    public static Object getCommission(ApiServer.Req r) {
        return Earnings.getCommission(r);
    }

    public static Object getTraderInfo(ApiServer.Req r) {
        return Earnings.info(r);
    }

    public static Object getDtkOrder(ApiServer.Req r) {
        return Earnings.getDtkOrder(r);
    }

    public static Object getSettleInfo(ApiServer.Req r) {
        return Earnings.getSettleInfo(r);
    }

    public static Object setSettleInfo(ApiServer.Req r) {
        return Earnings.setSettleInfo(r);
    }

    public static Object submitSettle(ApiServer.Req r) {
        return Earnings.submitSettle(r);
    }

    public static Object getWithdraw(ApiServer.Req r) {
        return Earnings.getWithdraw(r);
    }

    // ---- sign-in, own profile, photos, password, coupons ----

    public static Object traderLogin(ApiServer.Req r) {
        return Console.login(r, Console.trader(r), "nick_name");
    }

    private static final String[] PROFILE = {"nick_name", "description", "openingTime", "servicePhone",
            "province", "city", "address", "lat", "lnt"};

    /** With a phone, the edit of the merchant's contact, Taobao keys, commission and category; else its profile. */
    public static Object editTrader(ApiServer.Req r) {
        return r.params.containsKey("phone") ? edit(Console.trader(r), r) : getTrader(r);
    }

    static Object edit(JsonObject t, ApiServer.Req r) {
        if (t == null) {
            return fail("商家不存在");
        }
        if (r.p("phone").isEmpty()) {
            return fail("请填写联系方式");
        }
        String[][] fields = {{"phone", "phone"}, {"appId", "cms_appid"}, {"appKey", "cms_appkey"},
                {"commission", "commission"}, {"cat_name", "cate_name"}};
        for (String[] f : fields) {
            t.addProperty(f[1], r.p(f[0]));
        }
        return ok("修改成功", null);
    }

    public static Object getTrader(ApiServer.Req r) {
        JsonObject t = Console.trader(r);
        if (t == null) {
            return fail("商家不存在");
        }
        JsonObject data = t.deepCopy();
        data.remove("pwd");
        return ok("", data);
    }

    public static Object getUser(ApiServer.Req r) {
        return Console.users(r, Console.trader(r), "trader_id");
    }

    public static Object getCate(ApiServer.Req r) {
        return ok("", r.server.table("trader_cates"));
    }

    /** Profile fields, the location, a new password or the logo file: whichever the request carries. */
    public static Object uploadTrader(ApiServer.Req r) {
        JsonObject t = Console.trader(r);
        if (t == null) {
            return fail("商家不存在");
        }
        for (String field : PROFILE) {
            if (r.params.containsKey(field)) {
                t.addProperty(field, r.p(field));
            }
        }
        if (r.params.containsKey("cat_name")) {
            t.addProperty("cate_name", r.p("cat_name"));
        }
        if (!r.p("password").isEmpty()) {
            t.addProperty("pwd", r.p("password"));
        }
        if (r.files.containsKey("logo")) {
            t.addProperty("logo", Web.store(r, "trader/" + str(t, "id"), r.files.get("logo")));
        }
        return ok("修改成功", null);
    }

    /** Stores the photo sent as one of pic1..pic8 in that slot. */
    public static Object uploadPic(ApiServer.Req r) {
        JsonObject t = Console.trader(r);
        if (t == null) {
            return fail("商家不存在");
        }
        for (int i = 1; i <= 8; i++) {
            byte[] file = r.files.get("pic" + i);
            if (file != null) {
                t.addProperty("pic" + i, Web.store(r, "trader/" + str(t, "id"), file));
                return ok("上传成功", null);
            }
        }
        return fail("最多上传8张图片");
    }

    /** Deletes the photo in the slot sent as picN=1; the later photos move up one slot. */
    public static Object delPic(ApiServer.Req r) {
        JsonObject t = Console.trader(r);
        if (t == null) {
            return fail("商家不存在");
        }
        for (int i = 1; i <= 8; i++) {
            if ("1".equals(r.p("pic" + i))) {
                for (int j = i; j < 8; j++) {
                    t.addProperty("pic" + j, str(t, "pic" + (j + 1)));
                }
                t.addProperty("pic8", "");
                return ok("删除成功", null);
            }
        }
        return fail("图片不存在");
    }

    public static Object rePwd(ApiServer.Req r) {
        return rePwd(Console.trader(r), r);
    }

    static Object rePwd(JsonObject account, ApiServer.Req r) {
        if (account == null) {
            return fail("账号不存在");
        }
        if (r.p("pwd").isEmpty()) {
            return fail("请输入新密码");
        }
        account.addProperty("pwd", r.p("pwd"));
        return ok("修改成功", null);
    }

    public static Object couponInfo(ApiServer.Req r) {
        JsonObject t = Console.trader(r);
        if (t == null) {
            return fail("商家不存在");
        }
        JsonObject coupon = r.server.first("coupons", "trader_id", str(t, "id"));
        return coupon == null ? fail("暂未设置优惠券") : ok("", coupon);
    }

    /** Creates or updates the merchant's coupon. */
    public static Object couponSet(ApiServer.Req r) {
        JsonObject t = Console.trader(r);
        if (t == null) {
            return fail("商家不存在");
        }
        JsonObject coupon = r.server.first("coupons", "trader_id", str(t, "id"));
        if (coupon == null) {
            coupon = new JsonObject();
            coupon.addProperty("trader_id", str(t, "id"));
            r.server.insert("coupons", coupon);
        }
        for (String field : new String[]{"title", "starttime", "endtime", "price", "total", "status"}) {
            coupon.addProperty(field, r.p(field));
        }
        return ok("设置成功", null);
    }

    /** The coupons users claimed from the merchant, consume 0 (not yet used) or 1 (redeemed), newest first. */
    public static Object couponList(ApiServer.Req r) {
        JsonObject t = Console.trader(r);
        if (t == null) {
            return fail("商家不存在");
        }
        List<JsonObject> rows = r.server.find("user_coupons", "trader_id", str(t, "id"), "consume", r.p("consume"));
        final String order = "1".equals(r.p("consume")) ? "consume_time" : "create_time";
        rows.sort((a, b) -> str(b, order).compareTo(str(a, order)));
        return ok("", ApiServer.array(ApiServer.page(rows, r.i("p", 1), r.i("pageSize", 20))));
    }

    /** Redeems a claimed coupon by its number, once. */
    public static Object couponCancel(ApiServer.Req r) {
        JsonObject t = Console.trader(r);
        if (t == null) {
            return fail("商家不存在");
        }
        JsonObject coupon = r.server.first("user_coupons", "trader_id", str(t, "id"), "number", r.p("number"));
        if (coupon == null) {
            return fail("优惠券不存在");
        }
        if ("1".equals(str(coupon, "consume"))) {
            return fail("该优惠券已核销");
        }
        coupon.addProperty("consume", "1");
        coupon.addProperty("consume_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        return ok("核销成功", null);
    }

    /** The value of the redeemed coupons, which the merchant can cash. */
    public static Object couponCancelPrice(ApiServer.Req r) {
        JsonObject t = Console.trader(r);
        if (t == null) {
            return fail("商家不存在");
        }
        double total = 0;
        for (JsonObject c : r.server.find("user_coupons", "trader_id", str(t, "id"), "consume", "1")) {
            total += num(c, "price");
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", String.format(Locale.US, "%.2f", total));
        return ok("", data);
    }

    /** Counts of the claimed (total0) and redeemed (total1) coupons. */
    public static Object couponStatus(ApiServer.Req r) {
        JsonObject t = Console.trader(r);
        if (t == null) {
            return fail("商家不存在");
        }
        JsonObject data = new JsonObject();
        for (String consume : new String[]{"0", "1"}) {
            data.addProperty("total" + consume,
                    String.valueOf(r.server.find("user_coupons", "trader_id", str(t, "id"), "consume", consume).size()));
        }
        return ok("", data);
    }
}
