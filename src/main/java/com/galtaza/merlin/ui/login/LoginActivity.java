package com.galtaza.merlin.ui.login;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import butterknife.ButterKnife;

import com.galtaza.merlin.BaseWithoutMenu;
import com.galtaza.merlin.R;
import com.octo.android.robospice.JacksonSpringAndroidSpiceService;
import com.octo.android.robospice.SpiceManager;

/**
 * Hosts LoginFragment and its siblings. RESULT_OK comes from the login or the registration;
 * backing out of the first screen gives result 2 (login cancelled).
 */
public class LoginActivity extends BaseWithoutMenu {

    private SpiceManager spiceManager = new SpiceManager(JacksonSpringAndroidSpiceService.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_account_activity);
        ButterKnife.inject(this);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new LoginFragment())
                    .commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!spiceManager.isStarted()) {
            spiceManager.start(this);
        }
    }

    @Override
    protected void onStop() {
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
        super.onStop();
    }

    public SpiceManager getSpiceManager() {
        return spiceManager;
    }

    @Override
    public void onBackPressed() {
        hideKeyboard();
        FragmentManager fm = getSupportFragmentManager();
        // After a login LoginFragment has set RESULT_OK and shows LoginWelcome: leave with it.
        if (fm.findFragmentById(R.id.container) instanceof LoginWelcome) {
            finish();
        } else if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            // 2: every caller reads it as a cancelled login.
            setResult(2);
            finish();
        }
    }

    @Override
    public void backToTop() {
        onBackPressed();
    }
}
