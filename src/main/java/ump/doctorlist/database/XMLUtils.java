/*
 * Reads an XML document with a DATABASE root in two ways: it picks out single sections with XPath,
 * or it loads the whole document into the database with a pull parser. checkPassword and
 * checkSumForMsg each take the first DATA element under one section and return its children as
 * strings. getDatabaseModel walks the full document in a fixed section order and writes each DATA
 * row through UMP_SQLiteHelper.replaceInto. It hands the loop for each table to parseTags through
 * a shared static parser. The public static counters tempDataNum and recordNum hold values left by
 * the last load.
 */
package ump.doctorlist.database;

import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import ump.doctorlist.R;

public class XMLUtils {
    private static final String DATABASE_TAG = "DATABASE";
    public static final String DATA_TAG = "DATA";
    /**
     * The platform's _id column name, used by the id lookups in UMP_SQLiteHelper.
     */
    public static final String SQLite_ID = BaseColumns._ID;

    /**
     * Set from the third field of each checksum row during getDatabaseModel, so the last row's
     * value remains.
     */
    public static int recordNum;

    /**
     * Reset to 0 at the start of getDatabaseModel and incremented for each row of important info
     * and of the parseTags tables; checksum rows are not counted.
     */
    public static int tempDataNum;

    /**
     * Shared by getDatabaseModel and parseTags, so parseTags works only while a getDatabaseModel
     * call has positioned the parser.
     */
    private static XmlPullParser pullParser = null;
    public static String AUTH_STATUS_TAG = "AUTH_STATUS";
    public static String App_Med_Sch_In_Services_TAG = "App_Med_Sch_In_Services";
    public static String App_Med_Sch_Ex_Services_TAG = "App_Med_Sch_Ex_Services";
    public static String App_Area_TAG = "App_Area";
    public static String App_District_TAG = "App_District";
    public static String App_DoctorProfile_TAG = "App_DoctorProfile";
    public static String App_SP_Subject_TAG = "App_SP_Subject";
    public static String App_Important_Info_TAG = "App_Important_Info";
    public static String App_Ads_Banner_TAG = "App_Ads_Banner";
    public static String App_Logo_TAG = "App_Logo";
    public static String App_Checksum_TAG = "App_Checksum";
    public static String App_Disclaimer_TAG = "App_Disclaimer";

    public static ArrayList<String> checkPassword(InputStream in) {
        ArrayList<String> String_at_Password = null;
        XPathFactory factory = XPathFactory.newInstance();
        XPath xpath = factory.newXPath();
        // Resolves to //DATABASE/AUTH_STATUS/DATA; evaluating with NODE returns only the first
        // match.
        String q = "//" + DATABASE_TAG + "/" + AUTH_STATUS_TAG + "/" + DATA_TAG;
        InputSource src = new InputSource(in);
        Node data_list;
        try {
            data_list = (Node) xpath.evaluate(q, src, XPathConstants.NODE);
        } catch (XPathExpressionException e) {
            return null;
        }
        // Returns null both when the expression fails and when no DATA element exists.
        if (data_list != null) {
            String_at_Password = new ArrayList<>();
            NodeList list = data_list.getChildNodes();
            int count = list.getLength();
            // The first entry is the AUTH_STATUS tag name itself. After it comes the text of each
            // child node in document order, including any whitespace text nodes.
            String_at_Password.add(AUTH_STATUS_TAG);
            for (int i = 0; i < count; i++) {
                String_at_Password.add(list.item(i).getTextContent());
            }
            Log.i("UMP", "XMLUtils auth status fields : " + String_at_Password.size());

        } else {
            return null;
        }
        return String_at_Password;
    }

