/*
 * Shows the same cart rows as the other cart adapter, using a white row layout, a delivery-time
 * line and a BaseWithoutMenu host whose fragment is tagged "cartFWithoutMenu". Button listeners
 * write through CartDB and then call refresh, which reloads the cursor unless a row was just
 * dismissed, updates the fragment's sum and calls clearOrder when no rows remain. Unlike the other
 * adapter, refresh never asks the host activity to refresh its cart. Removing the last unit of an
 * item takes the dismiss path, like a delete.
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

import com.galtaza.merlin.BaseWithoutMenu;
import com.galtaza.merlin.R;
import com.galtaza.merlin.db.module.CartDB;
import com.galtaza.merlin.ui.order.CartFragmentWM;
import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.util.Locale;

public class CartAdapterWM extends CursorAdapter {
    private final NumberFormat formater = NumberFormat.getCurrencyInstance(new Locale("pl", "PL"));
    private CartDB cartDB;
    private BaseWithoutMenu fullScreen;

    /**
     * The cast requires the context to be a BaseWithoutMenu; refresh and the listeners depend on
     * it to find the fragment.
     */
    public CartAdapterWM(Context context, Cursor c) {
        super(context, c, true);
        cartDB = new CartDB();
        fullScreen = (BaseWithoutMenu) context;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        // Inflates with the parent's context rather than the context passed in.
        return LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cart_row_white, viewGroup, false);
    }

    /**
     * With isDeleted true the cursor is kept because the fragment has already dismissed the row;
     * otherwise a fresh cart cursor is swapped in before getCount is checked, so an empty cart
     * clears the order.
     */
    private void refresh(boolean isDeleted) {
        if (!isDeleted) this.changeCursor(cartDB.loadCart());
        CartFragmentWM cart = (CartFragmentWM) fullScreen.getSupportFragmentManager().findFragmentByTag("cartFWithoutMenu");
        if (cart != null) {
            cart.refreshSum();
            if (getCount() < 1) cart.clearOrder();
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
        TextView sendTime = (TextView) view.findViewById(R.id.cart_row_send_time);
        String nameS = cursor.getString(cursor.getColumnIndex("productName"));
        String image = cursor.getString(cursor.getColumnIndex("productImage"));
        Float priceF = cursor.getFloat(cursor.getColumnIndex("productPrice"));
        Integer countI = cursor.getInt(cursor.getColumnIndex("productQuantity"));
        // The delivery text is the stored date string, a space, and the text CartDB derives from
        // the row's productDateSize value.
        String time = cursor.getString(cursor.getColumnIndex("productDeliveryDate"))
                + " " + cartDB.getDeliveryDate(cursor.getInt(cursor.getColumnIndex("productDateSize")));
        sendTime.setText(time);
        // Line total, e.g. price 12.50 with quantity 2 formats 25.00 as Polish currency.
        price.setText(formater.format(priceF * countI));
        counter.setText(countI.toString());
        Picasso.with(context).load("http://shop.example/" + image).into(smalImage);
        name.setText(nameS);
        delButtom.setOnClickListener(new DeleteEntryOnClicklistener(cursor.getInt(cursor.getColumnIndex("productId")), cursor.getPosition()));
        plusButton.setOnClickListener(new AddOnOnClicklistener(cursor.getInt(cursor.getColumnIndex("productId")), price));
        // The minus listener also gets the row position, so it can dismiss the row when the last
        // unit is removed.
        minusButtom.setOnClickListener(new MinusOnOnClicklistener(cursor.getInt(cursor.getColumnIndex("productId")),cursor.getPosition(), price));
    }


    public class DeleteEntryOnClicklistener implements View.OnClickListener {
        private final int position;
        private final int id;

        public DeleteEntryOnClicklistener(int id, int position) {
            this.position = position;
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            // Removes every entry for this id, dismisses the bound row in the fragment if present,
            // and then refreshes without reloading the cursor.
            cartDB.deleteAllById(id);
            CartFragmentWM cart = (CartFragmentWM) fullScreen.getSupportFragmentManager().findFragmentByTag("cartFWithoutMenu");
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

            // Adds one unit and reloads before reading the row back by id; the total text is
            // rewritten only when the quantity is above 1.
            cartDB.addToCartOneById(id);
            refresh(false);
            Cursor cursor = cartDB.loadDataById(id);
            cursor.moveToFirst();
            if (cursor.getInt(cursor.getColumnIndex("productQuantity")) > 1) {
                int quantity = cursor.getInt(cursor.getColumnIndex("productQuantity"));
                float price = cursor.getFloat(cursor.getColumnIndex("productPrice"));
                this.price.setText(formater.format(quantity * price));
            }
            cursor.close();

        }
    }

    public class MinusOnOnClicklistener implements View.OnClickListener {
        private final int id;
        private final int position;
        private final TextView price;


        public MinusOnOnClicklistener(int id, int position, TextView price) {
            this.id = id;
            this.position = position;
            this.price = price;
        }


        @Override
        public void onClick(View v) {

            // The cursor is read before any removal, so the quantity checked and shown is the
            // count before this click.
            Cursor cursor = cartDB.loadDataById(id);
            cursor.moveToFirst();
            // Above one unit: deleteFromCart runs, the text is set from the pre-click count (e.g.
            // 3 × 10.00 gives 30,00 zł), and the cursor is reloaded.
            if (cursor.getInt(cursor.getColumnIndex("productQuantity")) > 1) {
                cartDB.deleteFromCart(id);
                int quantity = cursor.getInt(cursor.getColumnIndex("productQuantity"));
                float price = cursor.getFloat(cursor.getColumnIndex("productPrice"));
                this.price.setText(formater.format(quantity * price));
                refresh(false);
            } else {
                // At one unit or fewer, the row is dismissed at its bound position and refresh
                // skips the reload, the same path a delete takes.
                cartDB.deleteFromCart(id);
                CartFragmentWM cart = (CartFragmentWM) fullScreen.getSupportFragmentManager().findFragmentByTag("cartFWithoutMenu");
                if (cart != null) {
                    cart.dismisItem(position);
                }
                refresh(true);
            }
            // The per-id cursor is closed after either branch, once all its values have been read.
            cursor.close();
        }
    }
}
