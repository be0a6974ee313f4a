/* API stand-in: pages and outside services that are not under /api/ (see ApiServer). */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Base64;

import static stub.ApiServer.str;

class Web {

    static Object answer(ApiServer.Req r) {
        if (r.path.startsWith("/Public/admin/reg_protocol/")) {
            return "<html><head><title>用户注册协议</title></head><body><h3>用户注册协议</h3>"
                    + "<p>注册即表示同意本协议。</p></body></html>";
        }
        if (r.path.startsWith("/Uploads/")) {
            JsonObject file = r.server.first("uploads", "path", r.path);
            return file == null ? null : Base64.getDecoder().decode(str(file, "data"));
        }
        if (r.path.startsWith("/ws/place/v1/suggestion")) {
            return suggestion(r);
        }
        if (r.path.startsWith("/ws/geocoder/v1")) {
            return geocoder(r);
        }
        return null;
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

    // ---- the map web service (apis.map.qq.com), answered from the seed places ----

    private static JsonObject suggestion(ApiServer.Req r) {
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
