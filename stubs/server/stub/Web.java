/* API stand-in: pages and outside services that are not under /api/ (see ApiServer). */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.teldedex.youqisheng.entity.Configure;
import com.teldedex.youqisheng.wxapi.WechatConstants;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.UUID;

import javax.imageio.ImageIO;

import static stub.ApiServer.str;

class Web {

    /** Goods pages per platform: table, id field, title field, picture field. */
    private static final String[][] GOODS_PAGES = {
            {"tb", "tb_goods", "ID", "Title", "Pic"},
            {"jd", "jd_goods", "skuId", "skuName", "picUrl"},
            {"pdd", "pdd_goods", "skuId", "skuName", "picUrl"},
            {"zy", "zy_goods", "id", "goods_title", "goods_pic"}};

    static Object answer(ApiServer.Req r) throws Exception {
        if (r.path.startsWith("/Public/admin/reg_protocol/")) {
            return "<html><head><title>用户注册协议</title></head><body><h3>用户注册协议</h3>"
                    + "<p>注册即表示同意本协议。</p></body></html>";
        }
        if (r.host != null && r.host.startsWith("img.example")) {
            // goods pictures: a plain square in a colour of its own
            BufferedImage img = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = img.getGraphics();
            g.setColor(new Color(r.path.hashCode() & 0xffffff));
            g.fillRect(0, 0, 300, 300);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        }
        String[] parts = r.path.split("/");
        if (parts.length == 5 && parts[1].equals("wap") && (parts[2].equals("goods") || parts[2].equals("detail"))) {
            // a goods' share page (goods) or its detail page (detail): /wap/{goods|detail}/<platform>/<id>
            for (String[] page : GOODS_PAGES) {
                JsonObject row = page[0].equals(parts[3]) ? r.server.first(page[1], page[2], parts[4]) : null;
                if (row != null) {
                    return "<html><head><title>" + str(row, page[3]) + "</title></head><body><h3>" + str(row, page[3])
                            + "</h3><img src=\"" + str(row, page[4]) + "\" width=\"100%\"/></body></html>";
                }
            }
        }
        JsonObject guide = r.server.first("guides", "path", r.path);
        if (guide != null) {
            // the console's guide pages for agents (/helpdl) and merchants (/helpsj)
            return "<html><head><title>" + str(guide, "title") + "</title></head><body><h3>" + str(guide, "title")
                    + "</h3><p>" + str(guide, "content") + "</p></body></html>";
        }
        if (r.path.startsWith("/Uploads/")) {
            return Ad.file(r);
        }
        if (r.path.equals("/toutiao/index")) {
            return news(r);
        }
        if (r.path.equals("/sns/oauth2/access_token")) {
            return wxToken(r);
        }
        if (r.path.equals("/sns/userinfo")) {
            return wxUser(r);
        }
        if (r.path.startsWith("/ws/place/v1/suggestion")) {
            return suggestion(r);
        }
        if (r.path.startsWith("/ws/geocoder/v1")) {
            return geocoder(r);
        }
        return null;
    }

    /** The news service (v.juhe.cn): the news of a channel (type) in its reply shape, for the app's key only. */
    private static Object news(ApiServer.Req r) {
        JsonObject answer = new JsonObject();
        if (!Configure.news_app_key.equals(r.p("key"))) {
            answer.addProperty("reason", "KEY错误!");
            answer.addProperty("error_code", 10001);
            return answer;
        }
        JsonObject result = new JsonObject();
        result.addProperty("stat", "1");
        result.add("data", ApiServer.array(r.server.find("news", "type", r.p("type"))));
        answer.addProperty("reason", "成功的返回");
        answer.add("result", result);
        answer.addProperty("error_code", 0);
        return answer;
    }

    /** Keeps an uploaded file and gives its address, which this class then serves. */
    static String store(ApiServer.Req r, String folder, byte[] data) {
        String path = "/Uploads/" + folder + "/" + (r.server.table("uploads").size() + 1) + ".jpg";
        JsonObject row = new JsonObject();
        row.addProperty("path", path);
        row.addProperty("data", Base64.getEncoder().encodeToString(data));
        r.server.insert("uploads", row);
        return "http://203.0.113.10" + path;
    }