    public static ArrayList<ArrayList<String>> checkSumForMsg(InputStream in) {
        ArrayList<ArrayList<String>> String_at_CheckSum = new ArrayList<>();
        XPathFactory factory = XPathFactory.newInstance();
        XPath xpath = factory.newXPath();
        String q = "//" + DATABASE_TAG + "/" + App_Checksum_TAG + "/" + DATA_TAG;
        InputSource src = new InputSource(in);
        Node data_list;
        try {
            data_list = (Node) xpath.evaluate(q, src, XPathConstants.NODE);
        } catch (XPathExpressionException e) {
            return null;
        }
        if (data_list != null) {
            NodeList list = data_list.getChildNodes();
            int count = list.getLength();
            // Each child becomes a [name, text] pair; for example, a child <CK>5</CK> yields
            // ["CK", "5"].
            for (int i = 0; i < count; i++) {
                String temp_node_name = list.item(i).getNodeName();
                String temp_node_value = list.item(i).getTextContent();
                Log.i("UMP", "XMLUtils checkSum temp_node_name : " + temp_node_name + " : " + temp_node_value);
                ArrayList<String> tempArray = new ArrayList<>();
                tempArray.add(temp_node_name);
                tempArray.add(temp_node_value);
                String_at_CheckSum.add(tempArray);
            }
        } else {
            return null;
        }

        return String_at_CheckSum;
    }


