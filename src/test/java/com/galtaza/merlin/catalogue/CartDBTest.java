/*
 * Drives CartDB against the database Db.openDB opens, with products fetched from the test server,
 * and checks the rows, the sum and the unit count after each add and delete. A third test fills
 * the cart and reads the totals in Merlin's action bar. The helpers at the end read CartDB's
 * static sum and one row by product id, so each check reflects every write made before it.
 */
package com.galtaza.merlin.catalogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.galtaza.merlin.Merlin;
import com.galtaza.merlin.R;
import com.galtaza.merlin.connect.request.CategoryRequest;
import com.galtaza.merlin.connect.request.DetailsRequest;
import com.galtaza.merlin.connect.response.Details;
import com.galtaza.merlin.connect.response.Product;
import com.galtaza.merlin.db.Db;
import com.galtaza.merlin.db.module.CartDB;

import org.junit.Test;

/** The cart in SQLite (cardTable): units added and taken off, the sum and count the action bar shows. */
public class CartDBTest extends CatalogueHost {

    @Test
    public void unitsAddUpComeOffOneByOneAndTheSumAndCountFollow() {
        Db.openDB(app);
        CartDB cart = new CartDB();
        Details chlopi = fetch(new DetailsRequest("/shop/product/102", 102)); // 24,99; stocks 1021, 1022
        Product tom = fetch(new CategoryRequest("/content/products/12", 1)).products.get(0); // 1001; 19,99
        // Two saves of the same product add up: 3 + 2 give the one row of quantity 5 checked
        // below, not two rows.
        cart.saveDetailsToDbCount(Db.db_write, chlopi, "/shop/product/102", 3);
        cart.saveDetailsToDbCount(Db.db_write, chlopi, "/shop/product/102", 2);
        cart.saveProductToCart(tom);
        cart.saveProductToCart(tom);
        // 5 × 24,99 + 2 × 19,99 = 124,95 + 39,98 = 164,93 over 7 units, while the counter below
        // counts distinct products: 2.
        assertSum(5 * 24.99 + 2 * 19.99, 7);
        assertEquals(2, cart.getCounterOfItemInCart().intValue());
        // The stored stock is the last of the two stock ids, 1022; a product saved from a list
        // cell gets stock 0 and a url built from its id.
        assertRow(cart, 102, 5, 1022, "/shop/product/102");
        assertRow(cart, 1001, 2, 0, "/shop/product/1001");

        // Each delete takes off one unit: 5 − 4 leaves 1, and the fifth delete removes the row, so
        // loadDataById then returns null.
        for (int i = 0; i < 4; i++) {
            cart.deleteFromCart(102);
        }
        assertEquals(1, cart.getQuantity(102).intValue());
        cart.deleteFromCart(102);
        assertNull(cart.loadDataById(102));
        assertSum(2 * 19.99, 2);
        cart.deleteFromCart(1001);
        cart.deleteFromCart(1001);
        assertSum(0, 0);
    }

    @Test
    public void aProductSentWithoutImagesIsStoredWithThePlaceholder() {
        Db.openDB(app);
        Details rejs = fetch(new DetailsRequest("/shop/product/301", 301));
        rejs.images.clear(); // sent without images, as Solaris is
        new CartDB().saveDetailsToDbCount(Db.db_write, rejs, "/shop/product/301", 2);
        Cursor row = new CartDB().loadDataById(301);
        row.moveToFirst();
        assertEquals("Brak zdjęcia", row.getString(row.getColumnIndex("productImage")));
        assertEquals(2, row.getInt(row.getColumnIndex("productQuantity")));
        row.close();
    }

    @Test
    public void actionBarShowsTheSumAndCapsTheCounterAt99() {
        // 99 units of product 101 at 29,90 give 99 × 29,90 = 2960,10, shown with a space for
        // thousands and a decimal comma; a count of 99 already reads 99+.
        addToCart(101, 99);
        View bar = launch(Merlin.class, new Intent(app, Merlin.class)).getSupportActionBar().getCustomView();
        assertEquals("2 960,10 zł", text(bar, R.id.cart_sume_price));
        assertEquals("99+", text(bar, R.id.action_add_cart_counter));
    }

    private static void assertSum(double sum, int units) {
        Object[] cart = CartDB.getSumOfCart();
        // The sum comes back as a Float and is compared within 0.01 to absorb float rounding; the
        // count is compared as a boxed object, so it must be an Integer.
        assertEquals(sum, (Float) cart[0], 0.01);
        assertEquals(units, cart[1]);
    }

    private static void assertRow(CartDB cart, int id, int quantity, int stock, String url) {
        // The cursor is moved to its first row before reading and is closed afterwards.
        Cursor row = cart.loadDataById(id);
        row.moveToFirst();
        assertEquals(quantity, row.getInt(row.getColumnIndex("productQuantity")));
        assertEquals(stock, row.getInt(row.getColumnIndex("productStock")));
        assertEquals(url, row.getString(row.getColumnIndex("productUrl")));
        row.close();
    }
}
