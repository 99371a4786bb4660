/*
 * Fills the flipper with one cropped ImageView per banner item, loading each cover through
 * ImageLoader2, and flips through them when there are two or more. After the next layout pass it
 * compares the first item's ratio with the banner's current size and passes the difference in
 * pixels to the listener. Each timed flip also reports the index now shown.
 */
package com.lanmerio.veltezo.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypcommondefinemodule.model.FindBannerItemModel;
import com.lanmerio.ypcommondefinemodule.model.MemberInfoMenuModel;

import java.util.List;

/**
 * Banner at the top of the person page header. It shows the banner's pictures in turn (or its
 * icon when it has none), tells the page when the picture changes, and how much taller or
 * shorter than now the first picture's ratio wants the banner to be.
 */
public class PersonHeaderBanner extends ViewFlipper {

    private OnHeaderBannerListener onHeaderBannerListener;

    public PersonHeaderBanner(Context context) {
        super(context);
    }

    public PersonHeaderBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnHeaderBannerListener(OnHeaderBannerListener onHeaderBannerListener) {
        this.onHeaderBannerListener = onHeaderBannerListener;
    }

    public void setHeaderBanner(MemberInfoMenuModel banner) {
        // Clears the previous banner first, so a null banner leaves the view empty.
        stopFlipping();
        removeAllViews();
        if (banner == null) {
            return;
        }
        // Without a colour, the previous background stays.
        if (!TextUtils.isEmpty(banner.getBackgroundColor())) {
            setBackgroundColor(Color.parseColor(banner.getBackgroundColor()));
        }
        final List<FindBannerItemModel> items = banner.getItems();
        if (items == null || items.isEmpty()) {
            // Only the icon is shown, with no flipping and no height report.
            addView(createImage(banner.getIcon()));
            return;
        }
        for (FindBannerItemModel item : items) {
            addView(createImage(item.getCover_image()));
        }
        if (items.size() > 1) {
            // The banner's time is in seconds; without one each picture stays 3 s.
            setFlipInterval((banner.getTime() > 0 ? banner.getTime() : 3) * 1000);
            startFlipping();
        }
        final float ratio = items.get(0).getImage_ratio();
        // Posted so it runs after layout, when the width is known.
        post(new Runnable() {
            @Override
            public void run() {
                // The picture's height is its ratio times the banner's width.
                if (ratio > 0 && getWidth() > 0 && onHeaderBannerListener != null) {
                    // A ratio of 0.5 on a banner 1080 px wide and now 400 px tall gives 140,
                    // asking for 140 px more height; a negative value asks for less.
                    int diffHeight = (int) (ratio * getWidth()) - getHeight();
                    if (diffHeight != 0) {
                        onHeaderBannerListener.onHeightChanged(diffHeight);
                    }
                }
            }
        });
    }

    private ImageView createImage(String url) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // An empty url leaves the ImageView without a picture.
        if (!TextUtils.isEmpty(url)) {
            ImageLoader2.load(getContext(), url, imageView);
        }
        return imageView;
    }

    @Override
    public void showNext() {
        // Called by the flipper on each timed step, after it has moved to the next child.
        super.showNext();
        if (onHeaderBannerListener != null) {
            onHeaderBannerListener.onBannerChanged(getDisplayedChild(), true);
        }
    }

    public interface OnHeaderBannerListener {
        void onBannerChanged(int position, boolean isInBanner);

        void onHeightChanged(int diffHeight);
    }
}
