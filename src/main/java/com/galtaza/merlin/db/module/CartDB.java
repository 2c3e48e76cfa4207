/*
 * Keeps a shopping cart in one SQLite table, one row per product id holding name, first image,
 * unit price, quantity, details URL, a delivery unit code with its amount, and a stock id. The add
 * methods look the id up through the shared read handle db_read. They insert a new row with a
 * starting quantity when the id is absent, and otherwise raise the stored quantity. Details
 * objects are turned into an id by getProductId before any lookup, so adds, lookups and deletes
 * for the same Details resolve to the same row. Totals, the latest delivery estimate and an order
 * map are read back from this table.
 */
package com.galtaza.merlin.db.module;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galtaza.merlin.connect.post.helpers.OrderItem;
import com.galtaza.merlin.connect.response.Details;
import com.galtaza.merlin.connect.response.Product;
import com.galtaza.merlin.connect.response.helpers.Availability;
import com.galtaza.merlin.connect.response.helpers.Parameter;

import java.util.HashMap;
import java.util.Map;

import static com.galtaza.merlin.db.Db.db_read;
import static com.galtaza.merlin.db.Db.db_write;
import static com.galtaza.merlin.db.module.CartDB.CartHelper.*;

public class CartDB {

    /**
     * Table and column names, statically imported above so every query in this class uses them
     * unqualified.
     */
    public abstract class CartHelper {
        public static final String CART_TABELA = "cardTable";

        public static final String CART_PROD_ID = "productId";
        public static final String CART_PROD_NAME = "productName";
        public static final String CART_PROD_IMAGE = "productImage";
        public static final String CART_PROD_PRICE = "productPrice";
        public static final String CART_PROD_COUNT = "productQuantity";

        public static final String CART_PROD_URL = "productUrl";
        public static final String CART_PROD_DELIVERY = "productDeliveryDate";
        public static final String CART_PROD_DATE_SIZE = "productDateSize";

        public static final String CART_PROD_STOCK = "productStock";




    }

    /**
     * Adds one unit of the product, keyed by the id getProductId derives from it.
     */
    public void saveDetailsToDb(SQLiteDatabase writeDb, Details product, String url){

        saveDetailsToDb(writeDb, product, getProductId(product), url);
    }


    /**
     * The lookup goes through db_read while the write uses the passed writeDb, so the next call
     * finds a just-inserted row only if both handles see the same database.
     */
    public void saveDetailsToDb(SQLiteDatabase writeDb, Details product, Integer id, String url){

        String selectQuery = "SELECT * FROM "+CART_TABELA+" WHERE "+CART_PROD_ID+" = "+id;
        Cursor cursor = db_read.rawQuery(selectQuery, null);

        // A new row starts at quantity 1 and stores the delivery unit as a code from
        // getDeliveryDate(Availability), with the amount kept in its own column.
        if (cursor.getCount() <=0){ // not in db

            ContentValues data = new ContentValues();
            data.put(CART_PROD_ID, id);
            data.put(CART_PROD_NAME, product.name);

            // An empty list or a null first entry falls back to the placeholder text.
            if(!product.images.isEmpty() && product.images.get(0) != null)
                data.put(CART_PROD_IMAGE, product.images.get(0));
            else
                data.put(CART_PROD_IMAGE, "Brak zdjęcia");

            data.put(CART_PROD_PRICE, product.price);
            data.put(CART_PROD_COUNT, 1);

            data.put(CART_PROD_URL, url);

            data.put(CART_PROD_DATE_SIZE, getDeliveryDate(product.available));
            data.put(CART_PROD_DELIVERY, product.available.in);

            data.put(CART_PROD_STOCK, getStockId(product));

            writeDb.insert(CART_TABELA, null, data);



        } else {
            // If several rows share the id, the last one returned is incremented, and column 0 is
            // taken as its _id for the update. Example: a stored quantity of 2 becomes 3.
            cursor.moveToLast();
            int counter = cursor.getInt(cursor.getColumnIndex(CART_PROD_COUNT));
            ContentValues data = new ContentValues();
            data.put(CART_PROD_COUNT, counter +1);

            writeDb.update(CART_TABELA, data, "_id = "+cursor.getInt(0), null);
        }

        cursor.close();

    }



