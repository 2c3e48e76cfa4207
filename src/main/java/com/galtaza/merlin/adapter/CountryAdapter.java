package com.galtaza.merlin.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Spinner of countries: shows the names (the map's values) in the map's order; getKeyId gives the
 * country id (the key) of a row.
 */
public class CountryAdapter extends ArrayAdapter<String> {
    private final List<String> keys;

    public CountryAdapter(Context context, Map<String, String> countries) {
        super(context, android.R.layout.simple_spinner_item, new ArrayList<String>(countries.values()));
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        keys = new ArrayList<String>(countries.keySet());
    }

    public String getKeyId(int position) {
        return keys.get(position);
    }
}
