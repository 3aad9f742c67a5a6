// Stand-in for the booking server (booking.clinicbooking.example:8088, member accounts and SMS codes)
// and the e-voucher API (api.clinicbooking.example:27777).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static stubserver.StubServer.*;

final class Booking {
    private static final String APP = "/services/app/", VOUCHER = "/api/voucher/";
    private final JsonObject data;
    private final JsonArray members, vouchers;
    private final Map<String, String> smsCodes = new HashMap<>(); // "area phone type" -> code

    Booking(JsonObject data) {
        this.data = data;
        members = arr(data, "members");
        vouchers = arr(data, "vouchers");
        for (JsonElement e : vouchers) {
            JsonObject v = e.getAsJsonObject();
            // Voucher dates in this stub are rebuilt from days_ago against today's date at
            // start-up, and again for each voucher list, so they move with the clock from run to
            // run rather than keeping a fixed issue date.
            String date = LocalDate.now().minusDays(v.get("days_ago").getAsInt()) + "T" + str(v, "time");
            v.addProperty("VoucherDate", date);
            v.addProperty("VoucherDateInStr", date.substring(8, 10) + "/" + date.substring(5, 7) + "/" + date.substring(0, 4));
            v.addProperty("GetFilePath", VOUCHER + "get_file?RefNo=" + str(v, "RefNo"));
            for (String[] d : new String[][]{{"ImageLocation", ""}, {"CreateDt", date}, {"UpdateDt", date}, {"CreateBy", "SYSTEM"}, {"UpdateBy", "SYSTEM"}, {"linkedTo", ""}})
                if (!v.has(d[0])) v.addProperty(d[0], d[1]);
        }
    }

    void register(Router r) {
        r.on(8088, "POST", APP + "user/login/byMail", this::login);
        r.on(8088, "POST", APP + "sms/smsCode/send", this::sendSms);
        r.on(8088, "POST", APP + "user/register", this::register);
        r.on(8088, "POST", APP + "user/updatePwd", this::updatePassword);
        r.on(8088, "GET", APP + "member/info", this::info);
        r.on(8088, "POST", APP + "member/edit", this::edit);
        r.on(27777, "POST", "/token", q -> grant(q, arr(data, "voucher_clients"), "voucher"));
        r.on(27777, "POST", VOUCHER + "get_voucher_list", this::voucherList);
        r.on(27777, "POST", VOUCHER + "get_voucher", this::voucher);
        r.on(27777, "POST", VOUCHER + "check_voucher_is_linked", q -> link(q, false));
        r.on(27777, "POST", VOUCHER + "link_voucher", q -> link(q, true));
        r.on(27777, "POST", VOUCHER + "get_file", this::file);
        r.on(27777, "POST", VOUCHER + "unlink_voucher", this::unlink);
    }

    // ---- booking API: {success, message, data} ----

    private static Resp ok(JsonElement data) { return Resp.ok(obj("success", true, "message", "", "data", data)); }

    private static Resp fail(String code) { return Resp.ok(obj("success", false, "message", code, "data", JsonNull.INSTANCE)); }

    private JsonObject find(String key, String value) {
        for (JsonElement e : members) if (str(e.getAsJsonObject(), key).equalsIgnoreCase(value == null ? "" : value.trim())) return e.getAsJsonObject();
        return null;
    }

    private JsonObject byPhone(String area, String phone) {
        JsonObject m = find("mobilePhoneNumber", phone);
        return m != null && str(m, "phoneAreaCode").equals(area) ? m : null;
    }

    private static String area(Req r) { return r.p("phoneAreaCode", "852").replace("+", ""); }

    private static JsonObject user(JsonObject m, String token) {
        JsonObject u = obj("accessToken", token);
        for (String k : new String[]{"name", "userId", "headImg", "familyName", "mobilePhoneNumber", "mail"}) u.add(k, m.get(k));
        return u;
    }

    private Resp login(Req r) {
        JsonObject m = find("mail", r.p("mail"));
        if (m == null) return fail("USER_NOT_EXIST");
        if (!str(m, "password").equals(r.p("password"))) return fail("PASSWORD_ERROR");
        return ok(user(m, issue("booking", str(m, "userId"))));
    }