    /**
     * Same as saveDetailsToDb, but adds count units instead of one.
     */
    public void saveDetailsToDbCount(SQLiteDatabase writeDb, Details product, String url, int count){

        saveDetailsToDbCount(writeDb, product, getProductId(product), url, count);
    }


    public void saveDetailsToDbCount(SQLiteDatabase writeDb, Details product, Integer id, String url, int count){

        String selectQuery = "SELECT * FROM "+CART_TABELA+" WHERE "+CART_PROD_ID+" = "+id;
        Cursor cursor = db_read.rawQuery(selectQuery, null);

        // A new row starts at quantity count itself.
        if (cursor.getCount() <=0){ // not in db

            ContentValues data = new ContentValues();
            data.put(CART_PROD_ID, id);
            data.put(CART_PROD_NAME, product.name);

            if(!product.images.isEmpty() && product.images.get(0) != null)
                data.put(CART_PROD_IMAGE, product.images.get(0));
            else
                data.put(CART_PROD_IMAGE, "Brak zdjęcia");

            data.put(CART_PROD_PRICE, product.price);
            data.put(CART_PROD_COUNT, count);

            data.put(CART_PROD_URL, url);

            data.put(CART_PROD_DATE_SIZE, getDeliveryDate(product.available));
            data.put(CART_PROD_DELIVERY, product.available.in);

            data.put(CART_PROD_STOCK, getStockId(product));


            writeDb.insert(CART_TABELA, null, data);



        } else {
            cursor.moveToLast();
            int counter = cursor.getInt(cursor.getColumnIndex(CART_PROD_COUNT));
            ContentValues data = new ContentValues();
            // Example: a stored quantity of 2 with count 3 becomes 5.
            data.put(CART_PROD_COUNT, counter +count);

            writeDb.update(CART_TABELA, data, "_id = "+cursor.getInt(0), null);
        }

        cursor.close();

    }



    /**
     * Adds one unit from a list-level Product, which carries its own id and details URI; unlike
     * the Details path it writes through db_write and stores stock id 0.
     */
    public void saveProductToCart(Product product){
        String selectQuery = "SELECT * FROM "+CART_TABELA+" WHERE "+CART_PROD_ID+" = "+product.id;
        Cursor cursor = db_read.rawQuery(selectQuery, null);

        if (cursor.getCount() <=0){ // not in db

            ContentValues data = new ContentValues();
            data.put(CART_PROD_ID, product.id);
            data.put(CART_PROD_NAME, product.name);

            if(product.image != null)
                data.put(CART_PROD_IMAGE, product.image);
            else
                data.put(CART_PROD_IMAGE, "Brak zdjęcia");

            data.put(CART_PROD_PRICE, product.price);
            data.put(CART_PROD_COUNT, 1);

            data.put(CART_PROD_URL, product.detailsURI);

            data.put(CART_PROD_DATE_SIZE, getDeliveryDate(product.available));
            data.put(CART_PROD_DELIVERY, product.available.in);

            data.put(CART_PROD_STOCK, 0);

            db_write.insert(CART_TABELA, null, data);


        } else {
            cursor.moveToLast();
            int counter = cursor.getInt(cursor.getColumnIndex(CART_PROD_COUNT));
            ContentValues data = new ContentValues();
            data.put(CART_PROD_COUNT, counter +1);

            db_write.update(CART_TABELA, data, "_id = "+cursor.getInt(0), null);
        }

        cursor.close();
    }


    /**
     * True when at least one row has the id getProductId derives from details.
     */
    public boolean isInCart(Details details){
        String selectQuery = "SELECT * FROM "+CART_TABELA+" WHERE "+CART_PROD_ID+" = "+getProductId(details);
        Cursor cursor = db_read.rawQuery(selectQuery, null);
        boolean inCart = cursor.getCount() > 0;
        cursor.close();
        return inCart;
    }


    /**
     * Returns the id of the second stock entry when there are at least two, otherwise 0, so a
     * single entry also yields 0.
     */
    public Integer getStockId(Details product){
        if(product.stocks.size()>1){
            return product.stocks.get(1).id;
        }
        return 0;
    }

    /**
     * Overwrites the stock id of the first row for orgId and does nothing when the product is not
     * in the cart.
     */
    public void setStockId(Integer orgId, Integer stockId){

        String selectQuery = "SELECT * FROM "+CART_TABELA+" WHERE "+CART_PROD_ID+" = "+orgId;
        Cursor cursor = db_read.rawQuery(selectQuery, null);

        if (cursor.getCount() >0){

            cursor.moveToFirst();
            ContentValues data = new ContentValues();
            data.put(CART_PROD_STOCK, stockId);
            db_write.update(CART_TABELA, data, "_id = "+cursor.getInt(0), null);

        }
    }