    // ---- WeChat's web API (api.weixin.qq.com): WeChat accounts in table wx_users ----

    /** Trades a sign-in code (issued by the WeChat SDK stand-in as "<account>.<n>", once) for a token. */
    private static JsonObject wxToken(ApiServer.Req r) {
        if (!WechatConstants.WX_APP_ID.equals(r.p("appid")) || !WechatConstants.WX_APP_SECRET.equals(r.p("secret"))) {
            return wxError(40125, "invalid appsecret");
        }
        String code = r.p("code");
        JsonObject user = r.server.first("wx_users", "account", code.substring(0, Math.max(0, code.lastIndexOf('.'))));
        if (user == null || r.server.first("wx_tokens", "code", code) != null) {
            return wxError(40029, "invalid code");
        }
        JsonObject token = new JsonObject();
        token.addProperty("code", code);
        token.addProperty("access_token", UUID.randomUUID().toString());
        token.addProperty("openid", str(user, "openid"));
        r.server.insert("wx_tokens", token);
        // Unlike WeChat, whose reply to this call also carries a refresh_token, this stub's reply
        // has none, so a client cannot refresh the token it gets here.
        JsonObject o = new JsonObject();
        o.addProperty("access_token", str(token, "access_token"));
        o.addProperty("expires_in", 7200);
        o.addProperty("openid", str(user, "openid"));
        o.addProperty("scope", "snsapi_userinfo");
        o.addProperty("unionid", str(user, "unionid"));
        return o;
    }

    private static JsonObject wxUser(ApiServer.Req r) {
        if (r.server.first("wx_tokens", "access_token", r.p("access_token"), "openid", r.p("openid")) == null) {
            return wxError(40001, "invalid credential");
        }
        JsonObject o = r.server.first("wx_users", "openid", r.p("openid")).deepCopy();
        o.remove("account");
        return o;
    }

    private static JsonObject wxError(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", code);
        o.addProperty("errmsg", msg);
        return o;
    }

    // ---- the map web service (apis.map.qq.com), answered from the seed places ----

    private static JsonObject suggestion(ApiServer.Req r) {
        // The request's key is never read here, while the real map service turns down a call
        // without a valid key.
        JsonArray data = new JsonArray();
        String keyword = r.p("keyword");
        for (JsonObject place : r.server.find("places")) {
            if (!keyword.isEmpty() && (district(place) + str(place, "address") + str(place, "title")).contains(keyword)) {
                JsonObject row = place.deepCopy();
                row.add("location", location(row.remove("lat").getAsString(), row.remove("lng").getAsString()));
                data.add(row);
            }
        }
        JsonObject o = mapAnswer(0, "query ok");
        o.addProperty("count", data.size());
        o.add("data", data);
        return o;
    }

    /** The first place at the address, or in the district the address lies in. */
    private static JsonObject geocoder(ApiServer.Req r) {
        String address = r.p("address");
        for (JsonObject place : r.server.find("places")) {
            if (!address.isEmpty() && ((district(place) + str(place, "address")).contains(address)
                    || address.startsWith(district(place)))) {
                // The real geocoder's result also holds the address's components and reliability,
                // but this stub's result holds only the location, and the key goes unread as it
                // does in suggestion.
                JsonObject o = mapAnswer(0, "query ok");
                JsonObject result = new JsonObject();
                result.add("location", location(str(place, "lat"), str(place, "lng")));
                o.add("result", result);
                return o;
            }
        }
        return mapAnswer(347, "查询无结果");
    }

    private static String district(JsonObject place) {
        return str(place, "province") + str(place, "city") + str(place, "district");
    }

    private static JsonObject location(String lat, String lng) {
        JsonObject location = new JsonObject();
        location.addProperty("lat", Double.parseDouble(lat));
        location.addProperty("lng", Double.parseDouble(lng));
        return location;
    }

    private static JsonObject mapAnswer(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }
}
