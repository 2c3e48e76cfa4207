/*
 * Background loader that persists a Categories object through CategoryDB when the stored list is
 * empty.
 */
package com.galtaza.merlin.db.loaders;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

import com.galtaza.merlin.connect.response.Categories;
import com.galtaza.merlin.db.Db;
import com.galtaza.merlin.db.module.CategoryDB;

public class SavaCategoriesToDb extends AsyncTaskLoader<Boolean>{

    Categories categories;

    public SavaCategoriesToDb(Context context, Categories categories) {
        super(context);
        this.categories = categories;
    }

    @Override
    public Boolean loadInBackground() {
        CategoryDB catDB = new CategoryDB();
        Cursor c = catDB.categoryListFromDb(0,0);
        // Save categories only when none are stored yet
        if (c.getCount() < 1){
            CategoryDB saveToDB = new CategoryDB();
            // Writes through the shared Db.db_write handle, so Db.openDB must have run before this
            // loader starts.
            saveToDB.saveCategoryToDb(Db.db_write, categories);
        }
        c.close();
        // Returns true whether or not rows were written, so callers cannot tell a save from a
        // skip.
        return true;
    }
}
