/*
 * Shows a summary screen in one of three layouts, picked by two flags, and finishes the host
 * activity with RESULT_OK when the done button is pressed. newInstance stores the flags in the
 * arguments bundle, and onAttach reads them back. onCreateView then inflates the chosen layout and
 * has ButterKnife bind the button.
 */
package com.galtaza.merlin.ui.order;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtaza.merlin.R;

public class SummeryFragment extends Fragment {

    private static final String DELIVERYTAG = "delivery";
    private static final String ERRORTAG = "error";
    private Boolean error;
    private Boolean delivery;

    /**
     * Both flags must be non-null, since putBoolean unboxes them.
     */
    public static Fragment newInstance(Boolean error,Boolean delivery){
        Fragment f = new SummeryFragment();

        Bundle b = new Bundle();
        b.putBoolean(ERRORTAG,error);
        b.putBoolean(DELIVERYTAG,delivery);
        f.setArguments(b);

        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The defaults treat a missing error flag as an error and a missing delivery flag as no
        // delivery. The flags are read on attach, so they are set before onCreateView uses them.
        error = getArguments().getBoolean(ERRORTAG,true);
        delivery = getArguments().getBoolean(DELIVERYTAG,false);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        // Error wins. When error is true the delivery flag is ignored; otherwise delivery picks
        // the delivery layout and false picks the plain one.
        if(error){
            rootView = inflater.inflate(R.layout.summery_false_fragment, container, false);
        }else{
            if(delivery){
                rootView = inflater.inflate(R.layout.summery_fragment_delivery, container, false);
            }else{
                rootView = inflater.inflate(R.layout.summery_fragment, container, false);
            }

        }
        // Binding after inflation ties done_bt in whichever layout was chosen to close, so each of
        // the three layouts must contain that id or the required lookup fails.
        ButterKnife.inject(this,rootView);

        return rootView;
    }

    @OnClick(R.id.done_bt)
    public void close(){
        // The result is set before finish, so the caller receives RESULT_OK.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }
}
