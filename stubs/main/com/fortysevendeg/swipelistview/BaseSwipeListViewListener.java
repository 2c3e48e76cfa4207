// Stand-in for com.fortysevendeg.swipelistview.BaseSwipeListViewListener (the SwipeListView
// library): the callbacks of a SwipeListView, each doing nothing until overridden.
package com.fortysevendeg.swipelistview;

public class BaseSwipeListViewListener {

    /** A tap on the front view of a closed row. */
    public void onClickFrontView(int position) {
    }

    /** A tap on an open row, whose back view shows. */
    public void onClickBackView(int position) {
    }

    /** A horizontal swipe starts on a closed row; right tells its direction. */
    public void onStartOpen(int position, int action, boolean right) {
    }

    /** Rows were dismissed; the listener then changes the adapter's data. */
    public void onDismiss(int[] reverseSortedPositions) {
    }
}
