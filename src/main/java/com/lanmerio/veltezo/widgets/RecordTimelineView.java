/*
 * Draws a segmented recording bar from lengths only. The caller feeds the growing length of the
 * current part through setDuration, freezes it with commitPart, and can flag and then drop the
 * last frozen part with markDelete and cancelDelete. Every length shares one unit with
 * maxDuration, which maps it onto the view's width. Nothing is measured here: each setter stores a
 * value and redraws.
 */
package com.lanmerio.veltezo.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Progress bar of a recording made of parts: the recorded parts side by side (a thin gap
 * between them), the part being recorded after them, and a mark at the minimum length. The
 * last part can be marked for deletion and then removed.
 */
public class RecordTimelineView extends View {

    /**
     * Lengths of the committed parts in commit order; the last entry is the one markDelete flags.
     */
    private final List<Integer> parts = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int duration;
    private int maxDuration;
    private int minDuration;
    /**
     * True only while parts is non-empty and its last entry is flagged; commitPart clears it, so a
     * newly committed part is never drawn as flagged.
     */
    private boolean lastMarked;
    private int durationColor;
    private int selectColor;
    private int offsetColor;
    private int backgroundColor;

    public RecordTimelineView(Context context) {
        super(context);
    }

    public RecordTimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Colour resources of the parts, of a part marked for deletion, of the gaps and the minimum
     * mark, and of the empty bar.
     */
    public void setColors(int durationColorRes, int selectColorRes, int offsetColorRes, int backgroundColorRes) {
        durationColor = ContextCompat.getColor(getContext(), durationColorRes);
        selectColor = ContextCompat.getColor(getContext(), selectColorRes);
        offsetColor = ContextCompat.getColor(getContext(), offsetColorRes);
        backgroundColor = ContextCompat.getColor(getContext(), backgroundColorRes);
        invalidate();
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
        invalidate();
    }

    public void setMinDuration(int minDuration) {
        this.minDuration = minDuration;
        invalidate();
    }

    /** Length of the part being recorded. */
    public void setDuration(int duration) {
        this.duration = duration;
        invalidate();
    }

    /** The part being recorded is finished and joins the recorded parts. */
    public void commitPart() {
        // The current length is copied as it is, zero included, so committing with nothing
        // recorded adds an empty part that shows as just a gap.
        parts.add(duration);
        duration = 0;
        lastMarked = false;
        invalidate();
    }

    /** Marks the last part: a second tap deletes it. */
    public void markDelete() {
        // With no parts the flag stays false, so a following cancelDelete removes nothing.
        lastMarked = !parts.isEmpty();
        invalidate();
    }

    /** Removes the marked last part. */
    public void cancelDelete() {
        // Without a prior markDelete this only clears the flag and redraws.
        if (lastMarked && !parts.isEmpty()) {
            parts.remove(parts.size() - 1);
        }
        lastMarked = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        canvas.drawColor(backgroundColor);
        // Guards the divisions below; with no maximum set, only the background is drawn.
        if (maxDuration <= 0) {
            return;
        }
        // Both the gap and the minimum mark are 2 dp wide, e.g. 4 px at density 2.
        float gap = 2 * getResources().getDisplayMetrics().density;
        float x = 0;
        for (int i = 0; i < parts.size(); i++) {
            // Each part takes its share of the width: 3000 of a 15000 maximum on a 1000 px view
            // gives 200 px, and x advances by that much.
            float partWidth = (float) parts.get(i) * width / maxDuration;
            paint.setColor(lastMarked && i == parts.size() - 1 ? selectColor : durationColor);
            canvas.drawRect(x, 0, x + partWidth, height, paint);
            x += partWidth;
            paint.setColor(offsetColor);
            // The gap is painted over the last gap pixels of the part just drawn, so it takes no
            // extra width and x does not move.
            canvas.drawRect(x - gap, 0, x, height, paint);
        }
        paint.setColor(durationColor);
        // The current part starts where the committed parts end and uses the normal part colour.
        canvas.drawRect(x, 0, x + (float) duration * width / maxDuration, height, paint);
        // The mark is drawn only strictly inside the bar, at minDuration's share of the width, and
        // after the parts so it stays visible over them.
        if (minDuration > 0 && minDuration < maxDuration) {
            float minX = (float) minDuration * width / maxDuration;
            paint.setColor(offsetColor);
            canvas.drawRect(minX, 0, minX + gap, height, paint);
        }
    }
}
