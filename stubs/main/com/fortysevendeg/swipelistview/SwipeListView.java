// Stand-in for com.fortysevendeg.swipelistview.SwipeListView (the SwipeListView library): a ListView
// whose rows have a front view over a back view (ids from the attributes swipeFrontView and
// swipeBackView). A horizontal swipe opens a row: the front hides and the back shows. Rows open,
// close and are dismissed at once, without animation.
package com.fortysevendeg.swipelistview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SwipeListView extends ListView {

    /** The action passed to onStartOpen: the swipe reveals the back view. */
    private static final int SWIPE_ACTION_REVEAL = 0;

    private final int frontViewId;
    private final int backViewId;
    private final int touchSlop;
    private BaseSwipeListViewListener listener;
    /** Positions of the open rows. */
    private final Set<Integer> opened = new HashSet<Integer>();

    private float downX;
    private float downY;
    private int downPosition = INVALID_POSITION;
    /** This gesture is a vertical scroll, or already a swipe. */
    private boolean decided;
    /** This gesture is a swipe, handled here. */
    private boolean swiping;
    /** The row whose front follows the finger, while swiping a closed row. */
    private View swipedRow;

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeListView);
        frontViewId = a.getResourceId(R.styleable.SwipeListView_swipeFrontView, 0);
        backViewId = a.getResourceId(R.styleable.SwipeListView_swipeBackView, 0);
        a.recycle();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeListViewListener(BaseSwipeListViewListener listener) {
        this.listener = listener;
    }

    /**
     * Wraps the adapter so that every row it makes shows its open or closed state.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        opened.clear();
        super.setAdapter(new HeaderViewListAdapter(null, null, adapter) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                showState(row, opened.contains(position));
                return row;
            }
        });
    }

    private void showState(View row, boolean open) {
        View front = row.findViewById(frontViewId);
        front.setTranslationX(0);
        front.setVisibility(open ? INVISIBLE : VISIBLE);
        row.findViewById(backViewId).setVisibility(open ? VISIBLE : INVISIBLE);
    }

    private View rowAt(int position) {
        return getChildAt(position - getFirstVisiblePosition());
    }

    public void closeAnimate(int position) {
        opened.remove(position);
        View row = rowAt(position);
        if (row != null) {
            showState(row, false);
        }
    }

    public void closeOpenedItems() {
        for (Integer position : new HashSet<Integer>(opened)) {
            closeAnimate(position);
        }
    }

    /**
     * Removes the row from the open ones and reports it; the listener changes the data.
     */
    public void dismiss(int position) {
        dismiss(new int[]{position});
    }

    /**
     * Dismisses the selected rows (the list's checked items, in a choice mode) and reports them;
     * with none selected nothing happens.
     */
    public void dismissSelected() {
        SparseBooleanArray checked = getCheckedItemPositions();
        List<Integer> selected = new ArrayList<Integer>();
        for (int i = 0; checked != null && i < checked.size(); i++) {
            if (checked.valueAt(i)) {
                selected.add(0, checked.keyAt(i));
            }
        }
        int[] positions = new int[selected.size()];
        for (int i = 0; i < positions.length; i++) {
            positions[i] = selected.get(i);
        }
        if (positions.length > 0) {
            dismiss(positions);
        }
    }

    private void dismiss(int[] positions) {
        // Open rows below a dismissed one move up by one.
        for (int position : positions) {
            Set<Integer> after = new HashSet<Integer>();
            for (int open : opened) {
                if (open != position) {
                    after.add(open > position ? open - 1 : open);
                }
            }
            opened.clear();
            opened.addAll(after);
        }
        if (listener != null) {
            listener.onDismiss(positions);
        }
    }

    /**
     * A tap on a row (outside its clickable children): on the back view when the row is open,
     * else on the front view.
     */
    @Override
    public boolean performItemClick(View view, int position, long id) {
        if (listener != null) {
            if (opened.contains(position)) {
                listener.onClickBackView(position);
            } else {
                listener.onClickFrontView(position);
            }
        }
        return super.performItemClick(view, position, id);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            downPosition = pointToPosition((int) downX, (int) downY);
            decided = false;
            swiping = false;
            swipedRow = null;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startSwipe(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (swiping || startSwipe(ev)) {
                    if (swipedRow != null) {
                        swipedRow.findViewById(frontViewId).setTranslationX(ev.getX() - downX);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    if (swipedRow != null) {
                        endSwipe(ev.getActionMasked() == MotionEvent.ACTION_UP ? ev.getX() - downX : 0);
                    }
                    swiping = false;
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Starts a swipe when the finger has moved sideways more than up or down. A swipe on an open
     * row closes it; on a closed row the front follows the finger.
     */
    private boolean startSwipe(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (decided || downPosition == INVALID_POSITION || rowAt(downPosition) == null) {
            return false;
        }
        if (Math.abs(dy) > touchSlop && Math.abs(dy) >= Math.abs(dx)) {
            decided = true;
            return false;
        }
        if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy)) {
            return false;
        }
        // The list's own handling of this gesture (press, tap, scroll) ends here.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
        decided = true;
        swiping = true;
        if (opened.contains(downPosition)) {
            closeAnimate(downPosition);
        } else {
            swipedRow = rowAt(downPosition);
            swipedRow.findViewById(backViewId).setVisibility(VISIBLE);
            if (listener != null) {
                listener.onStartOpen(downPosition, SWIPE_ACTION_REVEAL, dx > 0);
            }
        }
        return true;
    }

    /**
     * A swipe over a third of the row's width opens it; a shorter one lets it fall back closed.
     */
    private void endSwipe(float dx) {
        if (Math.abs(dx) > swipedRow.getWidth() / 3f) {
            opened.add(downPosition);
        }
        showState(swipedRow, opened.contains(downPosition));
        swipedRow = null;
    }
}
