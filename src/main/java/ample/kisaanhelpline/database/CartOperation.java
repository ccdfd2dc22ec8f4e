/*
 * Stores cart entries in the local SQLite add_cart table and reads them back. Each method gets the
 * shared DatabaseOpenHelper, opens the database and runs one insert, query or delete; most paths
 * then close it again. getProductCount instead queries the writable database and does not close
 * it. An entry is identified by product id plus packaging id, and the product list is returned as
 * JSON.
 */
package ample.kisaanhelpline.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CartOperation {

    /**
     * The column name is shared by the insert, the JSON key and the delete filter.
     */
    private static final String PROD_ID = "product_id";
    private final Context context;

    public CartOperation(Context context) {
        this.context = context;
    }

    /**
     * Returns the new row id, or -1 when SQLite's insert fails. No uniqueness is enforced here, so
     * isExist is the way to detect a pair that is already stored.
     */
    public long addCart(String prod_id,  String packagingId,String productName) {
        DatabaseOpenHelper databaseOpenHelper = DatabaseOpenHelper.getDatabaseOpenHelper(context);
        SQLiteDatabase sqLiteDatabase = databaseOpenHelper.open();
        ContentValues contentValues = new ContentValues();
        contentValues.put(PROD_ID, prod_id);
        contentValues.put("packaging_id", packagingId);
        contentValues.put("product_name", productName);
        long result = sqLiteDatabase.insert(DatabaseOpenHelper.TBL_ADD_CART, null, contentValues);
        databaseOpenHelper.close();
        return result;
    }

    public boolean isExist(String prod_id, String packaging_id) {
        boolean flag;
        String sqlQuery = "select id from add_cart where product_id = ? and packaging_id = ?";
        try {
            DatabaseOpenHelper databaseOpenHelper = DatabaseOpenHelper.getDatabaseOpenHelper(context);
            // Any row at all means the pair exists; the selected id is never read.
            if (databaseOpenHelper.open().rawQuery(sqlQuery,
                    new String[]{String.valueOf(prod_id), String.valueOf(packaging_id)}).moveToNext()) {
                flag = true;
            } else {
                flag = false;
            }
            databaseOpenHelper.close();
            return flag;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, which is reported as not existing.
        return false;
    }


    public JSONArray getProducts() {
        String prod_id = "";
        String var_id;
        JSONArray arrCatChild = new JSONArray();

        try {
            DatabaseOpenHelper databaseOpenHelper = DatabaseOpenHelper.getDatabaseOpenHelper(context);
            Cursor cur = databaseOpenHelper.open().rawQuery("select * from " + DatabaseOpenHelper.TBL_ADD_CART, null);
            while (cur.moveToNext()) {
                JSONObject product = new JSONObject();
                // In the table layout, column 1 is product_id and column 2 is packaging_id. The
                // packaging value is exported under the "variety_id" key, so a row (5, 12, 3,
                // "Urea") yields {"product_id":"12","variety_id":"3"}.
                prod_id = cur.getString(1);
                var_id = cur.getString(2);
                product.put(PROD_ID, prod_id);
                product.put("variety_id", var_id);
                arrCatChild.put(product);
            }
            databaseOpenHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        int cartSize = prod_id.length();
        return arrCatChild;
    }

    public int getProductCount() {
        ArrayList<Integer> product_id_list = new ArrayList();
        String product_id = "";
        int product_count = 0;
        try {
            // count(*) always yields one row, so the result is the number of cart rows, or 0 if
            // the query throws.
            Cursor cursor = DatabaseOpenHelper.getDatabaseOpenHelper(context).getWritableDatabase().rawQuery("select count(*) from " + DatabaseOpenHelper.TBL_ADD_CART, null);
            if (cursor.moveToNext()) {
                // The value is converted to a string and parsed back, which leaves it unchanged.
                product_id = String.valueOf(cursor.getInt(0));
                product_count = Integer.parseInt(product_id);
            }
        } catch (Exception e) {
            System.out.println(" db Error=" + e);
        }
        return product_count;
    }

    /**
     * Reads column 2 of the first row for the product, or 0 if no row matches or the query fails.
     */
    private int getCartProductQty(String productId) {
        String sqlQuery = "select * from " + DatabaseOpenHelper.TBL_ADD_CART + " Where product_id = ?";
        int qty = 0;
        try {
            DatabaseOpenHelper databaseOpenHelper = DatabaseOpenHelper.getDatabaseOpenHelper(context);
            Cursor cur = databaseOpenHelper.open().rawQuery(sqlQuery, new String[]{String.valueOf(productId)});
            if (cur.moveToNext()) {
                return cur.getInt(2);
            }
            databaseOpenHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return qty;
    }

    public int delete(String product_id) {
        int delId = 0;
        DatabaseOpenHelper databaseOpenHelper = DatabaseOpenHelper.getDatabaseOpenHelper(context);
        // Removes every row for the product, whatever its packaging id. The return value is the
        // number of rows deleted.
        delId = databaseOpenHelper.open().delete(DatabaseOpenHelper.TBL_ADD_CART, PROD_ID + "=?", new String[]{String.valueOf(product_id)});
        databaseOpenHelper.close();
        return delId;
    }

    public void empty() {
        DatabaseOpenHelper databaseOpenHelper = DatabaseOpenHelper.getDatabaseOpenHelper(context);
        // A null where clause deletes all rows in the cart table.
        databaseOpenHelper.open().delete(DatabaseOpenHelper.TBL_ADD_CART, null, null);
        databaseOpenHelper.close();
    }

}
