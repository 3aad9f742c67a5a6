// Stand-in server data: the insurance schemes and their members, shared by the portal (:7220) and the scheme API (:32000).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubserver.StubServer.*;

final class Schemes {
    final JsonObject data;

    Schemes(JsonObject data) { this.data = data; }

    JsonObject scheme(String code) {
        for (JsonElement e : arr(data, "schemes"))
            if (str(e.getAsJsonObject(), "code").equalsIgnoreCase(code == null ? "" : code.trim())) return e.getAsJsonObject();
        return null;
    }

    static boolean showCaption2(JsonObject scheme) { return scheme.get("show_caption2").getAsBoolean(); }

    /** The member whose logins match; the second login counts only where the scheme asks for it. */
    static JsonObject member(JsonObject scheme, String id, String id2, String password) {
        JsonObject m = memberById(scheme, id);
        if (m == null || !str(m, "password").equals(password)) return null;
        return !showCaption2(scheme) || str(m, "login_id2").equalsIgnoreCase(id2 == null ? "" : id2.trim()) ? m : null;
    }

    static JsonObject memberById(JsonObject scheme, String id) {
        for (JsonElement e : arr(scheme, "members"))
            if (str(e.getAsJsonObject(), "login_id").equalsIgnoreCase(id == null ? "" : id.trim())) return e.getAsJsonObject();
        return null;
    }

    /** The member and dependants as [{mb_code, mb_name}]. */
    static JsonArray family(JsonObject m) {
        JsonArray list = new JsonArray();
        list.add(obj("mb_code", str(m, "mb_code"), "mb_name", str(m, "name")));
        for (JsonElement d : arr(m, "dependants")) list.add(d);
        return list;
    }
}
