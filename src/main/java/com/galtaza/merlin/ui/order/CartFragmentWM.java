/*
 * Shows the cart as a swipeable list read from CartDB, with a formatted total, or an empty-cart
 * message when loadCart returns null. setLayout picks between these two states. onCreateView,
 * clearing the cart through the menu dialog, and a swipe dismissal that empties the list all call
 * it. The clear-cart menu item is kept in menuHide so setLayout can hide it. The menu may exist
 * before or after the cart empties, so both onCreateOptionsMenu and setLayout handle hiding it.
 * Checkout pushes StartOrder onto the back stack, and resuming removes any fragment tagged
 * orderCache.
 */
package com.galtaza.merlin.ui.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.galtaza.merlin.BaseWithoutMenu;
import com.galtaza.merlin.R;
import com.galtaza.merlin.adapter.CartAdapterWM;
import com.galtaza.merlin.db.module.CartDB;
import com.galtaza.merlin.logic.cache_ft.OrderCacheFragment;
import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;

import java.text.NumberFormat;
import java.util.Locale;

public class CartFragmentWM extends Fragment{

  public static final String TAG = "cartFWithoutMenu";

  /**
   * These fields are set by the injector in onCreateView and nulled in onDestroyView. They are
   * package-private so the injector can assign them directly.
   */
  @InjectView(R.id.cart_list_clear)SwipeListView listView;
  @InjectView(R.id.cart_bottom_layout) LinearLayout menuLayout;
  @InjectView(R.id.empty_cart_msg) TextView emptyCartMsg;
  @InjectView(R.id.cart_price_sum) TextView cartSum;

  /**
   * The clear-cart menu item. It is null until onCreateOptionsMenu runs, and null again after
   * onDestroyView.
   */
  private MenuItem menuHide;
  /**
   * A new adapter is created on each non-empty setLayout. onDismiss only swaps its cursor.
   */
  private CartAdapterWM adapter;
  private CartDB cartDB = new CartDB();

  /**
   * Formats totals as currency in the pl-PL locale. For example, a sum of 12.5 becomes "12,50 zł".
   */
  private final NumberFormat formater = NumberFormat.getCurrencyInstance(
          new Locale("pl", "PL"));

  public CartFragmentWM() {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without this, onCreateOptionsMenu is never called and menuHide stays null.
    setHasOptionsMenu(true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.cart_fragment_wm, container, false);
    // Injection must come before setLayout, which uses all four bound views.
    ButterKnife.inject(this, rootView);

    setLayout();
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // After this, the bound views are null, so setLayout must not run until onCreateView injects
    // them again.
    ButterKnife.reset(this);
    menuHide = null;
    // The list goes with the view; onCreateView loads the cart again.
    if (adapter != null) adapter.changeCursor(null);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    ((BaseWithoutMenu)getActivity()).setHeaderText("Koszyk");
    ((BaseWithoutMenu)getActivity()).withoutActionMenu(false);
  }

