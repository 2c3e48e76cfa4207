/*
 * Serves as the base for screens without sliding menus: onCreate installs a custom action bar with
 * a header title and reports a screen view to the app tracker. The back button pops the fragment
 * back stack and closes the activity once the stack is empty. Public helpers set the header text
 * and shift it left.
 */
package com.galtaza.merlin;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public abstract class BaseWithoutMenu extends ActionBarActivity{

    private TextView header;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final ActionBar action = getSupportActionBar();

        action.setDisplayShowCustomEnabled(true);
        action.setDisplayShowHomeEnabled(false);
        action.setDisplayShowTitleEnabled(false);
        action.setDisplayUseLogoEnabled(false);
        action.setCustomView(R.layout.action_bar_settings);

        // setHeaderText and withoutActionMenu use this field, so they work only after onCreate.
        header = ButterKnife.findById(action.getCustomView(), R.id.action_bar_header_title);

        Tracker t = ((MerlinApp) getApplication()).getTracker(
                MerlinApp.TrackerName.APP_TRACKER);
        // The screen is reported once per creation, named by its class name relative to the
        // package.
        t.setScreenName(this.getLocalClassName());
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    @OnClick(R.id.action_bar_back_button)
    @Optional
    public void backToTop(){
        // RESULT_OK is set even when the activity stays open, and before finish, which sends the
        // result. A BaseActivity caller refreshes its cart on any result.
        setResult(RESULT_OK);
        // popBackStack only queues the pop, so the count read next still includes that entry; the
        // activity finishes only when the stack was already empty.
        getSupportFragmentManager().popBackStack();
        if(getSupportFragmentManager().getBackStackEntryCount() == 0)
            finish();

        hideKeyboard();
    }

    public void hideKeyboard(){
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);

        View v = getCurrentFocus();
        if(v != null) {
            inputManager.hideSoftInputFromWindow(v.getWindowToken(),
                    0);
        }

    }

    public void setHeaderText(String name){
        header.setText(name);
    }

    public void withoutActionMenu(boolean menu){
        if(menu) {
            // true shifts the header 55 dp to the left, converted to pixels for the screen (for
            // example, -110 px at density 2); false restores zero margins.
            int leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -55, getResources().getDisplayMetrics());
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) header.getLayoutParams();
            params.setMargins(leftMargin, 0, 0, 0);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) header.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
        }
    }
}
