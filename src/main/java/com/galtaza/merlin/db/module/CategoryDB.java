/*
 * Stores a category tree in one flat table, with each row linked to its parent's id, and reads it
 * back by id, section and parent. The two-argument save clears the table and starts the recursive
 * insert at parent 0 inside one transaction, so a failure anywhere leaves the previous rows in
 * place. Lookups use the shared db_read handle, while saves take the writable database as a
 * parameter.
 */
package com.galtaza.merlin.db.module;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galtaza.merlin.connect.response.Category;

import java.util.ArrayList;

import static com.galtaza.merlin.db.Db.db_read;

public class CategoryDB {

    /**
     * Table and column names used by every query here.
     */
    public abstract class CategoryHelper{
        public static final String CAT_TABELA = "categories";

        public static final String CAT_ID = "catId";
        public static final String CAT_NAME = "catName";
        public static final String CAT_PARENT = "catParent";
        public static final String CAT_URL = "catUrl";
        public static final String CAT_HAS_CHILD = "catHaveChild";
        public static final String CAT_SECTION = "catSection";
        public static final String CAT_ROOT = "catRoot";

    }


    public CategoryDB() {
    }

    /**
     * Each recursion level opens a nested transaction on writeDb. If any insert fails at any
     * depth, the failure is swallowed and the whole outer transaction, with the DELETE before it,
     * rolls back when it ends.
     */
    public void saveCategoryToDb(SQLiteDatabase writeDb, ArrayList<Category> categories, int parent) {

        writeDb.beginTransaction();

        try {

            for (Category category : categories) {
                ContentValues data = new ContentValues();
                // A category without an id is stored under its section number, and its children
                // use that same value as their parent id.
                data.put(CategoryHelper.CAT_ID, category.id == null ? category.section : category.id);
                data.put(CategoryHelper.CAT_NAME, category.name);
                data.put(CategoryHelper.CAT_PARENT, parent);
                // Without a products URI, the URL is built from the section number.
                data.put(CategoryHelper.CAT_URL, category.productsURI == null ? "/content/products/" + category.section : category.productsURI);
                // 1 only for a non-null, non-empty children list.
                data.put(CategoryHelper.CAT_HAS_CHILD, category.children == null ? 0 : category.children.size() == 0 ? 0 : 1);
                data.put(CategoryHelper.CAT_SECTION, category.section);
                // 0 for top-level rows and for rows whose section equals their parent, otherwise
                // the section. Example: parent 5 with section 2 stores 2; parent 5 with section 5
                // stores 0.
                data.put(CategoryHelper.CAT_ROOT, parent == 0 || category.section == parent ? 0 : category.section);


                writeDb.insertOrThrow(CategoryHelper.CAT_TABELA, null, data);

                if (category.children != null) {
                    saveCategoryToDb(writeDb, category.children,
                            category.id == null ? category.section : category.id);
                }
            }

            writeDb.setTransactionSuccessful();
        } catch (Exception e){
           // Returning here skips setTransactionSuccessful, so endTransaction in finally marks
           // this level as failed.
           return;
        }finally {
            writeDb.endTransaction();
        }
    }


    /**
     * Matches only a row whose id equals its section, that is a section's own entry; returns an
     * empty string when none exists.
     */
    public String getUrlById(Integer id){
        String url = "";
        String selectQuery = "SELECT * FROM "+CategoryHelper.CAT_TABELA+" WHERE "+CategoryHelper.CAT_ID+" = "+id+" AND "+CategoryHelper.CAT_SECTION+" = "+id;
        Cursor cursor = db_read.rawQuery(selectQuery, null);

        if(cursor.getCount() > 0){
            cursor.moveToFirst();
            url = cursor.getString(cursor.getColumnIndex(CategoryHelper.CAT_URL));
        }
        cursor.close();
        return url;
    }

    /**
     * For the row with this id in section root, returns id itself when the row has children, else
     * its parent id. Returns 0 when no row matches.
     */
    public Integer getCatIdIfChild(Integer id, Integer root){
        String selectQuery = "SELECT * FROM "+CategoryHelper.CAT_TABELA+" WHERE "+ CategoryHelper.CAT_ID +" = "+id+" AND "+CategoryHelper.CAT_SECTION+" = "+root;
        Cursor cursor = db_read.rawQuery(selectQuery, null);

        try {
            if(cursor.getCount() > 0){
                cursor.moveToFirst();
                if(cursor.getInt(cursor.getColumnIndex(CategoryHelper.CAT_HAS_CHILD)) == 1)
                    return id;
                else
                    return cursor.getInt(cursor.getColumnIndex(CategoryHelper.CAT_PARENT));
            }

            return 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns the name of the row with this id in section root, or a fixed default label when none
     * matches.
     */
    public String getCatName(Integer id, Integer root){
        String selectQuery = "SELECT * FROM "+CategoryHelper.CAT_TABELA+" WHERE "+ CategoryHelper.CAT_ID +" = "+id +" AND "+CategoryHelper.CAT_SECTION+" = "+root;
        Cursor cursor = db_read.rawQuery(selectQuery, null);
        try {
            if(cursor.getCount() > 0){
                cursor.moveToFirst();
                return cursor.getString(cursor.getColumnIndex(CategoryHelper.CAT_NAME));
            }

            return "DZIAŁY";
        } finally {
            cursor.close();
        }
    }


    /**
     * The DELETE runs in one transaction with the inserts, so a failed save keeps the stored rows.
     */
    public void saveCategoryToDb(SQLiteDatabase writeDb, ArrayList<Category> categories) {
        writeDb.beginTransaction();
        try {
            writeDb.execSQL("DELETE FROM " + CategoryHelper.CAT_TABELA);
            // Parent 0 marks the top level, which categoryListFromDb later queries with
            // activeSection 0.
            saveCategoryToDb(writeDb, categories, 0);
            writeDb.setTransactionSuccessful();
        } finally {
            writeDb.endTransaction();
        }
    }



    /**
     * Returns the rows whose parent is activeSection, with an extra constant column: 0 for the top
     * level, 1 for any child list. The cursor is never null and is left for the caller to close.
     */
    public Cursor categoryListFromDb(int activeSection, int idSection){

        Cursor readCursor;

        if(activeSection == 0){
            String activeSelectQuery = "SELECT * , 0 FROM "+CategoryHelper.CAT_TABELA+" WHERE "+CategoryHelper.CAT_PARENT+" = "+activeSection;
            readCursor = db_read.rawQuery(activeSelectQuery, null);
        } else {
            String childSelectQuery = "SELECT * , 1 FROM "+CategoryHelper.CAT_TABELA+" WHERE "+CategoryHelper.CAT_PARENT+" = "+activeSection;
            readCursor = db_read.rawQuery(childSelectQuery, null);
        }

        return readCursor;


    }

}
