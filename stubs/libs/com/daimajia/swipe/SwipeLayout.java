// Stand-in for the swipe library's SwipeLayout: a FrameLayout whose second child (the surface) is
// dragged sideways to uncover the first child (the bottom view).
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

    public enum ShowMode { LayDown, PullOut }

    private final int touchSlop;
    private boolean swipeEnabled = true;
    private boolean dragging;
    private ShowMode showMode = ShowMode.PullOut;
    private float downX, downY, startX;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    public void setShowMode(ShowMode showMode) {
        this.showMode = showMode;
    }

    /**
     * Covers the bottom view again at once.
     */
    public void close() {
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
                    float open = openOffset();
                    moveSurface(Math.max(Math.min(0, open), Math.min(Math.max(0, open), startX + dx)), false);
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
     * How far the surface moves to show the whole bottom view: left when the bottom view sits on the
     * right side, else right.
     */
    private float openOffset() {
        View bottom = getChildAt(0);
        return bottom.getLeft() > 0 ? -bottom.getWidth() : bottom.getWidth();
    }

    private void moveSurface(float x, boolean animate) {
        View bottom = getChildAt(0);
        View surface = getChildAt(1);
        // LayDown leaves the bottom view in place; PullOut slides it in beside the surface.
        float bottomX = showMode == ShowMode.PullOut ? x - openOffset() : 0;
        if (animate) {
            surface.animate().translationX(x).setDuration(200);
            bottom.animate().translationX(bottomX).setDuration(200);
        } else {
            surface.setTranslationX(x);
            bottom.setTranslationX(bottomX);
        }
    }
}
