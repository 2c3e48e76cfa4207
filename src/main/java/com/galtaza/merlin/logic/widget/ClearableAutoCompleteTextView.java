/*
 * An AutoCompleteTextView whose clear icon lives in the right compound drawable slot. onTouchEvent
 * checks for that slot's drawable, so showClearButton and hideClearButton control both whether the
 * icon is drawn and whether a tap near the right edge empties the field.
 */
package com.galtaza.merlin.logic.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;

import com.galtaza.merlin.R;

/**
 * Search field with an "x" at its right end that empties it when tapped. The owner shows and hides
 * the "x" as the text changes.
 */
public class ClearableAutoCompleteTextView extends AutoCompleteTextView {

    /**
     * Loaded once in init and reused for every show; the instance itself is never replaced.
     */
    private Drawable clearButton;

    public ClearableAutoCompleteTextView(Context context) {
        super(context);
        init();
    }

    public ClearableAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearableAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Every constructor calls this method. The bounds are set here because setCompoundDrawables
     * draws a drawable at the bounds it already has, and a drawable without bounds would not show.
     */
    private void init() {
        clearButton = getResources().getDrawable(R.drawable.search_clear);
        clearButton.setBounds(0, 0, clearButton.getIntrinsicWidth(), clearButton.getIntrinsicHeight());
    }

    public void showClearButton() {
        // The array holds the drawables in left, top, right, bottom order; only index 2, the right
        // slot, is changed.
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], clearButton, drawables[3]);
    }

    public void hideClearButton() {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], null, drawables[3]);
    }

    /**
     * A touch released over the shown "x" clears the text.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit test measures x from the view's left edge. For example, with a width of 400,
        // right padding of 16 and an icon 48 wide, releases at x above 336 clear the field. Down
        // and move events always reach the superclass.
        if (getCompoundDrawables()[2] != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() > getWidth() - getPaddingRight() - clearButton.getIntrinsicWidth()) {
            setText("");
            hideClearButton();
            // Returning true consumes the release, so the superclass does not also handle it.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