    /**
     * Precondition: the derived id is in the cart; the first matching row's quantity is returned.
     */
    public Integer getQuantity(Details details){
        String selectQuery = "SELECT "+CART_PROD_COUNT+" FROM "+CART_TABELA+" WHERE "+CART_PROD_ID+" = "+getProductId(details);
        Cursor cursor = db_read.rawQuery(selectQuery, null);
        cursor.moveToFirst();

        Integer quantity = cursor.getInt(cursor.getColumnIndex(CART_PROD_COUNT));
        cursor.close();
        return quantity;
    }


    /**
     * Same as above for a raw product id, with the same precondition.
     */
    public Integer getQuantity(int id){
        String selectQuery = "SELECT "+CART_PROD_COUNT+" FROM "+CART_TABELA+" WHERE "+CART_PROD_ID+" = "+id;
        Cursor cursor = db_read.rawQuery(selectQuery, null);
        cursor.moveToFirst();

        return cursor.getInt(cursor.getColumnIndex(CART_PROD_COUNT));
    }

    /**
     * The inner query gives each row's price times quantity and its quantity; the outer one sums
     * both. Returns {Float total, Integer units}. Example: rows (10.0 x 2) and (5.5 x 1) give
     * {25.5, 3}.
     */
    public static Object[] getSumOfCart(){
        String sum = "SELECT SUM(price), SUM(count) FROM (SELECT SUM("+CART_PROD_PRICE+" * "+CART_PROD_COUNT+") AS price, "+CART_PROD_COUNT+" AS count FROM "+CART_TABELA+" GROUP BY _id )";
        Cursor sumCurson = db_read.rawQuery(sum, null);
        sumCurson.moveToFirst();

        Object[] sumObj = {sumCurson.getFloat(0), sumCurson.getInt(1)};
        sumCurson.close();

        return sumObj;
    }


    /**
     * Prefers productId. Otherwise it scans all stocks and keeps the last non-null id, so stock
     * ids [null, 7, 9] give 9. Returns 0 when neither source has an id.
     */
    public Integer getProductId(Details product){
        Integer productId = 0;
        if(product.productId != null){
            productId = product.productId;
        }else {
            for (Parameter parameter : product.stocks){
                if(parameter.id!=null){
                    productId = parameter.id;
                }
            }
        }
        return productId;
    }



    /**
     * Counts rows, that is distinct cart entries, not the summed quantities.
     */
    public Integer getCounterOfItemInCart(){
        String selectQuery = "SELECT * FROM "+CART_TABELA;
        Cursor cursor = db_read.rawQuery(selectQuery, null);
        return cursor.getCount();
    }


    /**
     * Returns null instead of an empty cursor, so callers must check for null; a non-null cursor
     * is left open for the caller to close.
     */
    public Cursor loadCart(){
        String selectQuery = "SELECT * FROM "+CART_TABELA;
        Cursor cursor = db_read.rawQuery(selectQuery, null);
        if(cursor.getCount() <= 0){
            cursor = null;
        }
        return cursor;
    }


    /**
     * Same null-for-empty rule as loadCart, filtered to one product id.
     */
    public Cursor loadDataById(int id){
        String selectQuery = "SELECT * FROM "+CART_TABELA+" WHERE "+CART_PROD_ID+" = "+id;
        Cursor cursor = db_read.rawQuery(selectQuery, null);
        if(cursor.getCount() <= 0){
            cursor = null;
        }
        return cursor;
    }


    public void deleteFromCart(Details product){
        deleteFromCart(getProductId(product));
    }
    /**
     * Removes one unit from the first row for id. A quantity of 1 deletes the row, and any other
     * value is lowered by one. Ids not in the cart are ignored.
     */
    public void deleteFromCart(int id){

        String selectQuery = "SELECT * FROM "+CART_TABELA+" WHERE "+CART_PROD_ID+" = "+id;
        Cursor cursor = db_read.rawQuery(selectQuery, null);


        if (cursor.getCount() >0){


            cursor.moveToFirst();
            int counter = cursor.getInt(cursor.getColumnIndex(CART_PROD_COUNT));

            if(counter == 1){

                db_write.delete(CART_TABELA, "_id = "+cursor.getInt(0), null);

            } else {

                ContentValues data = new ContentValues();
                data.put(CART_PROD_COUNT, counter - 1);
                db_write.update(CART_TABELA, data, "_id = "+cursor.getInt(0), null);

            }


        }
    }


