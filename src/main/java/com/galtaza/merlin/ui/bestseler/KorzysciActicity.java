/*
 * Records through ShareKorzysci that this screen was shown, then places a fresh
 * ExtraBestselerFragment into the container; replace runs on every onCreate, recreation included.
 */
package com.galtaza.merlin.ui.bestseler;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.galtaza.merlin.R;
import com.galtaza.merlin.logic.ShareKorzysci;

public class KorzysciActicity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.korzysci_acticity);

        ShareKorzysci.setShowed(this);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, new ExtraBestselerFragment())
                .commit();

    }
}
