/*
 * Lets the user narrow a price range. Two text fields show the whole range, rounded outward, as
 * hints, and are prefilled from an earlier choice if one was given. The fragment is registered on
 * the default EventBus only while resumed. While registered, any String event makes it read both
 * fields, clamp the typed values into the range and post a new PriceRange on the same bus.
 */
package com.galtaza.merlin.ui.category;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.galtaza.merlin.R;
import com.galtaza.merlin.connect.response.helpers.PriceRange;

import de.greenrobot.event.EventBus;

/**
 * Price section of FilterFragment: whole złoty "od"/"do" fields, the range as hints. When the
 * filter button posts its String event, the chosen range (clamped to the list's range, an empty
 * field meaning its end of the range) is posted back as a PriceRange.
 */
public class PriceFragment extends Fragment {

    /**
     * Argument keys: newInstance writes both and onCreateView reads them back, so the two must
     * stay in step.
     */
    private static final String SELECTED = "selected";
    private static final String RANGE = "range";

    /**
     * The full range from the arguments, set in onCreateView; valueOf uses it for clamping and for
     * empty fields.
     */
    private PriceRange range;
    private EditText from;
    private EditText to;

    public static Fragment newInstance(PriceRange selected, PriceRange range) {
        Fragment fragment = new PriceFragment();
        Bundle args = new Bundle();
        args.putParcelable(SELECTED, selected);
        args.putParcelable(RANGE, range);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.price_fragment, container, false);
        from = ButterKnife.findById(rootView, R.id.price_from);
        to = ButterKnife.findById(rootView, R.id.price_to);
        range = getArguments().getParcelable(RANGE);
        PriceRange selected = getArguments().getParcelable(SELECTED);
        // Hints round outward to whole numbers: a range of 12.5 to 99.2 shows 12 and 100.
        from.setHint(String.valueOf((long) Math.floor(range.min)));
        to.setHint(String.valueOf((long) Math.ceil(range.max)));
        if (selected != null) {
            from.setText(String.valueOf((long) Math.floor(selected.min)));
            to.setText(String.valueOf((long) Math.ceil(selected.max)));
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only from onResume to onPause, so a String posted while the screen is paused
        // gets no answer.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(String event) {
        PriceRange chosen = new PriceRange();
        chosen.min = valueOf(from, range.min);
        chosen.max = valueOf(to, range.max);
        EventBus.getDefault().post(chosen);
    }

    private Double valueOf(EditText field, Double empty) {
        String text = field.getText().toString();
        if (text.length() == 0) {
            return empty;
        }
        // Typed values are clamped: with a range of 10 to 500, "600" gives 500 and "3" gives 10.
        return Math.min(range.max, Math.max(range.min, Double.valueOf(text)));
    }
}
