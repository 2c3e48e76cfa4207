/*
 * Shows the user's orders, one row each with the id, the creation time, a stage text and a status
 * text. getView inflates a row only when no recycled view is passed. It keeps the view holder in
 * the row's tag so that later calls reuse the views.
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
import com.galtaza.merlin.connect.response.user.ListOrder;
import com.galtaza.merlin.logic.OrderType;

import java.util.ArrayList;

public class MyOrderAdapter extends ArrayAdapter<ListOrder> {
    private LayoutInflater layoutInflater;
    /**
     * Reassigned at the start of every getView call before it is read, so it only ever refers to
     * the row being bound.
     */
    private ViewHolder holder;

    static class ViewHolder {
        @InjectView(R.id.order_id)
        TextView orderId;
        @InjectView(R.id.order_from)
        TextView orderFrom;
        @InjectView(R.id.order_status)
        TextView orderStatus;
        @InjectView(R.id.order_status_2)
        TextView orderStatus2;

        public ViewHolder(View view) {
            ButterKnife.inject(this,view);
        }
    }

    public MyOrderAdapter(Context context,ArrayList<ListOrder> orders){
        super(context,R.layout.my_account_my_order_list,orders);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListOrder order = getItem(position);

        if(convertView == null){
            layoutInflater = LayoutInflater.from(getContext());
            convertView = layoutInflater.inflate(R.layout.my_account_my_order_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // The id is shown through toString, so it must be non-null.
        holder.orderId.setText(order.id.toString());
        holder.orderFrom.setText(order.creationTime);
        // OrderType.getStage and getStatus give the texts shown for the raw stage and description
        // values.
        holder.orderStatus.setText(OrderType.getStage(order.stage));
        holder.orderStatus2.setText(OrderType.getStatus(order.description));

        return convertView;
    }
}
