/*
 * Rows are recycled through a view holder kept in each row's tag, while the inner adapter and the
 * click listener are rebuilt on every getView call. Tapping a product starts the Details activity
 * with the product's id and details URI.
 */
package com.galtaza.merlin.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galtaza.merlin.R;
import com.galtaza.merlin.connect.response.Category;
import com.galtaza.merlin.connect.response.Product;
import com.galtaza.merlin.ui.detals.Details;

import java.util.ArrayList;

import org.lucasr.twowayview.TwoWayView;

/**
 * Each row is one category, shown as its name over a horizontal list of that category's bestseller
 * products.
 */
public class RootBestselerAdapter extends ArrayAdapter<Category> {

    static class ViewHolder {
        @InjectView(R.id.bestseler_header_text)
        TextView name;
        @InjectView(R.id.bestseler_h_list_view)
        TwoWayView listView;
        public ViewHolder(View view) {
            ButterKnife.inject(this,view);
        }
    }

    /**
     * Reassigned on every getView call before it is read, so it only refers to the row being
     * bound.
     */
    private ViewHolder holder;

    public RootBestselerAdapter(Context context,ArrayList<Category> categories){
        super(context, R.layout.bestseler_fragment,categories);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Category cat = getItem(position);
        // A new inner adapter is built for each call, so a recycled row always shows the products
        // of the category now at this position.
        BestselerAdapter bAdapter = new BestselerAdapter(getContext(),cat.best);
        if(convertView == null){
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.bestseler_fragment,parent,false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setText(cat.name);
        holder.listView.setAdapter(bAdapter);

        // The tapped product is read from the inner list's own adapter, so position here counts
        // within cat.best, not within the category list.
        holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Product p  = (Product) parent.getAdapter().getItem(position);
                Intent i = new Intent(getContext(), Details.class);
                // Details gets the product under the extras "id" and "url".
                i.putExtra("id",p.id);
                i.putExtra("url",p.detailsURI);
                getContext().startActivity(i);
            }
        });

        return convertView;
    }
}
