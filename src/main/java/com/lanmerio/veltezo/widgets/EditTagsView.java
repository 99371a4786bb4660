/*
 * Keeps a list of tag strings, shows each as a TextView child, and wraps them into rows in
 * onMeasure and onLayout. Every change to the list goes through rebuild, which drops all children
 * and creates them again from the list, then appends the one long-lived EditText in delete mode.
 * Each text change is reported to the TagListener, the done key turns the trimmed text into a tag,
 * and a tag tap either removes the tag or is passed on, depending on isDelete.
 */
package com.lanmerio.veltezo.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags laid out in wrapping rows. As an input (setIsDelete(true)) a tap removes a tag and a text
 * box after the tags takes a new one, committed with the keyboard's done key; otherwise a tap
 * reports the tag to the OnTagClickListener.
 */
public class EditTagsView extends ViewGroup {

    private final List<String> tags = new ArrayList<>();
    private boolean isDelete;
    /**
     * Created once in the constructor and re-added on every rebuild, so text being typed survives
     * changes to the tag list.
     */
    private EditText inputText;
    private OnTagClickListener onTagClickListener;
    private TagListener tagListener;
    /**
     * Gap in pixels between tags and between rows, also used as tag padding; 8 dp gives 16 px at
     * density 2.
     */
    private int spacing;

    public EditTagsView(Context context) {
        this(context, null);
    }

    public EditTagsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (8 * context.getResources().getDisplayMetrics().density);
        inputText = new EditText(context);
        inputText.setSingleLine(true);
        inputText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        inputText.setMinWidth(spacing * 10);
        // Every editor action is consumed; a tag is added only when getExtraTag finds non-blank
        // text in delete mode.
        inputText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
                String tag = getExtraTag();
                if (tag != null) {
                    // Clearing the box first fires onTagChanged with an empty string, before
                    // addTag reports the ADD event.
                    inputText.setText("");
                    addTag(tag);
                }
                return true;
            }
        });
        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (tagListener != null) {
                    tagListener.onTagChanged(s.toString());
                }
            }
        });
    }

    public void setIsDelete(boolean isDelete) {
        this.isDelete = isDelete;
        rebuild();
    }

    /**
     * A null list leaves the view with no tags.
     */
    public void setTags(List<String> newTags) {
        tags.clear();
        if (newTags != null) {
            tags.addAll(newTags);
        }
        rebuild();
    }

    public List<String> getTags() {
        // Hands out the view's own list, so editing it changes nothing on screen until the next
        // rebuild.
        return tags;
    }

    public void addTag(String tag) {
        // Duplicates and any text are accepted as given; ADD is reported after the children are
        // rebuilt.
        tags.add(tag);
        rebuild();
        if (tagListener != null) {
            tagListener.onTagEvent(TagListener.TagEvent.ADD);
        }
    }

    /** Clears the tags and the text being typed. */
    public void reset() {
        tags.clear();
        inputText.setText("");
        rebuild();
    }

    /** The text typed but not yet committed as a tag, or null. */
    public String getExtraTag() {
        // Outside delete mode the text box is not shown, so nothing typed counts.
        if (!isDelete) {
            return null;
        }
        String text = inputText.getText().toString().trim();
        return TextUtils.isEmpty(text) ? null : text;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public void setTagListener(TagListener tagListener) {
        this.tagListener = tagListener;
    }

    private void rebuild() {
        removeAllViews();
        // Each click handler captures its tag string, not an index, so it still points at the
        // right tag after other tags are removed.
        for (final String tag : new ArrayList<>(tags)) {
            TextView tagView = new TextView(getContext());
            tagView.setText(isDelete ? tag + " ×" : tag);
            tagView.setPadding(spacing, spacing / 2, spacing, spacing / 2);
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isDelete) {
                        // Removes the first equal string, so tapping either of two identical tags
                        // removes one of them.
                        tags.remove(tag);
                        rebuild();
                        if (tagListener != null) {
                            tagListener.onTagEvent(TagListener.TagEvent.DELETE);
                        }
                    } else if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(tag);
                    }
                }
            });
            addView(tagView);
        }
        if (isDelete) {
            addView(inputText);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            maxWidth = Integer.MAX_VALUE;
        }
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child is measured at most as wide as a row and at whatever height it wants.
            child.measure(maxWidth == Integer.MAX_VALUE ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    : MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // A child starts a new row when it would pass the right edge, unless it is first in
            // its row: with maxWidth 300, spacing 8 and three tags 100 wide, x reaches 108 and
            // then 216, and 216 + 100 > 300 sends the third tag to the next row.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + spacing;
            // The trailing spacing is taken off, so the widest row's true width is what counts.
            usedWidth = Math.max(usedWidth, x - spacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Wraps by the same rule as onMeasure, so children land in the rows their height was
            // measured for.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            int left = getPaddingLeft() + x;
            int top = getPaddingTop() + y;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }

    public interface OnTagClickListener {
        void onTagClick(String tagName);
    }

    public interface TagListener {
        enum TagEvent {
            ADD,
            DELETE
        }

        void onTagChanged(String tagName);

        void onTagEvent(TagEvent event);
    }
}