    private Resp sendSms(Req r) {
        String phone = r.p("mobilePhoneNumber", ""), type = r.p("type", "");
        if (!phone.matches("\\d{6,15}") || !Arrays.asList("2", "3", "4").contains(type)) return fail("PARAM_ERROR");
        boolean known = byPhone(area(r), phone) != null;
        if (known && !type.equals("3")) return fail("PHONE_EXIST");
        if (!known && type.equals("3")) return fail("USER_NOT_EXIST");
        // The six-digit code is drawn at random and, in this stub, only printed to the console on
        // the next line rather than texted to the phone as an SMS service does. Read it from the
        // log to finish register, updatePwd or a phone change through member/edit.
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        smsCodes.put(area(r) + " " + phone + " " + type, code);
        System.out.println("[SMS] to +" + area(r) + " " + phone + " type " + type + ": code " + code);
        return ok(JsonNull.INSTANCE);
    }

    /** True once for the code last sent to that phone for that type. */
    private boolean takeCode(Req r, String type) {
        String key = area(r) + " " + r.p("mobilePhoneNumber", "") + " " + type;
        if (!r.p("smsCode", "").equals(smsCodes.get(key))) return false;
        smsCodes.remove(key);
        return true;
    }

    private Resp register(Req r) {
        for (String k : new String[]{"mail", "password", "name", "familyName", "mobilePhoneNumber", "smsCode"})
            if (r.p(k, "").isEmpty()) return fail("PARAM_ERROR");
        if (find("mail", r.p("mail")) != null) return fail("USER_EXIST");
        if (byPhone(area(r), r.p("mobilePhoneNumber", "")) != null) return fail("PHONE_EXIST");
        if (!takeCode(r, "2")) return fail("SMS_CODE_ERROR");
        int id = 10000;
        for (JsonElement e : members) id = Math.max(id, Integer.parseInt(str(e.getAsJsonObject(), "userId")));
        JsonObject m = obj("userId", "" + (id + 1), "mail", r.p("mail", ""), "password", r.p("password", ""), "name", r.p("name", ""),
                "familyName", r.p("familyName", ""), "phoneAreaCode", area(r), "mobilePhoneNumber", r.p("mobilePhoneNumber", ""), "headImg", "");
        members.add(m);
        return ok(user(m, issue("booking", str(m, "userId"))));
    }

    private Resp updatePassword(Req r) {
        String password = r.p("password", "");
        if (password.isEmpty() || !password.equals(r.p("confirmPassword", ""))) return fail("PARAM_ERROR");
        JsonObject m = byPhone(area(r), r.p("mobilePhoneNumber", ""));
        if (m == null) return fail("USER_NOT_EXIST");
        if (!takeCode(r, "3")) return fail("SMS_CODE_ERROR");
        m.addProperty("password", password);
        return ok(JsonNull.INSTANCE);
    }

    private JsonObject signedIn(Req r) { return find("userId", subject("booking", r.header("accessToken"))); }

    private Resp info(Req r) {
        JsonObject m = signedIn(r);
        return m == null ? fail("TOKEN_INVALID") : ok(user(m, r.header("accessToken")));
    }

    private Resp edit(Req r) {
        JsonObject m = signedIn(r);
        if (m == null) return fail("TOKEN_INVALID");
        if (r.p("smsCode") != null || r.p("mobilePhoneNumber") != null) {
            JsonObject owner = byPhone(area(r), r.p("mobilePhoneNumber", ""));
            if (r.p("mobilePhoneNumber", "").isEmpty()) return fail("PARAM_ERROR");
            if (owner != null && owner != m) return fail("PHONE_EXIST");
            if (!takeCode(r, "4")) return fail("SMS_CODE_ERROR");
            m.addProperty("phoneAreaCode", area(r));
            m.addProperty("mobilePhoneNumber", r.p("mobilePhoneNumber", ""));
        } else if (r.p("password") != null) {
            if (r.p("password", "").isEmpty() || !r.p("password", "").equals(r.p("confirmPassword", ""))) return fail("PARAM_ERROR");
            m.addProperty("password", r.p("password", ""));
        } else {
            String[] keys = {"mail", "name", "familyName"};
            boolean any = false;
            for (String k : keys) {
                if (r.p(k) == null) continue;
                if (r.p(k, "").isEmpty()) return fail("PARAM_ERROR");
                any = true;
            }
            JsonObject owner = find("mail", r.p("mail"));
            if (!any) return fail("PARAM_ERROR");
            if (owner != null && owner != m) return fail("USER_EXIST");
            for (String k : keys) if (r.p(k) != null) m.addProperty(k, r.p(k, ""));
        }
        return ok(JsonNull.INSTANCE);
    }

    // ---- voucher API: {IsSuccess, Message, ...}, bearer token from /token ----

