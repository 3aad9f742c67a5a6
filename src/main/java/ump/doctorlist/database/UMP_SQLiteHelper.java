/*
 * Keeps a prebuilt SQLite file from the app's assets in the app-private databases directory, and
 * offers query, insert, update, replace and delete helpers over it. The constructor compares the
 * version saved in shared preferences with the one passed in. On a mismatch it deletes the local
 * file and copies the asset again; otherwise it copies only when the file is missing. A successful
 * copy saves the new version. The directory and file name are static fields set by the
 * constructor, so the static openDatabase works only after a helper has been built. The list
 * queries take column names from string-array resources and table names from XMLUtils constants.
 */
package ump.doctorlist.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ump.doctorlist.R;

public class UMP_SQLiteHelper extends SQLiteOpenHelper {

    /**
     * Asset name and local file name of the prebuilt database; XMLUtils passes this and dbversion
     * when it builds a helper.
     */
    public static final String dbName = "ump_db.sqlite";
    /**
     * Compared with the version saved in preferences; raising it makes the next constructor call
     * replace the local file with a fresh copy of the asset.
     */
    public static final int dbversion = 4;

    /**
     * Preference key, inside the DATABASE_PREF preferences file, under which copyDataBase saves
     * the version it last copied.
     */
    public static final String DBversionnumber = "dbversion";
    public static final String DATABASE_PREF = "DATABASE_PREF";
    public static String NO_CREATE_TABLES = "no tables";

    /**
     * Static, so every instance and the static openDatabase share the name and directory from the
     * most recent constructor call.
     */
    private static String dbname;
    private static File privatepath;
    private Context mContext;

