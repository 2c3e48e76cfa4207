/*
 * Binds each product to a row that shows its name and the quantity and value of the OrderItem with
 * the same id. The OrderItem is found by a linear scan of the order lines passed to the
 * constructor. Rows are recycled through a ViewHolder kept in the view's tag, so the three
 * findViewById calls run only when a row is first inflated. Each value is formatted as Polish
 * currency.
 */
package com.galtaza.merlin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galtaza.merlin.R;
import com.galtaza.merlin.connect.response.Product;
import com.galtaza.merlin.connect.response.helpers.OrderItem;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

/**
 * One row per ordered product: its name, and the quantity and value of the order line with the
 * same id.
 */
public class OrderDetailsAdapter extends ArrayAdapter<Product> {
    /**
     * Created once per adapter for the pl-PL locale, so every row shows the same currency symbol
     * and the same decimal and grouping separators.
     */
    private final NumberFormat formater = NumberFormat.getCurrencyInstance(new Locale("pl", "PL"));
    /**
     * Stored as given and never copied or sorted; getOrderItem scans it in list order.
     */
    private final List<OrderItem> orderItems;

    static class ViewHolder {
        TextView name;
        TextView quantity;
        TextView value;

        public ViewHolder(View view) {
            name = (TextView) view.findViewById(R.id.order_details_row_name);
            quantity = (TextView) view.findViewById(R.id.order_details_row_quantity);
            value = (TextView) view.findViewById(R.id.order_details_row_value);
        }
    }

    public OrderDetailsAdapter(Context context, List<Product> products, List<OrderItem> orderItems) {
        super(context, R.layout.order_details_row, products);
        this.orderItems = orderItems;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Product product = getItem(position);
        OrderItem item = getOrderItem(product.id);
        ViewHolder holder;
        // A null convertView means nothing can be recycled, so a row is inflated and its holder is
        // attached as the tag. Otherwise the holder stored earlier is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.order_details_row, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setText(product.name);
        holder.quantity.setText("Ilość: " + item.quantity);
        holder.value.setText(formater.format(item.value));

        return convertView;
    }

    /**
     * Returns the first order line whose id equals productId, or null when none matches. equals is
     * used rather than == so that boxed ids outside Integer's small-value cache still match. Each
     * bind can walk the whole list, so its cost grows with the number of order lines.
     */
    private OrderItem getOrderItem(Integer productId) {
        for (OrderItem item : orderItems) {
            if (productId.equals(item.id)) {
                return item;
            }
        }
        return null;
    }
}
