/*
 * Stand-in for the push SDK core's connection statistics store (cn.jiguang.core.data), which no
 * registry serves: one SQLite table of ConnectionRecord rows, keyed by the caller's key. Rows with
 * a timing (a fast, medium or slow connection) are the "timed" records, the others the "plain" ones.
 * Cursors it returns stand on their first row.
 */
package cn.jiguang.core.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ReportDatabase extends SQLiteOpenHelper {
    private static final String TABLE = "connection_stats";
    private static final String TIMED = "fast + medium + slow > 0";
    private static final String PLAIN = "fast + medium + slow = 0";
    private static ReportDatabase instance;

    private SQLiteDatabase db;

    private ReportDatabase(Context context) {
        super(context, "jpush_report.db", null, 1);
    }

    public static synchronized ReportDatabase getInstance(Context context) {
        if (instance == null && context != null) {
            instance = new ReportDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE " + TABLE + " (key TEXT PRIMARY KEY, network_type TEXT, address TEXT,"
                + " sdk_version TEXT, type TEXT, fail INTEGER, total INTEGER, fast INTEGER, medium INTEGER,"
                + " slow INTEGER, other INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    public boolean open(boolean writable) {
        try {
            db = writable ? getWritableDatabase() : getReadableDatabase();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public synchronized void close() {
        super.close();
        db = null;
    }

    public boolean contains(String key) {
        return DatabaseUtils.queryNumEntries(db, TABLE, "key = ?", new String[]{key}) > 0;
    }

    public Cursor query(String key) {
        Cursor cursor = db.query(TABLE, null, "key = ?", new String[]{key}, null, null, null);
        cursor.moveToFirst();
        return cursor;
    }

    public ConnectionRecord readRecord(Cursor cursor) {
        if (cursor == null || cursor.isBeforeFirst() || cursor.isAfterLast()) {
            return null;
        }
        return new ConnectionRecord(cursor.getString(cursor.getColumnIndexOrThrow("key")),
                cursor.getString(cursor.getColumnIndexOrThrow("network_type")),
                cursor.getString(cursor.getColumnIndexOrThrow("address")),
                cursor.getString(cursor.getColumnIndexOrThrow("sdk_version")),
                cursor.getString(cursor.getColumnIndexOrThrow("type")),
                cursor.getInt(cursor.getColumnIndexOrThrow("fail")),
                cursor.getInt(cursor.getColumnIndexOrThrow("total")),
                cursor.getInt(cursor.getColumnIndexOrThrow("fast")),
                cursor.getInt(cursor.getColumnIndexOrThrow("medium")),
                cursor.getInt(cursor.getColumnIndexOrThrow("slow")),
                cursor.getInt(cursor.getColumnIndexOrThrow("other")));
    }

    public void update(String key, String networkType, String address, String sdkVersion, String type,
            int fail, int total, int fast, int medium, int slow, int other) {
        db.update(TABLE, values(key, networkType, address, sdkVersion, type, fail, total, fast, medium, slow, other),
                "key = ?", new String[]{key});
    }

    public void insert(String key, String networkType, String address, String sdkVersion, String type,
            int fail, int total, int fast, int medium, int slow, int other) {
        db.insert(TABLE, null,
                values(key, networkType, address, sdkVersion, type, fail, total, fast, medium, slow, other));
    }

    /** The number of timed records (true) or of plain ones (false). */
    public long count(boolean timed) {
        return DatabaseUtils.queryNumEntries(db, TABLE, timed ? TIMED : PLAIN);
    }

    public Cursor queryPlainRecords() {
        return firstRow(db.query(TABLE, null, PLAIN, null, null, null, null));
    }

    public Cursor queryTimedRecords() {
        return firstRow(db.query(TABLE, null, TIMED, null, null, null, null));
    }

    public void deleteAll() {
        db.delete(TABLE, null, null);
    }

    private static Cursor firstRow(Cursor cursor) {
        if (cursor.moveToFirst()) {
            return cursor;
        }
        cursor.close();
        return null;
    }

    private static ContentValues values(String key, String networkType, String address, String sdkVersion,
            String type, int fail, int total, int fast, int medium, int slow, int other) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("network_type", networkType);
        values.put("address", address);
        values.put("sdk_version", sdkVersion);
        values.put("type", type);
        values.put("fail", fail);
        values.put("total", total);
        values.put("fast", fast);
        values.put("medium", medium);
        values.put("slow", slow);
        values.put("other", other);
        return values;
    }
}
