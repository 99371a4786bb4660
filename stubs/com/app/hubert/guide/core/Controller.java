// Stand-in for com.app.hubert.guide.core.Controller (NewbieGuide, served only by JitPack): shows a
// built guide's pages one at a time over its anchor, counts the showings per label, and removes
// the guide after the last page.
package com.app.hubert.guide.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnPageChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

import java.util.List;

public class Controller {
    private final String label;
    private final int showCounts;
    private final ViewGroup anchor;
    private final List<GuidePage> guidePages;
    private final OnGuideChangedListener onGuideChangedListener;
    private final OnPageChangedListener onPageChangedListener;
    private final SharedPreferences sp;
    private GuideLayout currentLayout;
    private int current = -1;

    Controller(Builder builder) {
        Activity activity = builder.activity;
        label = builder.label;
        showCounts = builder.showCounts;
        View anchorView = builder.anchor != null ? builder.anchor : activity.findViewById(android.R.id.content);
        anchor = anchorView instanceof ViewGroup ? (ViewGroup) anchorView : (ViewGroup) anchorView.getParent();
        guidePages = builder.guidePages;
        onGuideChangedListener = builder.onGuideChangedListener;
        onPageChangedListener = builder.onPageChangedListener;
        sp = activity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE);
    }

    /**
     * Shows the guide unless it is showing or was shown showCounts times for its label. The first
     * page appears unless onShowed has already turned to another.
     */
    public boolean show() {
        int showed = sp.getInt(label, 0);
        if (currentLayout != null || showed >= showCounts || guidePages.isEmpty()) {
            return false;
        }
        sp.edit().putInt(label, showed + 1).apply();
        if (onGuideChangedListener != null) {
            onGuideChangedListener.onShowed(this);
        }
        if (currentLayout == null) {
            showPage(0);
        }
        return true;
    }

    public void showPage(int position) {
        if (position < 0 || position >= guidePages.size()) {
            return;
        }
        if (currentLayout != null) {
            anchor.removeView(currentLayout);
        }
        current = position;
        currentLayout = new GuideLayout(anchor.getContext(), guidePages.get(position));
        anchor.addView(currentLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (onPageChangedListener != null) {
            onPageChangedListener.onPageChanged(position);
        }
    }

    private void showNextPage() {
        if (current < guidePages.size() - 1) {
            showPage(current + 1);
        } else {
            remove();
        }
    }

    /**
     * Lets the guide be shown again for its label.
     */
    public void resetLabel() {
        sp.edit().putInt(label, 0).apply();
    }

    public void remove() {
        if (currentLayout == null) {
            return;
        }
        anchor.removeView(currentLayout);
        currentLayout = null;
        current = -1;
        if (onGuideChangedListener != null) {
            onGuideChangedListener.onRemoved(this);
        }
    }

    /**
     * One page: the background colour with the highlights cut out, and the page's layout on top.
     */
    @SuppressLint("ViewConstructor")
    private class GuideLayout extends FrameLayout {
        private final GuidePage page;
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        GuideLayout(Context context, GuidePage page) {
            super(context);
            this.page = page;
            setWillNotDraw(false);
            // Taps do not reach the screen below the guide.
            setClickable(true);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            if (page.isEverywhereCancelable()) {
                setOnClickListener(v -> showNextPage());
            }
            if (page.getLayoutResId() != 0) {
                View view = LayoutInflater.from(context).inflate(page.getLayoutResId(), this, false);
                addView(view);
                for (int id : page.getClickToDismissIds()) {
                    View clickView = view.findViewById(id);
                    if (clickView != null) {
                        clickView.setOnClickListener(v -> showNextPage());
                    }
                }
                if (page.getOnLayoutInflatedListener() != null) {
                    page.getOnLayoutInflatedListener().onLayoutInflated(view, Controller.this);
                }
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawColor(page.getBackgroundColor());
            for (HighLight highLight : page.getHighLights()) {
                RectF rect = highLight.getRectF(this);
                if (highLight.getShape() == HighLight.Shape.CIRCLE) {
                    canvas.drawCircle(rect.centerX(), rect.centerY(), Math.max(rect.width(), rect.height()) / 2, clearPaint);
                } else {
                    canvas.drawRoundRect(rect, highLight.getRound(), highLight.getRound(), clearPaint);
                }
            }
            canvas.restoreToCount(layer);
            super.onDraw(canvas);
        }
    }
}
