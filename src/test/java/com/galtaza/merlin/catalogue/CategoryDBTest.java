package com.galtaza.merlin.catalogue;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.galtaza.merlin.connect.request.BestselerRequest;
import com.galtaza.merlin.connect.response.Categories;
import com.galtaza.merlin.connect.response.Category;
import com.galtaza.merlin.db.Db;
import com.galtaza.merlin.db.module.CartDB;
import com.galtaza.merlin.db.module.CategoryDB;

import org.junit.Test;

/** The category tree stored flat in SQLite (categories) and the queries the left menu and headers make. */
public class CategoryDBTest extends CatalogueHost {

    @Test
    public void treeIsStoredFlatReadByParentNameAndChildrenAndKeptWhenASaveFails() {
        Db.openDB(app);
        Categories tree = fetch(new BestselerRequest());
        Category press = new Category(); // a section sent without id and productsURI
        press.name = "Prasa";
        press.section = 4;
        tree.add(press);
        CategoryDB db = new CategoryDB();
        db.saveCategoryToDb(Db.db_write, tree);
        db.saveCategoryToDb(Db.db_write, tree); // a new save replaces the old rows

        assertEquals(4, db.categoryListFromDb(0, 0).getCount());
        assertEquals(3, db.categoryListFromDb(1, 1).getCount());
        assertEquals(2, db.categoryListFromDb(11, 11).getCount());
        assertEquals(0, db.categoryListFromDb(12, 12).getCount());
        Cursor top = db.categoryListFromDb(0, 0);
        top.moveToLast();
        assertEquals(4, top.getInt(top.getColumnIndex("catId")));
        assertEquals("/content/products/4", top.getString(top.getColumnIndex("catUrl")));
        assertEquals(0, top.getInt(top.getColumnIndex("catHaveChild")));
        Cursor poems = db.categoryListFromDb(11, 11);
        poems.moveToLast();
        assertEquals("Poezja", poems.getString(poems.getColumnIndex("catName")));
        assertEquals(1, poems.getInt(poems.getColumnIndex("catRoot"))); // below a section's child: the section
        Cursor books = db.categoryListFromDb(1, 1);
        books.moveToFirst();
        assertEquals(0, books.getInt(books.getColumnIndex("catRoot"))); // right below its section: 0

        assertEquals("Kryminał", db.getCatName(12, 1));
        assertEquals("DZIAŁY", db.getCatName(12, 2));
        assertEquals("DZIAŁY", db.getCatName(0, 0));
        assertEquals(11, db.getCatIdIfChild(11, 1).intValue()); // has children: itself
        assertEquals(11, db.getCatIdIfChild(112, 1).intValue()); // a leaf: its parent
        assertEquals(0, db.getCatIdIfChild(99, 1).intValue());
        assertEquals("/content/products/2", db.getUrlById(2));
        assertEquals("", db.getUrlById(21)); // only sections, whose id is their section

        Category nameless = new Category(); // a row the table refuses: catName is NOT NULL
        nameless.section = 5;
        tree.add(nameless);
        db.saveCategoryToDb(Db.db_write, tree);
        assertEquals(4, db.categoryListFromDb(0, 0).getCount()); // the failed save keeps the stored tree
    }

    @Test
    public void anUpgradeMakesTheTablesAnew() {
        addToCart(101, 1);
        Db.DBinstance.onUpgrade(Db.db_write, 1, 2); // as SQLiteOpenHelper calls it once the version is raised
        assertEquals(0, new CartDB().getCounterOfItemInCart().intValue());
    }
}