  /*MEMU MANAGMENT*/
  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.cart_activity_wm, menu);
    // Saved so setLayout can hide the item once the cart becomes empty.
    menuHide = menu.findItem(R.id.action_clear_cart);
    // A cart already empty when the screen was laid out: hide the item now.
    if (emptyCartMsg.getVisibility() == View.VISIBLE) setLayout();
  }
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Selecting the item only opens a confirmation dialog. The cart is cleared later, in
    // clearOrder, if the positive button is pressed.
    if(item.getItemId() == R.id.action_clear_cart){
      menuHide = item;
      showAlertDialog();
    }
    return super.onOptionsItemSelected(item);
  }//END MENU

  @Override
  public void onResume() {
    super.onResume();
    // The fragment tagged orderCache is removed each time the cart resumes. commit schedules the
    // removal rather than running it at once.
    OrderCacheFragment cache = (OrderCacheFragment) getFragmentManager().
            findFragmentByTag("orderCache");
    if (cache != null) {
      getFragmentManager().beginTransaction()
              .remove(cache)
              .commit();
    }
  }

  public void setLayout() {
    // A null cursor marks an empty cart. Any non-null cursor takes the list branch.
    Cursor cardCursor = cartDB.loadCart();
    if (cardCursor != null) {
      emptyCartMsg.setVisibility(View.GONE);
      // Each call sets a new adapter and new listeners, replacing the previous ones on the list.
      adapter = new CartAdapterWM(getActivity(), cardCursor);
      listView.setAdapter(adapter);
      listView.setSwipeListViewListener(new BaseSwipeListViewListener() {
        @Override
        public void onClickFrontView(int position) {
          listView.closeAnimate(position);

        }

        @Override
        public void onStartOpen(int position, int action, boolean right) {
          // Closing the other rows when one starts to open keeps at most one row open.
          listView.closeOpenedItems();
        }

        @Override
        public void onClickBackView(int position) {
          // Closes the back view unless the position equals getCount, which is one past the last
          // row.
          if (position != listView.getCount()) {
            listView.closeAnimate(position);
          }
        }

        @Override
        public void onDismiss(int[] reverseSortedPositions) {
          // Reloads the cart after a row is dismissed. A null cursor means the last row is gone,
          // so setLayout switches to the empty state.
          adapter.changeCursor(cartDB.loadCart());
          if (adapter.getCursor() == null)
            setLayout();
          listView.closeOpenedItems();
        }
      });
      listView.setOnScrollListener(new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int i) {

        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
      });

      // getSumOfCart returns an array, and only element 0 is shown as the total.
      cartSum.setText(formater.format(CartDB.getSumOfCart()[0]));
    } else {
      // Hides the list and the bottom layout, leaving only the empty-cart message.
      listView.setVisibility(View.GONE);
      menuLayout.setVisibility(View.GONE);
      emptyCartMsg.setVisibility(View.VISIBLE);

      // menuHide is null until the options menu has been created. In that case
      // onCreateOptionsMenu hides the item.
      if (menuHide != null) {
        menuHide.setVisible(false);
        ((BaseWithoutMenu)getActivity()).withoutActionMenu(true);
      }

    }
  }

  @OnClick({R.id.cart_checkout})
  public void checkout() {
      // Replaces this fragment in R.id.container with StartOrder and records it under
      // StartOrder.TAG. Back then returns here, and onCreateView rebuilds the view.
      getFragmentManager().beginTransaction()
              .replace(R.id.container, StartOrder.newInstance(), StartOrder.TAG)
              .addToBackStack(StartOrder.TAG)
              .commit();
  }

  /*===========
  ACTIVITY FOR RESULT METHOD*/

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only RESULT_OK for CartDelivery.REQUESTCODE finishes the activity. Any other code or result
    // leaves it open.
    if (CartDelivery.REQUESTCODE == requestCode) {
      switch (resultCode) {
        case Activity.RESULT_OK:
          getActivity().finish();
          break;
      }
    }
  }//END ACT FOR RESULT


  private void showAlertDialog(){
    // One listener serves both buttons and switches on which.
    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        switch (which){
          case DialogInterface.BUTTON_POSITIVE:
            clearOrder();
            break;
          case DialogInterface.BUTTON_NEGATIVE:
            // cancel closes the dialog and leaves the cart as it is.
            dialog.cancel();
            break;
          default: break;
        }
      }
    };
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setMessage("Czy na pewno chcesz usun\u0105\u0107 zawarto\u015b\u0107 swojego koszyka?")
            .setPositiveButton("Tak", dialogClickListener)
            .setNegativeButton("Nie", dialogClickListener)
            .show();
  }

  public void dismisItem(int position){
    listView.closeOpenedItems();
    // Same boundary rule as onClickBackView. A row's position is dismissed directly; a position
    // equal to getCount() (beyond the last row) dismisses the selected rows instead.
    if(position != listView.getCount() ) {
      listView.dismiss(position);
    } else {
      listView.dismissSelected();
    }
  }

  public void clearOrder(){
    CartDB cartDB = new CartDB();
    // setLayout then re-reads the cart, so the screen shows whatever clearCart left.
    cartDB.clearCart();
    setLayout();
  }


  public void refreshSum(){
    // Updates only the total text from CartDB. The list and its cursor are not touched.
    cartSum.setText(formater.format(CartDB.getSumOfCart()[0]));
  }
}
