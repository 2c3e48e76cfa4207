/*
 * Stores named shopping lists in SQLite through the shared Db.db_read and Db.db_write handles.
 * listsTable holds one row per list name, and listTable holds product rows tagged with the owning
 * list's ID, which the methods resolve from a name through getListId. Products reach a list by
 * being copied from the cart (via CartDB) or from tempList, skipping products already on it, after
 * which the source is emptied; setCart copies a list back the other way. Quantities change one
 * unit at a time, and a row whose quantity of 1 is decremented is deleted. Cursors that are
 * returned are left open for the caller to read and close.
 */
package com.galtaza.merlin.db.module;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.galtaza.merlin.connect.response.Details;
import com.galtaza.merlin.db.Db;

public class ListPostDB {

    /**
     * Names of the tables and list columns used by the queries here; product column names such as
     * productId are written inline instead. It is a non-static inner abstract class, so only its
     * constants are used.
     */
    public abstract class ListHelper {
        public static final String LISTS_OF_CARTS_TABELA = "listsTable";
        public static final String TEMP_LIST = "tempList";
        public static final String LISTS_NAME = "listName";
        public static final String LIST_COUNT = "listCounter";
        public static final String LIST_ID = "listID";
        public static final String LIST_TABELA = "listTable";
    }

    /**
     * Inserts a new listsTable row with listCounter 0 only when no row has that name, returning
     * insert's row ID, or -1 if the insert fails. When the name already exists, it returns the
     * position of a cursor that was never moved, which on Android is -1. Both that case and a
     * failed insert therefore give -1.
     */
    public long createNewList(String listName) {

        String query = "SELECT * FROM " + ListHelper.LISTS_OF_CARTS_TABELA
                + " WHERE " + ListHelper.LISTS_NAME
                + " = ?";

        Cursor cursor = Db.db_read.rawQuery(query, new String[]{String.valueOf(listName)});

        long returnvalue;

        if (cursor.getCount() == 0) {
            ContentValues cv = new ContentValues();
            cv.put(ListHelper.LISTS_NAME, listName);
            cv.put(ListHelper.LIST_COUNT, 0);

            returnvalue = Db.db_write.insert(ListHelper.LISTS_OF_CARTS_TABELA, null, cv);
        } else {
            returnvalue = cursor.getPosition();
        }

        return returnvalue;
    }

    /**
     * Returns every row of listsTable, for the caller to read and close.
     */
    public Cursor loadList() {

        String query = "SELECT * FROM " + ListHelper.LISTS_OF_CARTS_TABELA;

        Cursor cursor = Db.db_read.rawQuery(query, null);

        return cursor;
    }

    /**
     * Rows of listTable belonging to the named list; an unknown name resolves to ID -1, so the
     * query selects list ID -1.
     */
    public Cursor loadDataFromList(String listName) {
        String query = "SELECT * FROM " + ListHelper.LIST_TABELA
                + " WHERE " + ListHelper.LIST_ID
                + " = " + getListId(listName);

        Cursor cursor = Db.db_read.rawQuery(query, null);

        return cursor;
    }

    // Returns true when the product is not yet on the given list
    private boolean productNotOnList(String listName, int productId) {

        String query = "SELECT * FROM " + ListHelper.LIST_TABELA
                + " WHERE " + ListHelper.LIST_ID
                + " = " + getListId(listName)
                + " AND " + "productId"
                + " = " + productId;

        Cursor cursor = Db.db_read.rawQuery(query, null);

        // moveToNext succeeds if at least one row matches, so any existing row for the product
        // counts as on the list, whatever its quantity.
        boolean found = cursor.moveToNext();
        cursor.close();
        return !found;
    }

