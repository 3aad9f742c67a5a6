// Stand-in for the scheme (e-card) API on api.clinicbooking.example:32000.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.time.LocalDate;

import static stubserver.StubServer.*;

final class SchemeApi {
    private static final String[] EN_TC_SC = {"_en", "_tc", "_sc"};
    private static final String ECARD = "/api/ecard/";
    private final Schemes schemes;

    SchemeApi(Schemes schemes) { this.schemes = schemes; }

    void register(Router r) {
        r.on(32000, "POST", "/Token", q -> grant(q, arr(schemes.data, "clients"), "scheme"));
        r.on(32000, "POST", ECARD + "get_hints", this::hints);
        r.on(32000, "POST", ECARD + "login", this::login);
        r.on(32000, "POST", ECARD + "get_ecard", q -> card(q, false));
        r.on(32000, "POST", ECARD + "download_ecard", q -> card(q, true));
        r.on(32000, "POST", ECARD + "get_scheme_coverage", this::coverage);
    }

    private static boolean authorized(Req r) { return subject("scheme", r.bearer()) != null; }

    private Resp hints(Req r) {
        if (!authorized(r)) return unauthorized();
        JsonObject s = schemes.scheme(r.p("scheme_code"));
        JsonObject src = s != null ? s : new JsonObject();
        JsonObject out = obj("is_success", s != null, "show_login_caption2", s != null && Schemes.showCaption2(s));
        put3(out, "login_caption1", src, "caption1", s, EN_TC_SC);
        put3(out, "password_hints", src, "password_hint", s, EN_TC_SC);
        put3(out, "login_caption2", src, "caption2", s, EN_TC_SC);
        return Resp.ok(out);
    }

    private static JsonObject[] login(Schemes schemes, Req r) {
        JsonObject s = schemes.scheme(r.p("scheme_code"));
        JsonObject m = s == null ? null : Schemes.member(s, r.p("input_1"), r.p("input_2"), r.p("password"));
        return m == null ? null : new JsonObject[]{s, m};
    }

    private Resp login(Req r) {
        if (!authorized(r)) return unauthorized();
        JsonObject[] sm = login(schemes, r);
        JsonObject s = sm == null ? null : sm[0], none = new JsonObject();
        JsonObject out = obj("member_name", sm == null ? "" : str(sm[1], "name"));
        put3(out, "disclaimer", sm == null ? none : schemes.data, "disclaimer", s, EN_TC_SC);
        put3(out, "disclaimer_title", sm == null ? none : schemes.data, "disclaimer_title", s, EN_TC_SC);
        out.addProperty("medical_access_code", s == null ? "" : str(s, "medical_access_code"));
        out.addProperty("dental_access_code", s == null ? "" : str(s, "dental_access_code"));
        out.addProperty("is_success", sm != null);
        out.addProperty("message_code", sm == null ? "LOGIN_FAILED" : "");
        put3(out, "message", sm == null ? schemes.data : none, "login_failed", null, EN_TC_SC);
        JsonArray menu = new JsonArray();
        if (sm != null) for (JsonElement e : arr(schemes.data, "menu")) menu.add(expand(e.getAsJsonObject(), "_en", "_tc", "_sc"));
        out.add("menu_item", menu);
        return Resp.ok(out);
    }

    private Resp card(Req r, boolean download) {
        if (!authorized(r)) return unauthorized();
        JsonObject[] sm = login(schemes, r);
        if (sm == null) return Resp.ok(obj("Message", lang(schemes.data, "login_failed", 0)));
        JsonObject s = sm[0], m = sm[1];
        Color colour = Color.decode(str(s, "card_color"));
        BufferedImage front = image(640, 400, colour, lang(s, "name", 0), "", str(m, "name"), "MEMBER NO. " + str(m, "mb_code"),
                str(m, "plan"), "VALID TO 31/12/" + LocalDate.now().getYear());
        BufferedImage back = image(640, 400, colour.brighter(), "PRESENT THIS CARD AT PANEL CLINICS", "",
                "MEDICAL ACCESS CODE " + str(s, "medical_access_code"), "DENTAL ACCESS CODE " + str(s, "dental_access_code"),
                "HOTLINE " + str(s, "hotline"));
        if (!download) return Resp.ok(obj("Message", "", "card_front_image", base64(front), "card_back_image", base64(back)));
        BufferedImage both = new BufferedImage(640, 820, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = both.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 640, 820);
        g.drawImage(front, 0, 0, null);
        g.drawImage(back, 0, 420, null);
        g.dispose();
        return Resp.ok(obj("Message", "", "card_image", base64(both)));
    }

    private Resp coverage(Req r) {
        if (!authorized(r)) return unauthorized();
        JsonObject[] sm = login(schemes, r);
        if (sm == null) return Resp.ok(obj("Message", lang(schemes.data, "login_failed", 0)));
        JsonObject out = obj("Message", "");
        JsonObject labels = schemes.data.getAsJsonObject("coverage_labels");
        for (int i = 0; i < 3; i++) {
            StringBuilder html = new StringBuilder("<h3>").append(lang(sm[0], "name", i)).append("</h3><p>")
                    .append(lang(labels, "member", i)).append(": ").append(str(sm[1], "name")).append(" (").append(str(sm[1], "mb_code"))
                    .append(")</p><table border=\"1\" cellpadding=\"4\"><tr><th>").append(lang(labels, "benefit", i))
                    .append("</th><th>").append(lang(labels, "limit", i)).append("</th></tr>");
            for (JsonElement b : arr(sm[0], "benefits"))
                html.append("<tr><td>").append(lang(b.getAsJsonObject(), "item", i)).append("</td><td>").append(lang(b.getAsJsonObject(), "limit", i)).append("</td></tr>");
            out.addProperty("scheme_coverage" + EN_TC_SC[i], html.append("</table>").toString());
        }
        return Resp.ok(out);
    }
}