    private static Resp result(boolean success, String message, Object... more) {
        JsonObject o = obj("IsSuccess", success, "Message", message);
        JsonObject extra = obj(more);
        for (Map.Entry<String, JsonElement> e : extra.entrySet()) o.add(e.getKey(), e.getValue());
        return Resp.ok(o);
    }

    private JsonObject voucherByRef(String ref) {
        for (JsonElement e : vouchers) if (str(e.getAsJsonObject(), "RefNo").equalsIgnoreCase(ref == null ? "" : ref.trim())) return e.getAsJsonObject();
        return null;
    }

    /** The voucher as the app's bean: ID a number in lists, a string elsewhere. */
    private static JsonObject bean(JsonObject v, boolean numericId) {
        JsonObject b = expand(v, "EN", "TC", "SC");
        for (String k : new String[]{"linkedTo", "days_ago", "time"}) b.remove(k);
        if (!numericId) b.addProperty("ID", str(v, "ID"));
        return b;
    }

    private Resp voucherList(Req r) {
        if (subject("voucher", r.bearer()) == null) return unauthorized();
        String member = r.p("MemberID", "");
        if (find("userId", member) == null) return result(false, "USER_NOT_EXIST", "EVoucherList", new JsonArray());
        int year = Integer.parseInt(r.p("Year", "0")), month = Integer.parseInt(r.p("Month", "0"));
        JsonArray list = new JsonArray();
        for (JsonElement e : vouchers) {
            JsonObject v = e.getAsJsonObject();
            String date = LocalDate.now().minusDays(v.get("days_ago").getAsInt()) + "T" + str(v, "time");
            v.addProperty("VoucherDate", date);
            if (str(v, "linkedTo").equals(member) && (year == 0 || Integer.parseInt(date.substring(0, 4)) == year)
                    && (month == 0 || Integer.parseInt(date.substring(5, 7)) == month)) list.add(bean(v, true));
        }
        return result(true, "", "EVoucherList", list);
    }

    private Resp voucher(Req r) {
        if (subject("voucher", r.bearer()) == null) return unauthorized();
        if (find("userId", r.p("MemberID")) == null) return result(false, "USER_NOT_EXIST", "EVoucher", JsonNull.INSTANCE);
        JsonObject v = voucherByRef(r.p("RefNo"));
        return v == null ? result(false, "VOUCHER_NOT_FOUND", "EVoucher", JsonNull.INSTANCE) : result(true, "", "EVoucher", bean(v, false));
    }

    /** check_voucher_is_linked (IsSuccess true while nobody has linked it) and link_voucher. */
    private Resp link(Req r, boolean doLink) {
        if (subject("voucher", r.bearer()) == null) return unauthorized();
        String member = r.p("MemberID", "");
        if (find("userId", member) == null) return result(false, "USER_NOT_EXIST");
        JsonObject v = voucherByRef(r.p("RefNo"));
        if (v == null) return result(false, "VOUCHER_NOT_FOUND");
        if (!str(v, "linkedTo").isEmpty()) return result(false, "VOUCHER_LINKED");
        if (doLink) {
            v.addProperty("linkedTo", member);
            v.addProperty("UpdateDt", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
            v.addProperty("UpdateBy", member);
        }
        return result(true, "");
    }

    /** The member's own linked voucher, or null. */
    private JsonObject linked(Req r) {
        JsonObject v = voucherByRef(r.p("RefNo"));
        return v != null && str(v, "linkedTo").equals(r.p("MemberID", "")) && !str(v, "linkedTo").isEmpty() ? v : null;
    }

    private Resp file(Req r) {
        if (subject("voucher", r.bearer()) == null) return unauthorized();
        JsonObject v = linked(r);
        if (v == null) return result(false, "VOUCHER_NOT_FOUND", "FileName", "", "FileInBase64", "");
        String doc = pdf(Arrays.asList("E-VOUCHER " + str(v, "EVoucherNo"), "", "Reference no.: " + str(v, "RefNo"),
                "Date: " + str(v, "VoucherDateInStr"), "Member: " + str(v, "UMPMemberName") + " (" + str(v, "UMPMemberCode") + ")",
                "Doctor: " + lang(v, "DoctorName", 0) + " (" + str(v, "DoctorCode") + ")", "Type: " + lang(v, "DoctorType", 0)));
        return result(true, "", "FileName", str(v, "EVoucherNo") + ".pdf", "FileInBase64", doc);
    }

    private Resp unlink(Req r) {
        if (subject("voucher", r.bearer()) == null) return unauthorized();
        JsonObject v = linked(r);
        if (v == null) return result(false, "VOUCHER_NOT_FOUND");
        v.addProperty("linkedTo", "");
        return result(true, "");
    }
}