    /**
     * Copies each cart row whose productId is not yet on the named list into listTable, keeping
     * the cart quantity and adding the list's ID. Products already on the list are skipped, not
     * merged. The cart is emptied afterwards even if nothing was copied. An insertOrThrow failure
     * throws before clearCart runs, leaving the cart intact.
     */
    public void saveAndClearCartToList(String listName) {
        CartDB cartDB = new CartDB();
        Cursor cursor = cartDB.loadCart();
        // Resolved once before the loop; it is -1 when the name is unknown or matches more than
        // one list, and rows are then saved under -1.
        int listId = getListId(listName);

        // When loadCart gives no cursor, the copy is skipped but the cart is still cleared below.
        if (cursor != null) {
            while (cursor.moveToNext()) {

                if (productNotOnList(listName, cursor.getInt(cursor.getColumnIndex(
                        "productId")))) {

                    ContentValues cv = new ContentValues();
                    cv.put("productName", cursor.getString(cursor.getColumnIndex(
                            "productName")));
                    cv.put("productId", cursor.getInt(cursor.getColumnIndex(
                            "productId")));
                    cv.put("productImage", cursor.getString(cursor.getColumnIndex(
                            "productImage")));
                    cv.put("productQuantity", cursor.getInt(cursor.getColumnIndex(
                            "productQuantity")));
                    cv.put("productPrice", cursor.getFloat(cursor.getColumnIndex(
                            "productPrice")));
                    cv.put("productUrl", cursor.getString(cursor.getColumnIndex(
                            "productUrl")));
                    cv.put("productDateSize", cursor.getInt(cursor.getColumnIndex(
                            "productDateSize")));
                    cv.put("productDeliveryDate", cursor.getString(cursor.getColumnIndex(
                            "productDeliveryDate")));
                    cv.put(ListHelper.LIST_ID, listId);

                    Db.db_write.insertOrThrow(ListHelper.LIST_TABELA, null, cv);
                }
            }
            cursor.close();
        }
        cartDB.clearCart();
    }

    /**
     * Replaces the cart contents with the named list: it clears through CartDB first, then copies
     * each list row into cardTable with its quantity but without the list ID. The list itself is
     * not changed.
     */
    public void setCart(String listName) {
        CartDB cartDB = new CartDB();
        cartDB.clearCart();

        String query = "SELECT * FROM " + ListHelper.LIST_TABELA
                + " WHERE " + ListHelper.LIST_ID
                + " = " + getListId(listName);

        Cursor cursor = Db.db_read.rawQuery(query, null);

        while (cursor.moveToNext()){
            ContentValues cv = new ContentValues();
            cv.put("productName", cursor.getString(cursor.getColumnIndex(
                    "productName")));
            cv.put("productId", cursor.getInt(cursor.getColumnIndex(
                    "productId")));
            cv.put("productImage", cursor.getString(cursor.getColumnIndex(
                    "productImage")));
            cv.put("productQuantity", cursor.getInt(cursor.getColumnIndex(
                    "productQuantity")));
            cv.put("productPrice", cursor.getFloat(cursor.getColumnIndex(
                    "productPrice")));
            cv.put("productUrl", cursor.getString(cursor.getColumnIndex(
                    "productUrl")));
            cv.put("productDateSize", cursor.getInt(cursor.getColumnIndex(
                    "productDateSize")));
            cv.put("productDeliveryDate", cursor.getString(cursor.getColumnIndex(
                    "productDeliveryDate")));

            Db.db_write.insertOrThrow("cardTable", null, cv);
        }

        cursor.close();
    }

    /**
     * Adds one to the quantity of the product's first row on the list, e.g. 2 becomes 3. The
     * product must already be on the list, because on an empty cursor moveToFirst fails and
     * reading the quantity throws. Column 0 of the row is used as its _ID in the update.
     */
    public void addToListOneById(int productId, String listName) {


        String query = "SELECT * FROM " + ListHelper.LIST_TABELA
                + " WHERE " + ListHelper.LIST_ID
                + " = " + getListId(listName)
                + " AND " + "productId"
                + " = " + productId;

        Cursor cursor = Db.db_read.rawQuery(query, null);

        cursor.moveToFirst();

        int counter = cursor.getInt(cursor.getColumnIndex("productQuantity"));
        counter++;

        ContentValues cv = new ContentValues();
        cv.put("productQuantity", counter);

        Db.db_write.update(ListHelper.LIST_TABELA, cv,
                BaseColumns._ID + " = " + cursor.getInt(0), null);
    }

    /**
     * Returns all tempList rows, or null when the table is empty, so callers must check for null
     * before reading.
     */
    public Cursor loadTempList() {

        String query = "SELECT * FROM " + ListHelper.TEMP_LIST;

        Cursor cursor = Db.db_read.rawQuery(query, null);

        Cursor mCursor = null;

        if (cursor.getCount() > 0)
            mCursor = cursor;
        return mCursor;
    }

    /**
     * Resolves the product ID through CartDB.getProductId and delegates to the four-argument
     * overload.
     */
    public void addToTempList(SQLiteDatabase db, Details details, String url) {
        CartDB cartDB = new CartDB();

        addToTempList(db, details, cartDB.getProductId(details), url);
    }

