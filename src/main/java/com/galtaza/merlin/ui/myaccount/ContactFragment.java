/*
 * Shows the static contact layout inside an account screen, setting the header and hiding the
 * action menu through the hosting activity, which must be a BaseWithoutMenu.
 */
package com.galtaza.merlin.ui.myaccount;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galtaza.merlin.BaseWithoutMenu;
import com.galtaza.merlin.R;

/**
 * The contact screen of the account menu: the same static content as ContactActivity.
 */
public class ContactFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((BaseWithoutMenu) getActivity()).setHeaderText("Kontakt");
        ((BaseWithoutMenu) getActivity()).withoutActionMenu(true);
        // false: the fragment manager attaches the view.
        return inflater.inflate(R.layout.contact_activity, container, false);
    }
}
