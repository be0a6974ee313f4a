/*
 * API stand-in: the app's banners (Ad/getAd) and the merchants' and agents' own ads behind them
 * (stub.Agent and stub.Trader hand their ad endpoints to the helpers here). Table "ads": one row per
 * ad, owned by an agent (agent_id) or a merchant (trader_id), with the slots pic1..pic5 and their
 * links picN_url, the notice text txt1 and the hotline. Uploaded pictures are kept in "uploads"
 * (path, base64 data) and served by stub.Web.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import static stub.ApiServer.fail;
import static stub.ApiServer.ok;
import static stub.ApiServer.str;

public class Ad {

    /** The banners of the app's agent (agent_id) and of its merchants: each slot's pictures with their links, txt1, and the agent's hotline. */
    public static Object getAd(ApiServer.Req r) {
        String agentId = r.p("agent_id");
        if (r.server.first("agents", "id", agentId) == null) {
            return fail("代理商不存在");
        }
        List<JsonObject> ads = new ArrayList<>(r.server.find("ads", "agent_id", agentId));
        for (JsonObject trader : r.server.find("traders", "agent_id", agentId)) {
            ads.addAll(r.server.find("ads", "trader_id", str(trader, "id")));
        }
        JsonObject data = new JsonObject();
        for (String field : new String[]{"pic1", "pic2", "pic3", "pic4", "pic5", "txt1"}) {
            JsonArray values = new JsonArray();
            JsonArray links = new JsonArray();
            for (JsonObject ad : ads) {
                if (!str(ad, field).isEmpty()) {
                    values.add(str(ad, field));
                    links.add(str(ad, field + "_url"));
                }
            }
            // the app reads [0] of a list it finds: an empty slot is left out
            if (values.size() > 0) {
                data.add(field, values);
                if (!field.equals("txt1")) {
                    data.add(field + "_url", links);
                }
            }
        }
        for (JsonObject ad : r.server.find("ads", "agent_id", agentId)) {
            if (!str(ad, "hotline").isEmpty()) {
                data.addProperty("hotline", str(ad, "hotline"));
            }
        }
        return ok("获取成功", data);
    }

    /** The newest notice of the app's agent (table news): title, content and ctime, which the app keeps as its id. */
    public static Object getNews(ApiServer.Req r) {
        List<JsonObject> news = r.server.find("notices", "agent_id", r.p("agent_id"));
        if (news.isEmpty()) {
            return fail("暂无公告");
        }
        news.sort((a, b) -> str(b, "ctime").compareTo(str(a, "ctime")));
        JsonObject data = new JsonObject();
        for (String field : new String[]{"title", "content", "ctime"}) {
            data.addProperty(field, str(news.get(0), field));
        }
        return ok("", data);
    }

    /** The ads of the owner (an agents or traders row, or null), ownerField "agent_id" or "trader_id". */
    static Object list(ApiServer.Req r, JsonObject owner, String ownerField) {
        if (owner == null) {
            return fail("账号不存在");
        }
        return ok("获取成功", ApiServer.array(r.server.find("ads", ownerField, str(owner, "id"))));
    }

    /** Creates an ad, or with id updates the owner's own: picN (a URL or an uploaded file), picN_url, txt1, hotline. */
    static Object upload(ApiServer.Req r, JsonObject owner, String ownerField) {
        if (owner == null) {
            return fail("账号不存在");
        }
        String id = r.p("id");
        JsonObject ad = id.isEmpty() ? new JsonObject() : r.server.first("ads", "id", id, ownerField, str(owner, "id"));
        if (ad == null) {
            return fail("广告不存在");
        }
        for (int n = 1; n <= 5; n++) {
            String pic = "pic" + n;
            if (r.files.containsKey(pic)) {
                String path = "/Uploads/ad/" + ownerField.charAt(0) + str(owner, "id") + "_" + System.nanoTime() + ".jpg";
                JsonObject file = new JsonObject();
                file.addProperty("path", path);
                file.addProperty("data", Base64.getEncoder().encodeToString(r.files.get(pic)));
                r.server.insert("uploads", file);
                ad.addProperty(pic, "http://203.0.113.10" + path);
            } else if (r.params.containsKey(pic)) {
                ad.addProperty(pic, r.p(pic));
            }
        }
        for (String field : new String[]{"pic1_url", "pic2_url", "pic3_url", "pic4_url", "pic5_url", "txt1", "hotline"}) {
            if (r.params.containsKey(field)) {
                ad.addProperty(field, r.p(field));
            }
        }
        if (id.isEmpty()) {
            ad.addProperty(ownerField, str(owner, "id"));
            r.server.insert("ads", ad);
            return ok("添加成功", ad);
        }
        return ok("修改成功", ad);
    }

    /** Deletes the owner's ad id. */
    static Object del(ApiServer.Req r, JsonObject owner, String ownerField) {
        if (owner == null) {
            return fail("账号不存在");
        }
        JsonObject ad = r.server.first("ads", "id", r.p("id"), ownerField, str(owner, "id"));
        if (ad == null) {
            return fail("广告不存在");
        }
        JsonArray ads = r.server.table("ads");
        synchronized (ads) {
            ads.remove(ad);
        }
        return ok("删除成功", null);
    }

    /** An uploaded picture by its path, or null. */
    static byte[] file(ApiServer.Req r) {
        JsonObject file = r.server.first("uploads", "path", r.path);
        return file == null ? null : Base64.getDecoder().decode(str(file, "data"));
    }
}