    /**
     * Inserts the product into tempList with quantity 1 unless a row with the same productId
     * exists. A repeat call changes nothing and does not raise the quantity. The existence check
     * reads through Db.db_read, while the insert goes through the db argument.
     */
    public void addToTempList(SQLiteDatabase db, Details details, Integer productId, String url) {

        String query = "SELECT * FROM " + ListHelper.TEMP_LIST
                + " WHERE " + "productId"
                + " = " + productId;

        Cursor cursor = Db.db_read.rawQuery(query, null);

        if (cursor.getCount() <= 0) {

            ContentValues cv = new ContentValues();
            cv.put("productId", productId);
            cv.put("productName", details.name);

            // Stores the first image, or a fixed placeholder text when there is none or it is null.
            if (!details.images.isEmpty() && details.images.get(0) != null) {
                cv.put("productImage", details.images.get(0));
            } else {
                cv.put("productImage", "Brak zdjęcia");
            }

            cv.put("productPrice", details.price);
            cv.put("productQuantity", 1);
            cv.put("productUrl", url);
            // productDateSize holds the unit code from getDeliveryDate, and productDeliveryDate
            // holds the amount from details.available.in.
            cv.put("productDateSize", getDeliveryDate(details));
            cv.put("productDeliveryDate", details.available.in);

            db.insert(ListHelper.TEMP_LIST, null, cv);
        }
        cursor.close();
    }

    /**
     * Does the same copy as saveAndClearCartToList, but from tempList. An empty tempList makes
     * loadTempList return null, which skips the loop. clearTempList then runs either way unless an
     * insert throws.
     */
    public void saveAndClearTempListToList(String listName) {
        Cursor cursor = loadTempList();
        int listId = getListId(listName);

        if (cursor != null) {
            while (cursor.moveToNext()) {

                if (productNotOnList(listName, cursor.getInt(cursor.getColumnIndex(
                        "productId")))) {

                    ContentValues cv = new ContentValues();
                    cv.put("productName", cursor.getString(cursor.getColumnIndex(
                            "productName")));
                    cv.put("productId", cursor.getInt(cursor.getColumnIndex(
                            "productId")));
                    cv.put("productImage", cursor.getString(cursor.getColumnIndex(
                            "productImage")));
                    cv.put("productQuantity", cursor.getInt(cursor.getColumnIndex(
                            "productQuantity")));
                    cv.put("productPrice", cursor.getFloat(cursor.getColumnIndex(
                            "productPrice")));
                    cv.put("productUrl", cursor.getString(cursor.getColumnIndex(
                            "productUrl")));
                    cv.put("productDateSize", cursor.getInt(cursor.getColumnIndex(
                            "productDateSize")));
                    cv.put("productDeliveryDate", cursor.getString(cursor.getColumnIndex(
                            "productDeliveryDate")));
                    cv.put(ListHelper.LIST_ID, listId);

                    Db.db_write.insertOrThrow(ListHelper.LIST_TABELA, null, cv);
                }
            }
        }
        clearTempList();
    }

    /**
     * Turns details.available.unit into a code: "godz." gives 1, "dni" gives 2, and any other text
     * gives 3. Matching is exact and case-sensitive, and a null unit throws NullPointerException
     * from the String switch.
     */
    private Integer getDeliveryDate(Details details) {

        Integer unitCode = 0;

        switch (details.available.unit) {
            case "godz.":
                unitCode = 1;
                break;

            case "dni":
                unitCode = 2;
                break;

            default:
                unitCode = 3;
                break;
        }

        return unitCode;
    }

    /**
     * Returns the list's total value. The inner query groups by _ID, giving one row per group, so
     * each price is productPrice times productQuantity for a single row, and the outer SUM adds
     * them up: rows 2.50 × 2 and 4.00 × 1 give 9.00. The outer SUM(count) is computed, but only
     * column 0 is read.
     */
    public Float getSumOfList(String listName) {

        Float sumOfCart;

        String sum = "SELECT SUM(price), SUM(count) FROM ("
                + "SELECT SUM(" + "productPrice"
                + " * " + "productQuantity" + ") AS price, "
                + "productQuantity" + " AS count"
                + " FROM " + ListHelper.LIST_TABELA
                + " WHERE " + ListHelper.LIST_ID
                + " = " + getListId(listName) + " GROUP BY " + BaseColumns._ID + " )";

        Cursor sumCurson = Db.db_read.rawQuery(sum, null);
        sumCurson.moveToFirst();
        sumOfCart = sumCurson.getFloat(0);

        return sumOfCart;
    }

