/*
 * The clear icon sits in the right compound-drawable slot only while it should show, and
 * onTouchEvent takes that slot being non-null to mean it is visible. Text changes and focus
 * changes both recompute visibility. A tap inside the icon's horizontal band empties the text, and
 * through the text watcher that also hides the icon again.
 */
package com.lanmerio.veltezo.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Edit text with a clear button at its right end while it holds text and has focus. Tapping the
 * button empties the field and tells the OnClearEditAfterListener.
 */
public class ClearEditText extends AppCompatEditText {

    public interface OnClearEditAfterListener {
        void onClearEditAfter();
    }

    private Drawable clearDrawable;
    private OnClearEditAfterListener onClearEditAfterListener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout's drawableRight is the clear button; without one the platform's delete icon is used.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        // Bounds are required because setCompoundDrawables, unlike the intrinsic-bounds variant,
        // draws a drawable at whatever bounds it already has.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        // The drawable stays in clearDrawable, so removing it from the slot here does not lose it.
        setClearIconVisible(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Focus is checked too, so text set while the field is unfocused leaves the icon
                // hidden.
                setClearIconVisible(hasFocus() && s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setOnClearEditAfterListener(OnClearEditAfterListener listener) {
        this.onClearEditAfterListener = listener;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        setClearIconVisible(focused && getText() != null && getText().length() > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // Example: width 600, right padding 20, icon 40 wide and no drawable padding give a
            // total right padding of 60, so a tap counts when x is above 540 and below 580.
            boolean onIcon = event.getX() > getWidth() - getTotalPaddingRight() && event.getX() < getWidth() - getPaddingRight();
            if (onIcon) {
                setText("");
                if (onClearEditAfterListener != null) {
                    onClearEditAfterListener.onClearEditAfter();
                }
                // Returning true keeps the base EditText from handling this tap.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // The other three slots are passed back unchanged, so left, top and bottom drawables
        // survive.
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }
}
