/*
 * Shows the details of one order passed in as a parcelable argument. onCreateView inflates the
 * layout, binds six text views, reads the order from the arguments under
 * OrderDetailsActivity.ORDERS, and copies its fields into the views through setupView.
 */
package com.galtaza.merlin.ui.myaccount;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galtaza.merlin.R;
import com.galtaza.merlin.connect.response.OrderDetailsWithProduct;

public class OrderDetailsFragment extends Fragment {

    public static final String TAG = "DetailsFragment";
    private OrderDetailsWithProduct orders;

    @InjectView(R.id.delivery_date) TextView mDeliveryDate;
    @InjectView(R.id.delivery_send_date) TextView mDeliverySendDate;
    @InjectView(R.id.delivery_order_id) TextView mDeliveryOrderId;
    @InjectView(R.id.delivery_type) TextView mDeliveryType;
    @InjectView(R.id.facture_data) TextView mFactureData;
    @InjectView(R.id.delivery_data) TextView mDeliveryData;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.order_detale_fragment, container, false);
        ButterKnife.inject(this, rootView);

        // Arguments must be set before the view is created, as OrderDetailsActivity does from its
        // intent extras.
        orders = getArguments().getParcelable(OrderDetailsActivity.ORDERS);
        setupView(orders);

        return rootView;
    }

    /**
     * Requires a non-null mainOrder that has a non-null id, a facture and a delivery point list
     * with at least one entry. Otherwise a NullPointerException or IndexOutOfBoundsException ends
     * the call.
     */
    private void setupView(OrderDetailsWithProduct orders) {
        mDeliveryDate.setText(orders.mainOrder.deliveryDate);
        mDeliveryOrderId.setText(orders.mainOrder.id.toString());
        mDeliveryType.setText(orders.mainOrder.deliveryTypel);
        mDeliverySendDate.setText(orders.mainOrder.realizationTimeMax);
        mFactureData.setText(orders.mainOrder.facture.firstName);
        // Only the first delivery point is shown, and only by its id.
        mDeliveryData.setText(orders.mainOrder.deliveryPoints.get(0).deliveryId.toString());
    }
}