    /**
     * Rows for the product on the named list, or null when there are none.
     */
    public Cursor loadDataFromListById(int productId, String listName) {
        String query = "SELECT * FROM " + ListHelper.LIST_TABELA
                + " WHERE " + ListHelper.LIST_ID
                + " = " + getListId(listName)
                + " AND " + "productId"
                + " = " + productId;

        Cursor cursor = Db.db_read.rawQuery(query, null);

        Cursor mCursor = null;

        if (cursor.getCount() > 0)
            mCursor = cursor;

        return mCursor;
    }

    /**
     * Counts rows, not quantities: one product with quantity 3 counts as 1.
     */
    public Integer getCounterOfItemOnList(String listName) {

        Integer counter;
        String query = "SELECT * FROM " + ListHelper.LIST_TABELA
                + " WHERE " + ListHelper.LIST_ID
                + " = " + getListId(listName);

        Cursor cursor = Db.db_read.rawQuery(query, null);
        counter = cursor.getCount();

        return counter;
    }

    /**
     * A null where clause deletes every tempList row.
     */
    public void clearTempList() {

        Db.db_write.delete(ListHelper.TEMP_LIST, null, null);
    }

    /**
     * Returns column 0 of the listsTable row with that name, used as its ID, but only when exactly
     * one row matches; no match or duplicate names give -1. A null name goes through
     * String.valueOf and is looked up as the text "null".
     */
    public int getListId(String listName) {

        String select = "SELECT * FROM " + ListHelper.LISTS_OF_CARTS_TABELA
                + " WHERE " + ListHelper.LISTS_NAME + " = ?";

        Cursor cursor = Db.db_read.rawQuery(select, new String[]{String.valueOf(listName)});
        int listId;

        if (cursor.getCount() == 1) {
            cursor.moveToFirst();
            listId = cursor.getInt(0);
        } else {
            listId = -1;
        }
        cursor.close();

        return listId;

    }

    /**
     * Removes one unit of the product from the list: a quantity of 1 deletes the row, and any
     * other quantity drops by one, e.g. 3 becomes 2. Only the first matching row is touched, and
     * nothing happens when the product is not on the list.
     */
    public void deleteFromList(Integer productId, String listName) {

        String query = "SELECT * FROM " + ListHelper.LIST_TABELA + " WHERE " + ListHelper.LIST_ID
                + " = " + getListId(listName)
                + " AND " + "productId"
                + " = " + productId + " ;";

        Cursor cursor = Db.db_read.rawQuery(query, null);

        int counter;

        if (cursor.getCount() > 0) {

            cursor.moveToFirst();

            counter = cursor.getInt(cursor.getColumnIndex("productQuantity"));

            if (counter == 1) {

                Db.db_write.delete(ListHelper.LIST_TABELA, BaseColumns._ID + " = " + cursor.getInt(0),
                        null);

            } else {
                counter--;

                ContentValues cv = new ContentValues();
                cv.put("productQuantity", counter);

                Db.db_write.update(ListHelper.LIST_TABELA, cv,
                        BaseColumns._ID + " = " + cursor.getInt(0), null);
            }

        }
    }

    /**
     * Deletes the listTable row with that _ID outright, whatever its quantity.
     */
    public void deleteFromListAllByRowId(int rowId) {

        Db.db_write.delete(ListHelper.LIST_TABELA, BaseColumns._ID + " = " + rowId, null);
    }

    /**
     * Deletes the list's product rows first, then its listsTable row, both keyed by the ID read
     * from the list row. An unknown name gives ID -1, and nothing is deleted when no row has that
     * _ID.
     */
    public void deleteListByName(String listName) {

        String query = "SELECT * FROM " + ListHelper.LISTS_OF_CARTS_TABELA + " WHERE " + BaseColumns._ID
                + " = " + getListId(listName);

        Cursor cursor = Db.db_read.rawQuery(query, null);

        if (cursor.getCount() > 0) {

            cursor.moveToFirst();

            Db.db_write.delete(ListHelper.LIST_TABELA,
                    ListHelper.LIST_ID + " = " + cursor.getInt(0), null);

            Db.db_write.delete(ListHelper.LISTS_OF_CARTS_TABELA,
                    BaseColumns._ID + " = " + cursor.getInt(0), null);
        }
    }
}
