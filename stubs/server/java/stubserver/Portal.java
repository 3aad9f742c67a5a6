// Stand-in for the :7220 servers: home page (api.clinic-service.example), e-submission portal
// (api.portal.example) and claims (api.claims.example).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

import static stubserver.StubServer.*;

final class Portal {
    private static final String[] HOME = {"_eng", "_chi", "_sc"}, EN_TC_SC = {"_en", "_tc", "_sc"};
    private static final String[] CLAIM_FIELDS = {"ref_no", "claimant", "bill_amount", "reimb_amount", "payment_method", "payment_date", "con_date", "rec_date", "status"};
    private final JsonObject home, portal;
    private final Schemes schemes;
    private final JsonArray claims;
    private long nextRef = 1;

    Portal(JsonObject home, JsonObject portal, Schemes schemes) {
        this.home = home;
        this.portal = portal;
        this.schemes = schemes;
        claims = arr(portal, "claims");
        for (JsonElement c : claims) nextRef = Math.max(nextRef, Long.parseLong(str(c.getAsJsonObject(), "ref_no").substring(2)) + 1);
    }

    void register(Router r) {
        r.on(7220, "GET", "/api/HomePage/Banners", this::banners);
        r.on(7220, "GET", "/api/HomePage/DoctorListWithGPS", this::clinics);
        r.on(7220, "POST", "/Token", q -> grant(q, arr(portal, "clients"), "portal"));
        r.on(7220, "POST", "/api/CheckLoginInput", this::checkLoginInput);
        r.on(7220, "POST", "/api/CheckNPMb", this::checkMember);
        r.on(7220, "POST", "/api/SubmitClaim", this::submitClaim);
        r.on(7220, "POST", "/api/ClaimResult", this::claimResult);
    }