    /**
     * 解析数据库文件
     */
    public static boolean getDatabaseModel(Context context, SQLiteDatabase db, InputStream in) {
        //开始解析数据库生成的xml源文件
        try {
            Resources res = context.getResources();
            tempDataNum = 0;
            // Building the helper also runs its version check, so the database file may be copied
            // from assets before parsing starts.
            UMP_SQLiteHelper sqh = new UMP_SQLiteHelper(context, UMP_SQLiteHelper.dbName, null, UMP_SQLiteHelper.dbversion, null, null, null);
            pullParser = XmlPullParserFactory.newInstance().newPullParser();
            pullParser.setInput(in, "UTF-8");//为Pull解释器设置要解析的XML数据
            // These two events move from the document start to the first section tag. The XML must
            // have no text between the root start tag and App_Important_Info, or the require below
            // throws.
            pullParser.next();
            pullParser.next();
            Log.i("tagName", pullParser.getName());
            pullParser.require(XmlPullParser.START_TAG, null, App_Important_Info_TAG);
            // nextTag returns END_TAG when the section closes; any other step must land on a DATA
            // start tag.
            while(pullParser.nextTag() != XmlPullParser.END_TAG) {
                pullParser.require(XmlPullParser.START_TAG, null, DATA_TAG);
                // Moves to the first field element. Fields are matched by position, not by name,
                // so each DATA must hold exactly as many children as the column array, in the same
                // order.
                pullParser.nextTag();
                String[] tempColum = res.getStringArray(R.array.db_important_colum_array);
                int len = tempColum.length;
                ArrayList<String> ContentValuesArray = new ArrayList<>();
                for (int index = 0; index < len; index++) {
                    // nextText already returns CDATA content without markers, so this replace
                    // strips only markers that appear as literal text in the fifth and sixth
                    // fields.
                    if (index != 4 && index != 5) {
                        ContentValuesArray.add(pullParser.nextText());
                    } else {
                        // 第5、6列去掉CDATA标记
                        ContentValuesArray.add(pullParser.nextText().replace("<![CDATA[", "").replace("]]>", ""));
                    }
                    // After nextText the parser sits on the field's end tag. nextTag moves to the
                    // next field or, after the last one, to the DATA end tag checked below.
                    pullParser.nextTag();
                    Log.i("tagName", pullParser.getName());
                }
                tempDataNum++;
                pullParser.require(XmlPullParser.END_TAG, null, DATA_TAG);
                sqh.replaceInto(db, App_Important_Info_TAG, tempColum, ContentValuesArray.toArray(new String[ContentValuesArray.size()]));
            }
            pullParser.require(XmlPullParser.END_TAG, null, App_Important_Info_TAG);
            // Moves onto the next section's start tag, which parseTags requires to be
            // App_Med_Sch_In_Services.
            pullParser.next();
            // The section order is fixed; a section out of order fails the require in parseTags.
            parseTags(sqh, db, res.getStringArray(R.array.db_inservice_colum_array), App_Med_Sch_In_Services_TAG);
            parseTags(sqh, db, res.getStringArray(R.array.db_exservice_colum_array), App_Med_Sch_Ex_Services_TAG);
            parseTags(sqh, db, res.getStringArray(R.array.db_area_colum_array), App_Area_TAG);
            parseTags(sqh, db, res.getStringArray(R.array.db_district_colum_array), App_District_TAG);
            parseTags(sqh, db, res.getStringArray(R.array.db_subject_colum_array), App_SP_Subject_TAG);
            parseTags(sqh, db, res.getStringArray(R.array.db_disclaimer_colum_array), App_Disclaimer_TAG);
            parseTags(sqh, db, res.getStringArray(R.array.db_doctor_colum_array), App_DoctorProfile_TAG);
            parseTags(sqh, db, res.getStringArray(R.array.db_banner_colum_array), App_Ads_Banner_TAG);
            parseTags(sqh, db, res.getStringArray(R.array.db_logo_colum_array), App_Logo_TAG);
            // The checksum section has its own try. A parse error here is only logged and parsing
            // goes on to the end-of-document check, while an I/O error returns false.
            try {
                pullParser.require(XmlPullParser.START_TAG, null, App_Checksum_TAG);
                while(pullParser.nextTag() != XmlPullParser.END_TAG) {
                    pullParser.require(XmlPullParser.START_TAG, null, DATA_TAG);
                    pullParser.nextTag();
                    String[] tempColum = res.getStringArray(R.array.db_checksum_colum_array);
                    int len = tempColum.length;
                    ArrayList<String> ContentValuesArray = new ArrayList<>();
                    for (int index = 0; index < len; index++) {
                        Log.i("tagName", pullParser.getName());
                        if (index == 2) {
                            // The third field is parsed as an integer and stored back in decimal
                            // form, so "007" becomes "7". Non-numeric text throws
                            // NumberFormatException, which neither catch handles.
                            recordNum = Integer.valueOf(pullParser.nextText());
                            ContentValuesArray.add("" + recordNum);
                        } else {
                            ContentValuesArray.add(pullParser.nextText());
                        }
                        pullParser.nextTag();
                    }
                    pullParser.require(XmlPullParser.END_TAG, null, DATA_TAG);
                    sqh.replaceInto(db, App_Checksum_TAG, tempColum, ContentValuesArray.toArray(new String[ContentValuesArray.size()]));
                }
                pullParser.require(XmlPullParser.END_TAG, null, App_Checksum_TAG);
                pullParser.next();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            pullParser.next();
            pullParser.require(XmlPullParser.END_DOCUMENT, null, null);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Loads one table section: for each DATA child it reads one text value per column name and
     * writes the row with replaceInto.
     */
    private static void parseTags(UMP_SQLiteHelper sqh, SQLiteDatabase db, String[] tempColum, String Table_Tag) {
        try {
            pullParser.getName();
            pullParser.require(XmlPullParser.START_TAG, null, Table_Tag);
            while (pullParser.nextTag() != XmlPullParser.END_TAG) {
                pullParser.require(XmlPullParser.START_TAG, null, DATA_TAG);
                pullParser.nextTag();
                ArrayList<String> ContentValuesArray = new ArrayList<>();
                // The column names only set the count; values are taken in element order.
                for (String aTempColum : tempColum) {
                    ContentValuesArray.add(pullParser.nextText());
                    pullParser.nextTag();
                }
                tempDataNum++;
                pullParser.require(XmlPullParser.END_TAG, null, DATA_TAG);
                sqh.replaceInto(db, Table_Tag, tempColum, ContentValuesArray.toArray(new String[ContentValuesArray.size()]));
            }
            pullParser.require(XmlPullParser.END_TAG, null, Table_Tag);
            // Steps onto the next section's start tag for the following call. Errors are logged,
            // not rethrown, so the caller carries on from wherever the parser stopped.
            pullParser.next();
            Log.i("tag", pullParser.getName());
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
