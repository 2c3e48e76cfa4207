/*
 * Activity that hosts the payment flow. Callers pack the token, order id, method id and payments
 * with passData into the Intent extras. On first creation, onCreate unpacks them and places
 * PaySelectMethod in the container. The toolbar back button and the system Back key both pop one
 * fragment; when the back stack count reads zero they show CancelPayDialog instead.
 */
package com.galtaza.merlin.ui.order;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtaza.merlin.BaseWithoutMenu;
import com.galtaza.merlin.R;
import com.galtaza.merlin.connect.response.helpers.Payments;
import com.galtaza.merlin.dialog.CancelPayDialog;

import java.util.ArrayList;
import java.util.List;

public class PayActivity extends BaseWithoutMenu {

    public static final Integer SHOW_ALL = -1;
    private static final String ORDERIDTAG = "orderP";
    private static final String TOKENTAG = "tokenP";
    private static final String METODID = "metodP";
    private static final String PAYMENTS = "paymants";

    public PayActivity() {
        super();
    }

    /**
     * The list is copied into an ArrayList because putParcelableArrayList takes one. A null list
     * leaves the key absent, so onCreate later reads null payments.
     */
    public static Bundle passData(String token, Integer order_id, int method_id, List<Payments> payments) {
        Bundle args = new Bundle();
        args.putString(TOKENTAG, token);
        args.putInt(ORDERIDTAG, order_id);
        args.putInt(METODID, method_id);
        if (payments != null)
            args.putParcelableArrayList(PAYMENTS, new ArrayList<Payments>(payments));
        return args;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cart_activity_wm);
        ButterKnife.inject(this);

        // Only on first creation; after a recreation the fragment manager restores PaySelectMethod
        // itself.
        if (savedInstanceState == null && getIntent() != null) {

            String mToken = getIntent().getExtras().getString(TOKENTAG);
            // If the key is absent, the order id defaults to 1 and the method id to 0.
            Integer mOrder = getIntent().getExtras().getInt(ORDERIDTAG, 1);
            Integer mMetod = getIntent().getExtras().getInt(METODID, 0);

            List<Payments> payments = getIntent().getExtras().getParcelableArrayList(PAYMENTS);

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, PaySelectMethod.newInstance(mToken, mOrder, mMetod, payments), "paySelectMethod")
                    .commit();
        }
    }

    @OnClick(R.id.action_bar_back_button)
    @Override
    public void backToTop() {
        // popBackStack is asynchronous, so the count read next is still the count from before this
        // pop. With one entry, the first press pops it and reads 1, so no dialog appears; the next
        // press reads 0 and shows the dialog.
        getSupportFragmentManager().popBackStack();

        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            showConformDialog();
        }
        hideKeyboard();
    }

    public void showConformDialog() {
        // DialogFragment.show() will take care of adding the fragment
        // in a transaction.  We also want to remove any currently showing
        // dialog, so make our own transaction and take care of that here.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        // Putting the dialog on the back stack lets the next Back press pop it. That press reads a
        // count of 1, so the dialog is not shown again.
        ft.addToBackStack(null);

        // Create and show the dialog.
        DialogFragment newFragment = new CancelPayDialog();
        newFragment.show(ft, "dialog");
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back never finishes the activity here; it pops a
        // fragment or shows the cancel dialog.
        getSupportFragmentManager().popBackStack();

        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            showConformDialog();
        }
        hideKeyboard();
    }
}