    private Resp banners(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement b : arr(home, "banners")) out.add(expand(b.getAsJsonObject()));
        return Resp.ok(out);
    }

    private Resp clinics(Req r) {
        JsonObject out = obj("hk_data", new JsonArray(), "china_data", new JsonArray(), "macau_data", new JsonArray());
        for (JsonElement e : arr(home, "clinics")) {
            JsonObject c = expand(e.getAsJsonObject(), HOME);
            out.getAsJsonArray(c.remove("region").getAsString() + "_data").add(c);
        }
        return Resp.ok(out);
    }

    private boolean authorized(Req r) { return subject("portal", r.bearer()) != null; }

    private Resp checkLoginInput(Req r) {
        if (!authorized(r)) return unauthorized();
        JsonObject s = schemes.scheme(r.p("scheme_code"));
        JsonObject src = s != null ? s : schemes.data.getAsJsonObject("unknown_scheme");
        JsonObject out = obj("show_login_caption2", Schemes.showCaption2(src));
        put3(out, "np_login_caption1", src, "caption1", s, EN_TC_SC);
        put3(out, "np_login_caption2", src, "caption2", s, EN_TC_SC);
        put3(out, "np_password_alert", src, "password_alert", s, EN_TC_SC);
        return Resp.ok(out);
    }

    private Resp checkMember(Req r) {
        if (!authorized(r)) return unauthorized();
        JsonObject s = schemes.scheme(r.p("scheme_code"));
        JsonObject m = s == null ? null : Schemes.member(s, r.p("login_id"), r.p("login_id2"), r.p("password"));
        if (m == null) return Resp.ok(obj("result", false));
        LocalDate today = LocalDate.now();
        JsonObject out = obj("result", true,
                "mini_date", today.minusDays(portal.get("claim_window_days").getAsInt()).toString(), "max_date", today.toString(),
                "enable_esubmission", s.get("enable_esubmission"), "enable_np_claim_history", s.get("enable_np_claim_history"));
        put3(out, "declaration_esubmission", portal, "declaration", s, EN_TC_SC);
        out.add("member_list", Schemes.family(m));
        for (String list : new String[]{"service_type", "currency", "referral_letter_setting"}) {
            JsonArray a = new JsonArray();
            for (JsonElement e : arr(portal, list)) a.add(expand(e.getAsJsonObject(), EN_TC_SC));
            out.add(list, a);
        }
        return Resp.ok(out);
    }

    private Resp submitClaim(Req r) {
        if (!authorized(r)) return unauthorized();
        String error;
        JsonObject claim = new JsonObject();
        try {
            error = check(r, claim);
        } catch (RuntimeException e) {
            error = "unreadable field: " + e;
        }
        if (error != null) {
            System.out.println("[claims] SubmitClaim refused: " + error);
            return Resp.ok(obj("result", false, "reference_number", ""));
        }
        String ref = "NP" + nextRef++;
        claim.addProperty("ref_no", ref);
        claims.add(claim);
        return Resp.ok(obj("result", true, "reference_number", ref));
    }

    /** Checks a submitted claim and fills the stored record; returns what is wrong, or null. */
    private String check(Req r, JsonObject claim) {
        JsonObject s = schemes.scheme(r.p("scheme_code"));
        if (s == null || !s.get("enable_esubmission").getAsBoolean()) return "scheme_code";
        JsonObject m = Schemes.memberById(s, r.p("employee_mb_code"));
        if (m == null) return "employee_mb_code";
        String claimant = null;
        for (JsonElement f : Schemes.family(m))
            if (str(f.getAsJsonObject(), "mb_code").equals(r.p("claimant_mb_code"))) claimant = str(f.getAsJsonObject(), "mb_name");
        if (claimant == null) return "claimant_mb_code";
        JsonObject type = null;
        for (JsonElement t : arr(portal, "service_type"))
            if (str(t.getAsJsonObject(), "st_key").equals(r.p("service_type"))) type = t.getAsJsonObject();
        if (type == null) return "service_type";
        JsonArray currencies = arr(portal, "currency");
        int currency = Integer.parseInt(r.p("currency", "0"));
        if (currency < 1 || currency > currencies.size()) return "currency";
        double amount = Double.parseDouble(r.p("claim_amount", "0"));
        if (amount <= 0) return "claim_amount";
        if (amount / currencies.get(currency - 1).getAsJsonObject().get("cy_rate").getAsDouble() > type.get("max_receipt_amount").getAsDouble())
            return "claim_amount above max_receipt_amount";
        LocalDate con = LocalDate.parse(r.p("con_date", ""));
        if (con.isAfter(LocalDate.now()) || con.isBefore(LocalDate.now().minusDays(portal.get("claim_window_days").getAsInt())))
            return "con_date outside the claim window";
        if (r.p("diagnosis", "").isEmpty()) return "diagnosis";
        if (!images(r, "receipt")) return "receipt";
        if (!r.json.has("submitted_to_other_insur")) return "submitted_to_other_insur";
        if (r.json.get("submitted_to_other_insur").getAsBoolean()) {
            double other = Double.parseDouble(r.p("submitted_to_other_insur_amount", "-1"));
            if (other < 0 || other >= amount) return "submitted_to_other_insur_amount";
            if (!images(r, "claim_from_other_insur")) return "claim_from_other_insur";
        }
        int key = type.get("st_key").getAsInt();
        if (key == 4 || key == 5) {
            if (!r.json.has("has_referral")) return "has_referral";
            boolean referral = r.json.get("has_referral").getAsBoolean();
            if (referral && !images(r, "referral_letter")) return "referral_letter";
            if (key == 4 && !referral && !r.json.has("has_same_referral")) return "has_same_referral";
        }
        claim.add("scheme", s.get("code"));
        claim.add("login_id", m.get("login_id"));
        for (Object[] kv : new Object[][]{{"claimant", claimant}, {"bill_amount", amount}, {"reimb_amount", 0},
                {"payment_method", ""}, {"payment_date", ""}, {"con_date", con.toString()}, {"rec_date", today()}, {"status", "received"},
                {"service_type", key}, {"diagnosis", r.p("diagnosis")}})
            claim.add((String) kv[0], GSON.toJsonTree(kv[1]));
        return null;
    }

    private static boolean images(Req r, String key) {
        JsonElement e = r.json.get(key);
        return e != null && e.isJsonArray() && e.getAsJsonArray().size() > 0;
    }

    private Resp claimResult(Req r) {
        if (!authorized(r)) return unauthorized();
        JsonArray out = new JsonArray();
        for (JsonElement e : claims) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "scheme").equalsIgnoreCase(r.p("np_login_scheme", "")) && str(c, "login_id").equalsIgnoreCase(r.p("nw_mb_code", ""))) {
                JsonObject row = new JsonObject();
                for (String f : CLAIM_FIELDS) row.add(f, c.get(f));
                out.add(row);
            }
        }
        return Resp.ok(obj("claim_result", out));
    }
}
