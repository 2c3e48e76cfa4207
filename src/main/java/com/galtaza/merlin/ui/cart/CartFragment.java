/*
 * Shows the shopping cart as a swipeable list backed by a database cursor, with a total price and
 * buttons to clear, check out and close. setLayout loads the cart and chooses between the list and
 * the empty message. It runs on view creation, after a swiped-away row leaves the adapter empty,
 * and after the cart is cleared. Views are bound by the generated injector and nulled in
 * onDestroyView, so setLayout and refreshSum work only while the view exists.
 */
package com.galtaza.merlin.ui.cart;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.galtaza.merlin.BaseActivity;
import com.galtaza.merlin.R;
import com.galtaza.merlin.adapter.CartAdapter;
import com.galtaza.merlin.db.module.CartDB;
import com.galtaza.merlin.ui.order.CartActivityWM;
import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;

import java.text.NumberFormat;
import java.util.Locale;

public class CartFragment extends Fragment implements AdapterView.OnItemClickListener {

    public static final String TAG = "cartF";

    @InjectView(R.id.cart_list_clear) SwipeListView listView;
    @InjectView(R.id.cart_bottom_layout) LinearLayout menuLayout;
    @InjectView(R.id.empty_cart_msg) TextView emptyCartMsg;
    @InjectView(R.id.cart_price_sum) TextView cartSum;
    @InjectView(R.id.cart_clear_all) Button clearBt;


    /**
     * Database helper reused for every cart load and total; the clear dialog uses a separate
     * instance.
     */
    private CartDB cartDB = new CartDB();
    private CartAdapter adapter;
    private View footerView;

    /**
     * Polish currency format shared by setLayout and refreshSum for the cart total.
     */
    private final NumberFormat formater = NumberFormat.getCurrencyInstance(new Locale("pl", "PL"));

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.cart_fragment, container, false);
        ButterKnife.inject(this,rootView);

        setLayout();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        // The list goes with the view; onCreateView loads the cart again.
        if (adapter != null) adapter.changeCursor(null);
    }

    public void setLayout(){

        // A null cursor is taken as an empty cart; a non-null one fills the list.
        Cursor cardCursor = cartDB.loadCart();
        if(cardCursor != null) {
            emptyCartMsg.setVisibility(View.GONE);
            adapter = new CartAdapter(getActivity(), cardCursor);
            listView.setAdapter(adapter);

            // Opening a row first closes any opened rows, and tapping a row's front closes that
            // row again.
            listView.setSwipeListViewListener(new BaseSwipeListViewListener() {

                @Override
                public void onClickFrontView(int position) {
                    listView.closeAnimate(position);
                }

                @Override
                public void onStartOpen(int position, int action, boolean right) {
                    listView.closeOpenedItems();
                }

                @Override
                public void onClickBackView(int position) {
                    if (position != listView.getCount()) {
                        listView.closeAnimate(position);
                    }
                }

                @Override
                public void onDismiss(int[] reverseSortedPositions) {
                    super.onDismiss(reverseSortedPositions);

                    // After a row is removed the cursor is reloaded; once the adapter is empty,
                    // setLayout rebuilds the whole screen from a fresh load.
                    adapter.changeCursor(cartDB.loadCart());
                    if (adapter.isEmpty()) setLayout();

                }
            });

            listView.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                    // Every scroll state change closes opened rows, so they close when the list
                    // starts or stops moving.
                    listView.closeOpenedItems();
                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {
                }
            });
            // Only the first element of the sum array is shown, formatted as currency.
            cartSum.setText(formater.format(cartDB.getSumOfCart()[0]));

        } else {
            // The clear button is made INVISIBLE rather than GONE, so it keeps its place in the
            // layout while the list and menu are hidden.
            listView.setVisibility(View.GONE);
            menuLayout.setVisibility(View.GONE);
            clearBt.setVisibility(View.INVISIBLE);
            emptyCartMsg.setVisibility(View.VISIBLE);
        }

    }

    public void dismisItem(int position){
        // Opened rows are closed before the row at position is dismissed from the list.
        listView.closeOpenedItems();
        listView.dismiss(position);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }

    /**
     * Started from the activity, so the result arrives in the host activity's onActivityResult
     * rather than in this fragment's.
     */
    @OnClick(R.id.cart_checkout)
    public void checkout(){
        // The request code the hosting activity expects for the cart result
        getActivity().startActivityForResult(new Intent(getActivity(),CartActivityWM.class), CartActivityWM.REQUEST_CODE);
    }

    @OnClick(R.id.cart_clear_all)
    public void clearOrder() {

        if(cartDB != null){
            // The cursor is loaded only to test whether there is anything to clear, so an empty
            // cart shows no dialog.
            Cursor c = cartDB.loadCart();

            if ( c != null && c.getCount() > 0){
                showAlertDialog();
            }
            // Read only for the count.
            if (c != null) c.close();
        }
    }



    private void showAlertDialog() {

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        // Clearing is followed by setLayout, which reloads the now emptied cart,
                        // and by a refresh of the cart shown in the host activity, which must be a
                        // BaseActivity.
                        CartDB cartDB = new CartDB();
                        cartDB.clearCart();
                        CartFragment.this.setLayout();
                        ((BaseActivity)getActivity()).refreshCart(true);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.cancel();
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Czy na pewno chcesz usunąć zawartość swojego koszyka?")
                .setPositiveButton("Tak", dialogClickListener)
                .setNegativeButton("Nie", dialogClickListener)
                .show();
    }

    /**
     * Delegates to the host's toggle; the cast requires the host to be a BaseActivity.
     */
    @OnClick(R.id.cart_back_button)
    public void closeCart() {
        ((BaseActivity) getActivity()).toggle();
    }

    /**
     * Recomputes the total from the database; callable only while the view is bound, since cartSum
     * is null after onDestroyView.
     */
    public void refreshSum() {
        cartSum.setText(formater.format(cartDB.getSumOfCart()[0]));
    }



}
