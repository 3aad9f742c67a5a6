/*
 * Robolectric tests of the access-code download: a refused code, a record count that does not
 * match, an update sync over older local rows, and MyUtils.copyInputStream. The tests reuse
 * DoctorListJobsTest's login, count and until helpers and its newProcess reset. They read the
 * app's UMP preferences for the stored codes and the sync time. One test puts a local HttpServer
 * in place of the download URL by swapping UrlComm.doctorListDownload, and restores it in finally.
 */
package ump.doctorlist;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import stubserver.StubServer;
import ump.doctorlist.activity.doctorlist.DisclaimerActivity;
import ump.doctorlist.activity.doctorlist.LoginActivity;
import ump.doctorlist.database.UMP_SQLiteHelper;
import ump.doctorlist.phone.Phone;
import ump.doctorlist.util.MyUtils;
import ump.doctorlist.util.UrlComm;

import static org.junit.Assert.*;
import static ump.doctorlist.DoctorListJobsTest.*;

@RunWith(RobolectricTestRunner.class)
public class DirectoryDownloadTest {
    private static SharedPreferences prefs() {
        return app().getSharedPreferences("UMP", 0);
    }

    @Before
    public void newProcess() {
        // Calls the other class's @Before method directly, since JUnit runs that method only for
        // that class's own tests.
        new DoctorListJobsTest().newProcess();
    }

    @Test
    public void wrongAccessCodeShowsTheServersMessage() throws Exception {
        Phone p = login("MED009", "DEN001");
        assertEquals(LoginActivity.class, p.top().getClass());
        assertEquals("Invalid access code.", ShadowToast.getTextOfLatestToast());
        // A refused code is not stored, so the medical code preference stays empty.
        assertEquals("", prefs().getString("ACCESS_CODE_PREFERENCE_NAME_MEDICAL", ""));
    }

    @Test
    public void recordCountMismatchShowsTheCheckSumErrorAndKeepsNoCodesNorSyncTime() throws Exception {
        StubServer.start();
        // Captures a FULL download reply for MED001/DEN001 at the initial sync time, to serve as
        // the body that gets altered.
        byte[] reply = readAll(MyUtils.generatePostXML(app(), "FULL", MyUtils.APPS_AC_PASSWD, "x", "MED001", "DEN001",
                MyUtils.INITIAL_SYNC_TIME, "1.0"));
        // Puts a 1 in front of the record count, so a count of 15 reads 115 and no longer matches
        // the rows sent.
        byte[] broken = new String(reply, StandardCharsets.UTF_8).replaceFirst("<NO_OF_RECORD>(\\d+)<", "<NO_OF_RECORD>1$1<")
                .getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        HttpServer transfer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        transfer.createContext("/", ex -> {
            ex.getRequestBody().close();
            // The exact byte length is sent as the content length, so the client reads the whole
            // altered body.
            ex.sendResponseHeaders(200, broken.length);
            ex.getResponseBody().write(broken);
            ex.close();
        });
        transfer.start();
        String url = UrlComm.doctorListDownload;
        UrlComm.doctorListDownload = "http://127.0.0.1:" + transfer.getAddress().getPort() + "/";
        try {
            Phone p = login("MED001", "DEN001");
            assertEquals(LoginActivity.class, p.top().getClass());
            assertEquals(p.top().getString(R.string.check_sum_data_not_match), ShadowToast.getTextOfLatestToast());
            assertEquals("", prefs().getString("ACCESS_CODE_PREFERENCE_NAME_MEDICAL", ""));
            // A rejected download leaves the sync time at its initial value, so no partial sync is
            // recorded.
            assertEquals(MyUtils.INITIAL_SYNC_TIME, prefs().getString("LAST_SYNC_PREFERENCE_NAME", ""));
        } finally {
            // Restores the static URL so later tests in the same JVM reach the stub server again.
            UrlComm.doctorListDownload = url;
            transfer.stop(0);
        }
    }

    @Test
    public void updateReplacesChangedRowsHidesDeletedOnesAndFullClearsThem() throws Exception {
        Phone p = login("MED001", "DEN001");
        p.tap("Disagree");
        // the phone as it was after a sync in March: the hearing centres still listed, an older label
        SQLiteDatabase db = UMP_SQLiteHelper.openDatabase(0);
        // Adds a row with action code A that the server's update will mark deleted, and changes a
        // label that the update should overwrite.
        db.execSQL("INSERT INTO App_Med_Sch_Ex_Services VALUES('EX03','Hearing Centres','','3','3','','3','A')");
        db.execSQL("UPDATE App_Important_Info SET UI_LABEL_ENG='Old' WHERE INFO_ID=3");
        db.close();
        // A stored last-sync time makes the next Enter an update rather than a full download.
        prefs().edit().putString("LAST_SYNC_PREFERENCE_NAME", "2025-03-01 00:00:00").commit();
        p.tap("access_code_btn");
        until(p, () -> p.top() instanceof DisclaimerActivity);
        // After the update, EX03 is still present but marked D, so only 2 rows stay live.
        assertEquals(2, count("SELECT COUNT(*) FROM App_Med_Sch_Ex_Services WHERE ACTION_CODE!='D'"));
        assertEquals(1, count("SELECT COUNT(*) FROM App_Med_Sch_Ex_Services WHERE _id='EX03'"));
        assertEquals(1, count("SELECT COUNT(*) FROM App_Important_Info WHERE UI_LABEL_ENG='Customer Service'"));
        p.tap("Disagree");
        // Full asks for confirmation with OK; the full download rebuilds the table without EX03,
        // leaving 2 rows.
        p.tap("Full");
        p.tap("access_code_btn");
        p.tap("OK");
        until(p, () -> p.top() instanceof DisclaimerActivity);
        assertEquals(0, count("SELECT COUNT(*) FROM App_Med_Sch_Ex_Services WHERE _id='EX03'"));
        assertEquals(2, count("SELECT COUNT(*) FROM App_Med_Sch_Ex_Services"));
    }

    @Test
    public void copiesOfAStreamReadAlike() throws Exception {
        byte[] data = new byte[20000];
        // Multiplying by 31 gives varied bytes, so a copy with a wrong offset would fail the
        // comparison.
        for (int i = 0; i < data.length; i++) data[i] = (byte) (i * 31);
        ArrayList<InputStream> copies = MyUtils.copyInputStream(new ByteArrayInputStream(data), 3);
        assertEquals(3, copies.size());
        for (InputStream c : copies) assertArrayEquals(data, readAll(c));
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Stops on 0 as well as -1; reading into a non-empty buffer returns at least one byte
        // unless the stream is at its end.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
