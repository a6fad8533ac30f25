// Stand-in for the bottom sheets library's BaseBottomSheet: a full-screen dimmed layer added over the
// activity's content on show(), holding the sheet's content at the bottom; a tap on the dimmed part
// or dismiss() removes it.
package com.arthurivanets.bottomsheets;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.arthurivanets.bottomsheets.config.BaseConfig;

public abstract class BaseBottomSheet extends FrameLayout implements BottomSheet {

    private final Activity activity;
    private OnDismissListener onDismissListener;

    public BaseBottomSheet(Activity activity, BaseConfig config) {
        super(activity);
        this.activity = activity;
        setBackgroundColor(config.getDimColor());
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    protected abstract View onCreateSheetContentView(Context context);

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    /**
     * Adds the content at once, so its views can be looked up right after this call.
     */
    public void show() {
        View content = onCreateSheetContentView(getContext());
        // Taps on the content must not reach the dimmed layer, which dismisses.
        content.setClickable(true);
        addView(content);
        ((LayoutParams) content.getLayoutParams()).gravity = Gravity.BOTTOM;
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(this,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Removes the sheet at once, while the library's dismiss() first animates it out.
     */
    public void dismiss() {
        ((ViewGroup) getParent()).removeView(this);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(this);
        }
    }
}
