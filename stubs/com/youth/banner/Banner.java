// Stand-in for com.youth.banner.Banner (youth banner 1.4, not served at this version): a pager of
// images that turns to the next page every delay, wraps round, and reports taps by page index.
package com.youth.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private final ViewPager viewPager;
    private final List<Object> images = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerListener listener;
    private int delayTime = 2000;
    // Turns pages whether or not the banner is attached yet, as a list row may not be.
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Pages keep turning while a finger is on the banner, unlike the library's banner, which stops
     * turning when a finger goes down and starts again when it lifts.
     */
    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            int count = viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
            if (count > 1) {
                // From the last page this scrolls back across the pages to the first, unlike the
                // library's banner, which keeps an extra page at each end so the wrap looks like
                // one more forward step.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
                handler.postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Banner setImages(List<?> imageUrls) {
        images.clear();
        if (imageUrls != null) {
            images.addAll(imageUrls);
        }
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Shows the images from the first page and starts turning pages when there is more than one.
     */
    public Banner start() {
        handler.removeCallbacks(turnPage);
        viewPager.setAdapter(new ImagePagerAdapter(new ArrayList<>(images)));
        viewPager.setCurrentItem(0, false);
        if (images.size() > 1) {
            handler.postDelayed(turnPage, delayTime);
        }
        return this;
    }

    public void releaseBanner() {
        handler.removeCallbacks(turnPage);
    }

    /**
     * Holds the images given at start, so a later setImages waits for the next start.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        private final List<Object> pages;

        ImagePagerAdapter(List<Object> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = imageLoader != null ? imageLoader.createImageView(getContext()) : new ImageView(getContext());
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), pages.get(position), imageView);
            }
            imageView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.OnBannerClick(position);
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
