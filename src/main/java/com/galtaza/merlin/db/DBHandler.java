/*
 * Defines the local SQLite schema: a categories table, three product tables with nearly identical
 * columns, and a table of named lists with counters. SQLiteOpenHelper calls onCreate the first
 * time merlin.db is opened, and onUpgrade when DB_CAT_VER exceeds the stored version. onUpgrade
 * drops all five tables and rebuilds them, so stored rows are lost on each version change.
 * Failures are logged and rethrown unchecked.
 */
package com.galtaza.merlin.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHandler extends SQLiteOpenHelper {

        private static final String DB_CAT_NAME = "merlin.db";
        /**
         * Raising this number triggers onUpgrade on devices that already have merlin.db.
         */
        private static final int DB_CAT_VER = 1;

        public DBHandler(Context context) {
            
            // The null factory selects the default cursor factory. The file is opened later, on
            // the first getWritableDatabase or getReadableDatabase call.
            super(context, DB_CAT_NAME, null, DB_CAT_VER);
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            try {
                // _id is the autoincrement key. catId is a separate column with no unique
                // constraint, so the same catId may appear in several rows.
                sqLiteDatabase.execSQL("CREATE TABLE categories " +
                        "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "catId INTEGER, " +
                        "catName TEXT NOT NULL, " +
                        "catParent INTEGER, " +
                        "catUrl TEXT, " +
                        "catHaveChild  INTEGER,  " +
                        "catSection INTEGER, " +
                        "catRoot INTEGER);");
                sqLiteDatabase.execSQL("CREATE TABLE cardTable " +
                        "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "productId INTEGER, " +
                        "productName TEXT NOT NULL, " +
                        "productUrl TEXT NOT NULL, " +
                        "productImage TEXT, " +
                        "productPrice  INTEGER,  " +
                        "productQuantity INTEGER," +
                        "productDateSize INTEGER, " +
                        "productStock  INTEGER,  " +
                        "productDeliveryDate TEXT);");
                sqLiteDatabase.execSQL("CREATE TABLE tempList " +
                        "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "productId INTEGER, " +
                        "productName TEXT NOT NULL, " +
                        "productUrl TEXT NOT NULL, " +
                        "productImage TEXT, " +
                        "productStock  INTEGER,  " +
                        "productPrice  INTEGER,  " +
                        "productQuantity INTEGER," +
                        "productDateSize INTEGER, " +
                        "productDeliveryDate TEXT);");
                // listID is NOT NULL, so every row must name a list. No foreign key ties it to
                // listsTable, so the schema itself does not enforce that the list exists.
                sqLiteDatabase.execSQL("CREATE TABLE listTable " +
                        "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "productId INTEGER, " +
                        "productName TEXT NOT NULL, " +
                        "productUrl TEXT NOT NULL, " +
                        "productImage TEXT, " +
                        "productPrice  INTEGER,  " +
                        "productQuantity INTEGER," +
                        "productDateSize INTEGER, " +
                        "productStock  INTEGER,  " +
                        "productDeliveryDate TEXT, " +
                        "listID INTEGER NOT NULL);");
                sqLiteDatabase.execSQL("CREATE TABLE listsTable " +
                        "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "listName TEXT NOT NULL, " +
                        "listCounter INTEGER);");
            }
            catch (SQLException SE){
                Log.e(DBHandler.class.getName(), "Can't create database", SE);
                // Rethrowing makes opening the database fail, rather than continuing with only
                // some tables created.
                throw new RuntimeException(SE);
            }


        }
        

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            try {
                // IF EXISTS lets the loop run even when some tables are missing. Recreating
                // through onCreate keeps one definition of the schema, but all categories, cart
                // and list rows are discarded.
                for (String table : new String[]{"categories", "cardTable", "tempList", "listTable", "listsTable"})
                    sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + table);
                onCreate(sqLiteDatabase);
            }
            catch (SQLException SE){
                Log.e(DBHandler.class.getName(), "Can't create database", SE);
                throw new RuntimeException(SE);
            }
        }
    }
