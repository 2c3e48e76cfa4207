/*
 * Shows delivery methods, one row each with the carrier name and the price formatted as Polish
 * currency. getView inflates a row only when no recycled view is passed, and it keeps the row's
 * view holder in the view tag. Later calls that get that view back reuse the text views already
 * looked up.
 */
package com.galtaza.merlin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galtaza.merlin.R;
import com.galtaza.merlin.connect.response.delivery.DeliveryMethod;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class DeliveryAdapter extends ArrayAdapter<DeliveryMethod>{
    /**
     * One formatter is built per adapter and reused for every row; the pl-PL locale fixes the
     * currency symbol, decimal separator and digit grouping.
     */
    private final NumberFormat formater =  NumberFormat.getCurrencyInstance(new Locale("pl","PL"));

    static class ViewHolder {
        @InjectView(R.id.delivery_list_row_name)
        TextView name;
        @InjectView(R.id.delivery_list_row_price)
        TextView price;
        public ViewHolder(View view) {
            ButterKnife.inject(this,view);
        }
    }

    public DeliveryAdapter(Context context,List<DeliveryMethod> methods) {
        super(context, R.layout.delivery_type_row,methods);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeliveryMethod item = getItem(position);

        ViewHolder holder;
        if(convertView == null){
            convertView =  LayoutInflater.from(getContext()).inflate(R.layout.delivery_type_row,parent,false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setText(item.carrierName);
        // The price text is a fixed label followed by the formatted amount.
        holder.price.setText("Koszt dostawy "+formater.format(item.price));

        return convertView;
    }
}
