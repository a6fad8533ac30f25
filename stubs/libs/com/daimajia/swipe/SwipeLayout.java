// Stand-in for the swipe library's SwipeLayout: a FrameLayout whose second child (the surface) is
// dragged to the left to uncover the first child (the bottom view), which sits at its right end.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

    public enum ShowMode { LayDown }

    private final int touchSlop;
    private boolean swipeEnabled = true;
    private boolean dragging;
    private float downX, downY, startX;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    /**
     * LayDown, the only mode: the bottom view stays in place while the surface moves.
     */
    public void setShowMode(ShowMode showMode) {
    }

    /**
     * Covers the bottom view again at once.
     */
    public void close() {
        // The library's close() slides the surface back smoothly, but this one jumps.
        moveSurface(0, false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches nothing inside took are kept while swiping is on, so a drag can start here too.
        return track(ev) || super.onTouchEvent(ev) || swipeEnabled;
    }

    /**
     * Follows a horizontal drag; returns true while one is under way, so clicks pass when none is.
     */
    private boolean track(MotionEvent ev) {
        if (!swipeEnabled) {
            return false;
        }
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startX = getChildAt(1).getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    setPressed(false);
                    cancelLongPress();
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    moveSurface(Math.max(openOffset(), Math.min(0, startX + dx)), false);
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    float open = openOffset();
                    moveSurface(Math.abs(getChildAt(1).getTranslationX()) > Math.abs(open) / 2 ? open : 0, true);
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * How far left the surface moves to show the whole bottom view.
     */
    private float openOffset() {
        return -getChildAt(0).getWidth();
    }

    private void moveSurface(float x, boolean animate) {
        View surface = getChildAt(1);
        if (animate) {
            surface.animate().translationX(x).setDuration(200);
        } else {
            surface.setTranslationX(x);
        }
    }
}