    public UMP_SQLiteHelper(Context context, String name,
                            SQLiteDatabase.CursorFactory factory, int version, String[] TableNames, String[][] FieldNames, String[][] FieldTypes) {
        super(context, name, factory, version);

        mContext = context;

        ContextWrapper cw = new ContextWrapper(mContext);
        // getDir returns the app-private databases directory; every file operation here uses
        // privatepath plus dbname.
        privatepath = cw.getDir("databases", Context.MODE_PRIVATE);

        if (!privatepath.exists()) {
            try {
                privatepath.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            privatepath.mkdir();
        }

        dbname = name;
        // A missing key reads as 1, so on a fresh install with version 4 the upgrade path runs,
        // and it copies the asset because no file exists yet.
        int oldVersion = mContext.getSharedPreferences(UMP_SQLiteHelper.DATABASE_PREF, Context.MODE_PRIVATE).getInt(UMP_SQLiteHelper.DBversionnumber, 1);
        // Must be set before the copy below, because copyDataBase saves this.version to
        // preferences.
        this.version = version;

        try {
            // Example: stored 3 and passed 4 deletes the old file, copies the asset and saves 4;
            // stored 4 and passed 4 copies only if the file is missing.
            if (oldVersion != version) {
                upgradeDataBase();
            } else {
                createDataBase();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        this.TableNames = TableNames;
        this.FieldNames = FieldNames;
        this.FieldTypes = FieldTypes;
    }

    private String message = "";
    public String[] TableNames;
    public String[][] FieldNames;
    public String[][] FieldTypes;

    /**
     * Empty, so no schema is created here; the tables come with the file copied from assets.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * Empty; version changes are handled in the constructor by copying the asset again, not
     * through this callback.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private int version;


    /**
     * 创建数据库
     *
     * @throws IOException
     */
    public void createDataBase() throws IOException {
        /**
         * 判断数据库文件是否存在，若不存在则从assets复制
         */
        boolean dbExist = checkDataBase();
        // An existing file is kept as it is. Copy failures are only logged, and the saved version
        // stays unchanged, so a later construction tries again.
        if (dbExist) {
            // do nothing - database already exist
        } else {
            try {
                copyDataBase();// 复制数据库
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 打开数据库，失败时返回null
     */
    public static SQLiteDatabase openDatabase(int read_Write_flag) {
        // Returns null when opening fails, so callers must check the result. The path comes from
        // the static fields of the last constructor call.
        SQLiteDatabase database = null;
        try {
            database = SQLiteDatabase.openDatabase(new File(privatepath, dbname).getAbsolutePath(), null, read_Write_flag);
        } catch (SQLiteException e) {
            e.printStackTrace();

        }

        return database;
    }

    /**
     * 检查数据库是否存在
     */
    public boolean checkDataBase() {
        File file = new File(privatepath, dbname);
        return file.exists();
    }

    /**
     * 复制数据库
     *
     * @throws IOException
     */
    private void copyDataBase() throws IOException {
        // Open your local db as the input stream
        InputStream myInput = mContext.getAssets().open(dbname);

        // Path to the just created empty db
        String outFileName = new File(privatepath, dbname).getAbsolutePath();

        // Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);

        // transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        // Copies in 1024-byte chunks until read reports no more bytes.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        // Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();

        // 保存当前数据库版本号
        SharedPreferences preferences = mContext.getSharedPreferences(
                UMP_SQLiteHelper.DATABASE_PREF, Context.MODE_PRIVATE);
        // The version is saved only after the streams close without an exception, so a failed copy
        // is retried on the next construction.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(UMP_SQLiteHelper.DBversionnumber, this.version);
        editor.commit();

    }

    /**
     * 升级数据库，先删除后创建
     *
     * @throws IOException
     */
    private void upgradeDataBase() throws IOException {
        // Deleting the file first makes checkDataBase report it missing, which forces
        // createDataBase to copy it again.
        File f = new File(privatepath, dbname);
        if (f.exists()) {
            f.delete();
        }

        try {
            createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls the empty onCreate, so opening runs no extra SQL.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {

        this.onCreate(db);

    }

    /**
     * 替换记录
     */
    public void replaceInto(SQLiteDatabase db, String tableName,
                            String[] values, String[] valueArry) {
        try {
            // Builds one placeholder for each entry of values, but the names themselves are not
            // used, so valueArry must follow the table's column order.
            StringBuilder insertSql = new StringBuilder();
            insertSql.append("INSERT OR REPLACE INTO " + tableName);
            int size = values.length;
            insertSql.append(" VALUES(");
            for (int i = 0; i < size; i++) {
                insertSql.append("?,");
            }
            // Drops the trailing comma; for three values the SQL becomes INSERT OR REPLACE INTO t
            // VALUES(?,?,?).
            insertSql.deleteCharAt(insertSql.length() - 1);
            insertSql.append(")");
            // INSERT OR REPLACE overwrites a row whose key or unique column matches, so rows
            // parsed again replace older copies. Any failure is logged and swallowed.
            db.execSQL(insertSql.toString(), valueArry);
            Log.i("执行的sql:", insertSql.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询
     **/
    public Cursor select(SQLiteDatabase db, String tablename,
                         String[] values, String where, String[] valueArry, String groupBy, String having, String orderBy) {
        // Passes straight to SQLiteDatabase.query; the caller owns the returned cursor and must
        // close it.
        return db.query(tablename, values, where, valueArry, groupBy, having,
                orderBy);
    }

    /**
     * 插入数据
     **/
    public long insert(SQLiteDatabase db, String tablename,
                       String[] Column, String[] Value) {
        // Column and Value are parallel arrays: Column[i] receives Value[i], and Value must be at
        // least as long as Column. db.insert returns the new row id, or -1 on failure.
        int size = Column.length;
        ContentValues cv = new ContentValues();
        for (int i = 0; i < size; i++) {
            cv.put(Column[i], Value[i]);
        }
        return db.insert(tablename, null, cv);
    }

    //删除数据
    public int delete(SQLiteDatabase db, String TABLE_NAME, String where, String[] sDel_arg) {
        // Returns the number of rows removed; a null where removes every row.
        return db.delete(TABLE_NAME, where, sDel_arg);

    }

    //修改数据
    public int update(SQLiteDatabase db, String TABLE_NAME, String[] Column, String[] Value, String where, String[] sUP_arg) {
        // 具体函数和参数参见Android API 文档
        //1、参数1 为String型的 表名称。2、参数2: ContentValues：这里的参数和insert方法相同。3、参数3：WHERE语句。4、参数4：选择参数个数，该值必须和第3个参数where语句里面的?的个数对应

        //创建ContentValues对象
        int size = Column.length;
        // Same parallel-array rule as insert; returns the number of rows changed.
        ContentValues cv = new ContentValues();
        for (int i = 0; i < size; i++) {
            cv.put(Column[i], Value[i]);
        }

        return db.update(TABLE_NAME, cv, where, sUP_arg);
    }


    public String getMessage() {
        return message;
    }

    //查询区域
    public Cursor check_AREA_List(SQLiteDatabase db, Resources res, String svcID) {
        // Every list query here skips rows whose ACTION_CODE is 'D'. The svcID argument is bound to
        // SVC_ID.
        Cursor area_List = db.query(XMLUtils.App_Area_TAG, res.getStringArray(R.array.db_area_colum_array), "SVC_ID=? and ACTION_CODE!='D'", new String[]{svcID}, null, null, null);
        return area_List;

    }

    //查询地区_ID
    public Cursor checkArea_ID(SQLiteDatabase db, Resources res, String svcID) {
        // Returns only the _ID column of the matching areas.
        Cursor area_List = db.query(XMLUtils.App_Area_TAG, new String[]{XMLUtils.SQLite_ID}, "SVC_ID=? and ACTION_CODE!='D'", new String[]{svcID}, null, null, null);
        return area_List;
    }

    //根据服务,查询所有区_ID
    public Cursor checkDistrict_ID(SQLiteDatabase db, Resources res, String svcID) {
        Cursor district_List = db.query(XMLUtils.App_District_TAG, new String[]{XMLUtils.SQLite_ID}, "SVC_ID=? and ACTION_CODE!='D'", new String[]{svcID}, null, null, null);
        return district_List;
    }

    //根据地区_ID 查到所有区
    public Cursor checkDistrictList(SQLiteDatabase db, Resources res, String svcID, int area_ID) {
        // Integer ids are bound as strings, so an area_ID of 3 becomes "3".
        Cursor District_List = db.query(XMLUtils.App_District_TAG, res.getStringArray(R.array.db_district_colum_array), "SVC_ID=? and AREA_ID=? and ACTION_CODE!='D'", new String[]{svcID, "" + area_ID}, null, null, null);
        return District_List;
    }

    public Cursor checkDoctorList(SQLiteDatabase db, Resources res, String svcID, int area_ID, int district_ID, int subject_ID) {
        // Rows with the higher IS_UMP_CTR come first. Within them SEQ_NO_ENG is cast to a number,
        // so "10" sorts after "9" instead of before it as text would.
        Cursor Doctor_List = db.query(XMLUtils.App_DoctorProfile_TAG, res.getStringArray(R.array.db_doctor_colum_array), "SVC_ID=? and AREA_ID=? and DISTRICT_ID=? and SUBJECT_ID=? and ACTION_CODE!='D'", new String[]{svcID, "" + area_ID, "" + district_ID, "" + subject_ID}, null, null, "IS_UMP_CTR DESC, CAST (SEQ_NO_ENG AS DECIMAL) ASC");
        return Doctor_List;
    }

    public Cursor checkDoctorList_for_ExService(SQLiteDatabase db, Resources res, String svcID) {
        // Same columns and order as checkDoctorList, but filtered by service only, with no area,
        // district or subject.
        Cursor Doctor_List = db.query(XMLUtils.App_DoctorProfile_TAG, res.getStringArray(R.array.db_doctor_colum_array), "SVC_ID=? and ACTION_CODE!='D'", new String[]{svcID}, null, null, "IS_UMP_CTR DESC, CAST (SEQ_NO_ENG AS DECIMAL) ASC");

        return Doctor_List;
    }

    public Cursor checkSPList(SQLiteDatabase db, Resources res, String svcID) {
        Cursor SPList = db.query(XMLUtils.App_SP_Subject_TAG, res.getStringArray(R.array.db_subject_colum_array), "SVC_ID=? and ACTION_CODE!='D'", new String[]{svcID}, null, null, null);
        return SPList;
    }

    public Cursor checkImportantList(SQLiteDatabase db, Resources res) {
        // Raw SQL with a literal table name; res is not used here.
        Cursor importantList = db.rawQuery("select * from App_Important_Info where ACTION_CODE!='D'", null);
        return importantList;
    }
    //根据服务ID，查询服务名称
    public Cursor checkInService_ID(SQLiteDatabase db, Resources res, String svcID) {
        // Here the svcID argument is matched against _ID, not SVC_ID, and only the UI_LABEL_ENG
        // column is returned.
        Cursor InService_List = db.query(XMLUtils.App_Med_Sch_In_Services_TAG, new String[]{"UI_LABEL_ENG"}, XMLUtils.SQLite_ID + "=? and ACTION_CODE!='D'", new String[]{svcID}, null, null, null);
        return InService_List;
    }

    //根据服务ID，查询服务名称
    public Cursor checkExService_ID(SQLiteDatabase db, Resources res, String svcID) {
        // Same lookup as checkInService_ID, against the external services table.
        Cursor ExService_List = db.query(XMLUtils.App_Med_Sch_Ex_Services_TAG, new String[]{"UI_LABEL_ENG"}, XMLUtils.SQLite_ID + "=? and ACTION_CODE!='D'", new String[]{svcID}, null, null, null);
        return ExService_List;
    }

    //内部服务列表
    public Cursor checkInServiceList(SQLiteDatabase db, Resources res) {
        // No service filter: returns every internal service not marked 'D'.
        Cursor InServiceList = db.query(XMLUtils.App_Med_Sch_In_Services_TAG, res.getStringArray(R.array.db_inservice_colum_array), "ACTION_CODE!='D'", null, null, null, null);
        return InServiceList;
    }

    //检查外部服务列表
    public Cursor checkExServiceList(SQLiteDatabase db, Resources res) {
        Cursor ExService_List = db.query(XMLUtils.App_Med_Sch_Ex_Services_TAG, res.getStringArray(R.array.db_exservice_colum_array), "ACTION_CODE!='D'", null, null, null, null);
        return ExService_List;
    }

    public Cursor checkBannerList(SQLiteDatabase db, Resources res) {

        Cursor BannerList = db.query(XMLUtils.App_Ads_Banner_TAG, res.getStringArray(R.array.db_banner_colum_array), "ACTION_CODE!='D'", null, null, null, null);
        return BannerList;
    }

    public Cursor checkLogoList(SQLiteDatabase db, Resources res) {
        Cursor LogoList = db.query(XMLUtils.App_Logo_TAG, res.getStringArray(R.array.db_logo_colum_array), "ACTION_CODE!='D'", null, null, null, null);
        return LogoList;
    }

    public Cursor checkSumFromDB(SQLiteDatabase db, Resources res) {
        // Unlike the list queries, there is no ACTION_CODE filter, so every checksum row is
        // returned.
        Cursor SumList = db.query(XMLUtils.App_Checksum_TAG, res.getStringArray(R.array.db_checksum_colum_array), null, null, null, null, null);
        return SumList;
    }

    public Cursor checkDisclaimer(SQLiteDatabase db, Resources res, String svcID) {
        Cursor disclaimer = db.query(XMLUtils.App_Disclaimer_TAG, res.getStringArray(R.array.db_disclaimer_colum_array), "SVC_ID=? and ACTION_CODE!='D'", new String[]{svcID}, null, null, null);
        return disclaimer;
    }

    /**
     * Empties every table named in the resource array; the tables themselves remain.
     */
    public void clearAllTable(SQLiteDatabase db, Resources res) {
        String[] tablenameArray = res.getStringArray(R.array.db_table_name_array);
        for (String tableName : tablenameArray) {
            db.delete(tableName, null, null);
        }

    }

}