    /**
     * First keeps only rows with the highest unit code, then takes the MAX of the delivery amount
     * among them; with a single MAX aggregate, SQLite fills the other columns from the row holding
     * that maximum. Rows with code 3 outrank both known units and map to an empty unit, so the
     * result then ends in a space.
     */
    public String getMaxDeliveryDateFromCart(){
        String selectQuery = "SELECT *, MAX("+CART_PROD_DELIVERY+") FROM "+CART_TABELA+" WHERE "+CART_PROD_DATE_SIZE+"  = (SELECT MAX( " +CART_PROD_DATE_SIZE+") FROM "+CART_TABELA+");";
        Cursor cursor = db_read.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        String unit = "";
        switch (cursor.getInt(cursor.getColumnIndex(CART_PROD_DATE_SIZE))){
            case 1: unit = "godz."; break;
            case 2: unit = "dni"; break;
        }

        return cursor.getString(cursor.getColumnIndex(CART_PROD_DELIVERY))+" "+unit;
    }


    /**
     * Turns unit code 1 or 2 back into its stored unit text; any other code gives an empty string.
     */
    public String getDeliveryDate(int unitCode){
        String unit = "";
        switch (unitCode){
            case 1: unit = "godz."; break;
            case 2: unit = "dni"; break;
        }
        return unit;
    }

    /**
     * Encodes the availability unit as 1 or 2 for the two known unit strings, and 3 for the empty
     * string or anything else. getMaxDeliveryDateFromCart relies on this order when it picks the
     * highest code.
     */
    public Integer getDeliveryDate(Availability availability){
        switch (availability.unit){
            case "godz.": return 1;
            case "dni": return 2;
            case "": return 3;
        }
        return 3;
    }



    /**
     * Precondition: a row for id exists; its quantity is raised by one.
     */
    public void addToCartOneById(int id){
        String selectQuery = "SELECT * FROM "+CART_TABELA+" WHERE "+CART_PROD_ID+" = "+id;
        Cursor cursor = db_read.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        int counter = cursor.getInt(cursor.getColumnIndex(CART_PROD_COUNT));
        ContentValues data = new ContentValues();
        data.put(CART_PROD_COUNT, counter + 1);
        db_write.update(CART_TABELA, data, "_id = "+cursor.getInt(0), null);
    }


    /**
     * Deletes the first row for id whatever its quantity, unlike deleteFromCart, which removes one
     * unit.
     */
    public void deleteAllById(int id){
        String selectQuery = "SELECT * FROM "+CART_TABELA+" WHERE "+CART_PROD_ID+" = "+id;
        Cursor cursor = db_read.rawQuery(selectQuery, null);

        if (cursor.getCount() >0) {
            cursor.moveToFirst();
            db_write.delete(CART_TABELA, "_id = " + cursor.getInt(0), null);
        }

    }

    /**
     * Empties the whole table.
     */
    public void clearCart(){
        db_write.delete(CART_TABELA, null,null);
    }



    /**
     * Builds an order map keyed by product id with each row's quantity and unit price. Rows
     * sharing an id overwrite earlier ones, so the last row wins.
     */
    public Map<Integer, OrderItem> genCartToOrder(){
        Map<Integer, OrderItem> cart = new HashMap<>();

        Cursor cardCursor = loadCart();
        // loadCart returns null for an empty cart
        if (cardCursor == null) {
            return cart;
        }
        // The fresh cursor sits before the first row, so moveToNext visits every row starting with
        // the first.
        while (cardCursor.moveToNext()){

            OrderItem item = new OrderItem();
            item.id = cardCursor.getInt(cardCursor.getColumnIndex(CART_PROD_ID));
            item.quantity = cardCursor.getInt(cardCursor.getColumnIndex(CART_PROD_COUNT));
            item.price = cardCursor.getFloat(cardCursor.getColumnIndex(CART_PROD_PRICE));

            cart.put(item.id, item);
        }

        return cart;
    }




}
