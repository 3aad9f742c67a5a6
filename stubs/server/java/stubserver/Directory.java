// Stand-in for the doctor-list directory download (POST api.clinicbooking.example:32000/api/doctorlist/download):
// an XML request with access codes, an XML reply with the directory tables and a checksum row.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import org.w3c.dom.Node;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

import static stubserver.StubServer.*;

final class Directory {
    private static final String[] SECTIONS = {"App_Important_Info", "App_Med_Sch_In_Services", "App_Med_Sch_Ex_Services", "App_Area",
            "App_District", "App_SP_Subject", "App_Disclaimer", "App_DoctorProfile", "App_Ads_Banner", "App_Logo"};
    private final JsonObject data;

    Directory(JsonObject data) { this.data = data; }

    void register(Router r) { r.on(32000, "POST", "/api/doctorlist/download", this::download); }

    private Resp download(Req r) {
        Map<String, String> q = new HashMap<>();
        String error = null;
        try {
            Node root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(r.body.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
            for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) q.put(n.getNodeName(), n.getTextContent().trim());
        } catch (Exception e) {
            error = "Invalid request.";
        }
        String method = q.getOrDefault("METHOD", ""), since = q.getOrDefault("LAST_SYNC_DATE", "");
        String ac = q.getOrDefault("AC_CODE", "").toUpperCase(), ac2 = q.getOrDefault("AC_CODE2", "").toUpperCase();
        JsonObject code = null;
        for (JsonElement e : arr(data, "access_codes"))
            if (str(e.getAsJsonObject(), "AC_CODE").equals(ac) && str(e.getAsJsonObject(), "AC_CODE2").equals(ac2)) code = e.getAsJsonObject();
        if (error == null && !method.equals("FULL") && !method.equals("DELTA")) error = "Invalid download method.";
        if (error == null && !str(data, "access_password").equals(q.get("ACCESS_PASSWORD"))) error = "Invalid access password.";
        if (error == null && code == null) error = "Invalid access code.";
        if (!since.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")) since = "";

        StringBuilder xml = new StringBuilder("<DATABASE>");
        int records = 0;
        for (String section : SECTIONS) {
            xml.append('<').append(section).append('>');
            for (JsonElement e : error == null ? arr(data.getAsJsonObject("tables"), section) : new JsonArray()) {
                JsonObject row = e.getAsJsonObject();
                boolean deleted = row.has("deleted") && row.get("deleted").getAsBoolean();
                String updated = row.has("updated") ? str(row, "updated") : str(data, "seed_time");
                if (method.equals("FULL") ? deleted : updated.compareTo(since) <= 0) continue;
                if (row.has("HOURS")) {
                    JsonObject merged = data.getAsJsonObject("hours").getAsJsonObject(str(row, "HOURS")).deepCopy();
                    for (Map.Entry<String, JsonElement> f : row.entrySet()) merged.add(f.getKey(), f.getValue());
                    row = merged;
                }
                JsonObject values = expand(row, "_ENG", "_CHI", "_SC");
                values.addProperty("ACTION_CODE", deleted ? "D" : "A");
                fillDefaults(values);
                row(xml, section, values);
                records++;
            }
            xml.append("</").append(section).append('>');
        }
        JsonObject sum = code == null ? new JsonObject() : expand(code, "", "_TC", "_SC");
        sum.addProperty("AC_CODE", ac);
        sum.addProperty("AC_CODE2", ac2);
        sum.addProperty("NO_OF_RECORD", records);
        sum.addProperty("LAST_SYNC_DATE", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        sum.addProperty("EXCEPTION_MSG", error == null ? "" : error);
        sum.addProperty("AC_CHECKING_RESULT", error == null ? "Y" : "N");
        sum.addProperty("AC_CHECKING_RESULT_MSG", error == null ? "" : error);
        sum.addProperty("NEED_TO_UPDATE", "NO");
        xml.append("<App_Checksum>");
        row(xml, "App_Checksum", sum);
        xml.append("</App_Checksum></DATABASE>");
        if (error != null) System.out.println("[directory] " + error);
        return new Resp(200, "text/xml; charset=utf-8", xml.toString());
    }

    /** Fills what a row may leave out: one SEQ for all three languages, a doctor's map addresses and dial number. */
    private static void fillDefaults(JsonObject v) {
        if (v.has("SEQ")) for (String s : new String[]{"SEQ_NO_ENG", "SEQ_NO_CHI", "SEQ_NO_SC"}) v.addProperty(s, str(v, "SEQ"));
        if (v.has("DR_CODE")) {
            if (!v.has("GM_ADDR")) v.addProperty("GM_ADDR", str(v, "DR_ADDR_ENG"));
            if (!v.has("AM_ADDR")) v.addProperty("AM_ADDR", str(v, "DR_ADDR_CHI"));
            if (!v.has("APPS_DIAL_TEL")) v.addProperty("APPS_DIAL_TEL", str(v, "DR_TEL").replace(" ", ""));
        }
    }

    /** One DATA row: a child per column of the section, in column order, without whitespace. */
    private void row(StringBuilder xml, String section, JsonObject values) {
        xml.append("<DATA>");
        for (JsonElement c : data.getAsJsonObject("columns").getAsJsonArray(section)) {
            String col = c.getAsString();
            xml.append('<').append(col).append('>')
                    .append(str(values, col).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
                    .append("</").append(col).append('>');
        }
        xml.append("</DATA>");
    }
}
