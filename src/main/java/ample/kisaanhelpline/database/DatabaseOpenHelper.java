/*
 * Owns the single app-wide SQLite database that holds the cart table, which is created on first
 * use. Callers get the shared instance, call open for a handle and call close to release it.
 */
package ample.kisaanhelpline.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseOpenHelper extends SQLiteOpenHelper {

    public static final String TBL_ADD_CART = "add_cart";
    private static final String DB_NAME = "KisaanHelpLine";
    private static final int DB_VERSION = 1;
    private static DatabaseOpenHelper databaseOpenHelper = null;
    private SQLiteDatabase db;
    private Context context;

    public DatabaseOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        // Opening the database here creates the file and runs onCreate on first start.
        this.db = getWritableDatabase();
    }

    public static DatabaseOpenHelper getDatabaseOpenHelper(Context context) {
        // The first context passed in fixes the instance; later contexts are ignored.
        if (databaseOpenHelper == null) {
            databaseOpenHelper = new DatabaseOpenHelper(context);
        }
        return databaseOpenHelper;
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE add_cart (id INTEGER PRIMARY KEY AUTOINCREMENT ,product_id INTEGER ,packaging_id INTEGER ,product_name TEXT)");
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SQLiteDatabase open() {
        // Replaces the stored handle, which close later closes.
        this.db = getReadableDatabase();
        return this.db;
    }

    public void close() {
        this.db.close();
    }
}
