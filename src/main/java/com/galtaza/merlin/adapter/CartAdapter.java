/*
 * Shows cart rows from a database cursor, each with name, thumbnail, line total (unit price times
 * quantity) and count, plus buttons to delete the entry, add one or remove one. Every button
 * listener first writes through CartDB and then calls refresh, which reloads the cursor (except
 * after a delete), tells the hosting BaseActivity to refresh its cart and updates the sum of the
 * fragment tagged "cartF", switching its layout when the cart is empty. The constructor needs a
 * BaseActivity context for these calls.
 */
package com.galtaza.merlin.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtaza.merlin.BaseActivity;
import com.galtaza.merlin.R;
import com.galtaza.merlin.db.module.CartDB;
import com.galtaza.merlin.ui.cart.CartFragment;
import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.util.Locale;

public class CartAdapter extends CursorAdapter {
    private final NumberFormat formater = NumberFormat.getCurrencyInstance(new Locale("pl", "PL"));
    private CartDB cartDB;
    private BaseActivity fullScreen;

    public CartAdapter(Context context, Cursor c) {
        // The true flag asks CursorAdapter to requery automatically when the cursor's content
        // changes.
        super(context, c, true);
        cartDB = new CartDB();
        fullScreen = (BaseActivity) context;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        return LayoutInflater.from(context).inflate(R.layout.cart_row, viewGroup, false);
    }

    /**
     * With isDeleted true the cursor is not reloaded, because the fragment already dismissed the
     * row. Otherwise a fresh cart cursor is swapped in before getCount is checked, so an empty
     * cart switches the fragment to its empty view.
     */
    private void refresh(boolean isDeleted) {
        if (!isDeleted) this.changeCursor(cartDB.loadCart());
        fullScreen.refreshCart(false);
        CartFragment cart = (CartFragment) fullScreen.getSupportFragmentManager().findFragmentByTag("cartF");
        if (cart != null) {
            cart.refreshSum();
            if (getCount() < 1) cart.setLayout();
        }
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        Button delButtom = (Button) view.findViewById(R.id.cart_delete_button);
        Button plusButton = (Button) view.findViewById(R.id.cart_add_button);
        Button minusButtom = (Button) view.findViewById(R.id.card_del_one);
        ImageView smalImage = (ImageView) view.findViewById(R.id.cart_image_small);
        TextView price = (TextView) view.findViewById(R.id.cart_price_row);
        TextView name = (TextView) view.findViewById(R.id.cart_price);
        TextView counter = (TextView) view.findViewById(R.id.cart_count);
        // All values are read by column name from the row the cursor currently points at.
        String nameS = cursor.getString(cursor.getColumnIndex("productName"));
        String image = cursor.getString(cursor.getColumnIndex("productImage"));
        Float priceF = cursor.getFloat(cursor.getColumnIndex("productPrice"));
        Integer countI = cursor.getInt(cursor.getColumnIndex("productQuantity"));
        // Line total, e.g. price 19.99 with quantity 3 formats 59.97 as Polish currency.
        price.setText(formater.format(priceF * countI));
        counter.setText(countI.toString());
        Picasso.with(context).load("http://shop.example/" + image).into(smalImage);

        name.setText(nameS);
        // Each listener captures the product id, and the delete listener also captures the cursor
        // position, at bind time; rebinding a row replaces these listeners.
        delButtom.setOnClickListener(new DeleteEntryOnClicklistener(cursor.getInt(cursor.getColumnIndex("productId")), cursor.getPosition()));
        plusButton.setOnClickListener(new AddOnOnClicklistener(cursor.getInt(cursor.getColumnIndex("productId")), price));
        minusButtom.setOnClickListener(new MinusOnOnClicklistener(cursor.getInt(cursor.getColumnIndex("productId")), price));
    }


    public class DeleteEntryOnClicklistener implements View.OnClickListener {
        int position;
        int id;

        public DeleteEntryOnClicklistener(int id, int position) {
            this.position = position;
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            // Removes every cart entry for this id, asks the fragment to dismiss the row at the
            // bound position, then refreshes without reloading the cursor.
            cartDB.deleteAllById(id);
            CartFragment cart = (CartFragment) fullScreen.getSupportFragmentManager().findFragmentByTag("cartF");
            if (cart != null) {
                cart.dismisItem(position);
            }
            refresh(true);
        }
    }

    public class AddOnOnClicklistener implements View.OnClickListener {
        private final int id;
        private final TextView price;

        public AddOnOnClicklistener(int id, TextView price) {
            this.id = id;
            this.price = price;
        }


        @Override
        public void onClick(View v) {

            // After one unit is added, refresh reloads the cursor; the row is then read back by
            // id, and the total text is rewritten only when the quantity is above 1, e.g. 2 ×
            // 10.00 gives 20,00 zł.
            cartDB.addToCartOneById(id);
            refresh(false);
            Cursor cursor = cartDB.loadDataById(id);
            cursor.moveToFirst();
            if (cursor.getInt(cursor.getColumnIndex("productQuantity")) > 1) {
                int quantity = cursor.getInt(cursor.getColumnIndex("productQuantity"));
                float price = cursor.getFloat(cursor.getColumnIndex("productPrice"));
                this.price.setText(formater.format(quantity * price));
            }
            // The per-id cursor is closed here; the row cursor is owned by the adapter.
            cursor.close();

        }
    }

    public class MinusOnOnClicklistener implements View.OnClickListener {
        private final int id;
        private final TextView price;

        public MinusOnOnClicklistener(int id, TextView price) {
            this.id = id;
            this.price = price;
        }


        @Override
        public void onClick(View v) {

            // The quantity and price are read before deleteFromCart runs, so a quantity of 3 at
            // 10.00 writes 30,00 zł. The refresh afterwards reloads the cursor.
            Cursor cursor = cartDB.loadDataById(id);
            cursor.moveToFirst();
            if (cursor.getInt(cursor.getColumnIndex("productQuantity")) > 1) {
                int quantity = cursor.getInt(cursor.getColumnIndex("productQuantity"));
                float price = cursor.getFloat(cursor.getColumnIndex("productPrice"));
                this.price.setText(formater.format(quantity * price));
            }
            cursor.close();
            cartDB.deleteFromCart(id);
            refresh(false);

        }
    }
}
