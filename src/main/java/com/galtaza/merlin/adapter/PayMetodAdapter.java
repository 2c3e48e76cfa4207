/*
 * Shows each MetodType as one row with its label and an image that Picasso loads asynchronously.
 * The image address is the item's image path appended to a fixed base address. Rows are recycled
 * through a ViewHolder kept in the view's tag.
 */
package com.galtaza.merlin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtaza.merlin.R;
import com.galtaza.merlin.connect.response.MethodType;
import com.galtaza.merlin.connect.response.MetodType;
import com.squareup.picasso.Picasso;

/**
 * Grid of payment methods, each with its image and label.
 */
public class PayMetodAdapter extends ArrayAdapter<MetodType> {

    static class ViewHolder {
        ImageView image;
        TextView label;

        public ViewHolder(View view) {
            image = (ImageView) view.findViewById(R.id.pay_metod_row_image);
            label = (TextView) view.findViewById(R.id.pay_metod_row_label);
        }
    }

    /**
     * methods is passed to ArrayAdapter as the backing collection, so getItem returns its
     * MetodType entries by position.
     */
    public PayMetodAdapter(Context context, MethodType methods) {
        super(context, R.layout.pay_metod_row, methods);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MetodType method = getItem(position);
        ViewHolder holder;
        // Inflates a row and attaches a new holder only when there is no view to recycle;
        // otherwise it reuses the stored holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.pay_metod_row, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.label.setText(method.label);
        // Loading into an ImageView replaces any Picasso load still pending for that view. Because
        // of this, a recycled row does not end up showing the image of the item it displayed
        // before.
        Picasso.with(getContext()).load("http://shop.example/" + method.image).into(holder.image);

        return convertView;
    }
}
