/*
 * Spinner adapter over Parameter items whose closed and dropdown rows both show each item's value
 * field. The superclass inflates or recycles the standard spinner TextViews and fills them with
 * toString, and these overrides then replace that text.
 */
package com.galtaza.merlin.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galtaza.merlin.connect.response.helpers.Parameter;

import java.util.ArrayList;

/**
 * Spinner of a product's stocks. Each row shows the stock's value; the stocks' common name is the
 * spinner's header.
 */
public class StockAdapter extends ArrayAdapter<Parameter> {

    public StockAdapter(FragmentActivity context, ArrayList<Parameter> stocks) {
        super(context, android.R.layout.simple_spinner_item, stocks);
        // Sets the layout that getDropDownView inflates through the superclass.
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because the root of simple_spinner_item is a TextView. The toString text
        // the superclass wrote is overwritten with the Parameter's value.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).value);
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Same as getView, but the view comes from the dropdown layout set in the constructor.
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        view.setText(getItem(position).value);
        return view;
    }
}
