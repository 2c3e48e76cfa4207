/*
 * Lazily opens one shared DBHandler and keeps static writable and readable handles to it. openDB
 * must run before db_write or db_read are used, and later calls reuse the first context.
 */
package com.galtaza.merlin.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Db {

   public static DBHandler DBinstance = null;
   public static SQLiteDatabase db_write;
   public static SQLiteDatabase db_read;

        
        public static void openDB( Context context ){
            if (DBinstance == null){
                DBinstance = new DBHandler(context);
                db_write = DBinstance.getWritableDatabase();
                db_read = DBinstance.getReadableDatabase();
            }
        }

}
