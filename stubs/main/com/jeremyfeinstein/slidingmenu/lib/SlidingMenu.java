// Stand-in for com.jeremyfeinstein.slidingmenu.lib.SlidingMenu (the SlidingMenu library): the
// content with a left menu (the behind view) and a right, secondary menu, built on the support
// library's DrawerLayout. Menus open and close at once, without animation.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends DrawerLayout {

    /** Mode with both menus; otherwise only the left one opens. */
    public static final int LEFT_RIGHT = 2;
    /** Touch mode: a swipe from the screen edge opens a menu. */
    public static final int TOUCHMODE_MARGIN = 0;

    public interface OnClosedListener {
        void onClosed();
    }

    private final FrameLayout content;
    private final FrameLayout menu;
    private final FrameLayout secondaryMenu;
    private int mode = -1;
    private int touchModeAbove = -1;
    private OnClosedListener onClosedListener;

    public SlidingMenu(Context context) {
        super(context);
        content = addFrame(Gravity.NO_GRAVITY);
        menu = addFrame(Gravity.LEFT);
        secondaryMenu = addFrame(Gravity.RIGHT);
        updateLockModes();
        addDrawerListener(new SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                if (onClosedListener != null) {
                    onClosedListener.onClosed();
                }
            }
        });
    }

    private FrameLayout addFrame(int gravity) {
        FrameLayout frame = new FrameLayout(getContext());
        addView(frame, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, gravity));
        return frame;
    }

    private void updateLockModes() {
        boolean swipe = touchModeAbove == TOUCHMODE_MARGIN;
        setDrawerLockMode(swipe ? LOCK_MODE_UNLOCKED : LOCK_MODE_LOCKED_CLOSED, Gravity.LEFT);
        setDrawerLockMode(swipe && mode == LEFT_RIGHT ? LOCK_MODE_UNLOCKED : LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
    }

    public void setMode(int mode) {
        this.mode = mode;
        updateLockModes();
    }

    public void setTouchModeAbove(int touchMode) {
        touchModeAbove = touchMode;
        updateLockModes();
    }

    /**
     * Sets the width of both menus from a dimension resource.
     */
    public void setBehindWidthRes(int resId) {
        int width = getResources().getDimensionPixelSize(resId);
        menu.getLayoutParams().width = width;
        secondaryMenu.getLayoutParams().width = width;
        requestLayout();
    }

    public void setContent(View view) {
        content.removeAllViews();
        content.addView(view);
    }

    public void setMenu(int layoutResId) {
        inflateInto(menu, layoutResId);
    }

    public void setSecondaryMenu(int layoutResId) {
        inflateInto(secondaryMenu, layoutResId);
    }

    private void inflateInto(FrameLayout frame, int layoutResId) {
        frame.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResId, frame, true);
    }

    /**
     * Called after each close of either menu.
     */
    public void setOnClosedListener(OnClosedListener listener) {
        onClosedListener = listener;
    }

    public void showMenu() {
        close(secondaryMenu);
        openDrawer(menu, false);
    }

    public void showSecondaryMenu() {
        if (mode == LEFT_RIGHT) {
            close(menu);
            openDrawer(secondaryMenu, false);
        }
    }

    public void showContent() {
        close(menu);
        close(secondaryMenu);
    }

    /**
     * Closes an open menu, or opens the left one when none is open.
     */
    public void toggle() {
        if (isDrawerVisible(menu) || isDrawerVisible(secondaryMenu)) {
            showContent();
        } else {
            showMenu();
        }
    }

    private void close(View drawer) {
        if (isDrawerVisible(drawer)) {
            closeDrawer(drawer, false);
        }
    }
}
