/*
 * Shows a two-page image guide on first launch. Swiping with a fling to the left on the last page,
 * tapping afsView (which is visible only on that page) or pressing back all call enterMain.
 * enterMain opens the main page with the launch extras and finishes. Every touch passes through a
 * GestureDetector in dispatchTouchEvent. When it reports a swipe to main, the event is turned into
 * a cancel so that children don't also treat it as a tap.
 */
package com.lanmerio.veltezo.view.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.ypcommonui.base.CommonBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc ： 首次启动的引导页
 */

public class FirstStartActivity extends CommonBaseActivity {


    @BindView(R.id.afs_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.afs_view)
    View afsView;

    /**
     * The extras this activity was started with, forwarded unchanged to the main page.
     */
    private Bundle bundle;

    private int[] guideImages;
    private List<View> pages;

    /**
     * Updated by PageChangeListener and read by the fling check, so a swipe to main only counts on
     * the last page.
     */
    private int currentPage = 0;

    private GestureDetector gestureDetector;

    /**
     * Minimum horizontal fling distance in pixels, one third of the screen width: 1080 pixels wide
     * gives 360.
     */
    private int flingThreshold;

    @Override
    public void initFields() {

        if (getIntent() != null) {
            bundle = getIntent().getExtras();
        }
        //背景图片数组
        guideImages = new int[]{R.mipmap.guide_1, R.mipmap.guide_2};
        pages = new ArrayList<>();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_first_start;
    }

    @Override
    public void bindListeners() {
        mViewPager.setOnPageChangeListener(new PageChangeListener());
        afsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterMain();
            }
        });
    }

    @Override
    public void initData() {
        // Must be created before the first touch reaches dispatchTouchEvent, which uses it
        // directly.
        gestureDetector = new GestureDetector(new SwipeToMainListener());
        DisplayMetrics dm = new DisplayMetrics();
        FirstStartActivity.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        flingThreshold = dm.widthPixels / 3;
        ImageView imageView;
        LinearLayout.LayoutParams mCurrentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Builds one full-size ImageView per guide image; FIT_XY stretches each image to fill the
        // page.
        for (int i = 0; i < guideImages.length; i++) {
            imageView = new ImageView(this);
            imageView.setLayoutParams(mCurrentLayoutParams);
            imageView.setImageResource(guideImages[i]);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            pages.add(imageView);
        }
        ImagePagerAdapter adapter = new ImagePagerAdapter();
        mViewPager.setAdapter(adapter);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // onTouchEvent returns true only when SwipeToMainListener.onFling returned true, that is,
        // only when the fling already entered main.
        if (gestureDetector.onTouchEvent(ev)) {
            //如果识别到了快速滑动时间，则点击事件无效
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * 进入主页面
     */
    @Override
    protected void enterMain() {
        // Forwards the launch extras to the main page; finish removes the guide, so back from main
        // does not return here.
        ARouter.getInstance().build("/activity/main").with(bundle).navigation(this);
        finish();

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isStop = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back leaves the guide for the main page rather than simply closing it; the
                // handler then returns false.
                enterMain();
                return isStop;

        }
        return super.onKeyDown(keyCode, event);
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The page views themselves are the keys returned by instantiateItem, so an identity
            // check is enough.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            mViewPager.removeView((View) object);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pages.get(position), new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            return pages.get(position);
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            currentPage = position;
            // With two images the last index is 1, so afsView is shown only on the second page.
            if (position == guideImages.length - 1) {
                afsView.setVisibility(View.VISIBLE);
            } else {
                afsView.setVisibility(View.GONE);
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * 快速滑动进入主界面
     */
    private class SwipeToMainListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean isFling = false;
            // Handles only flings on the last page that move more horizontally than vertically.
            if (currentPage == guideImages.length - 1 && Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY())) {
                //滑动判断的最小距离
                if (e1.getX() - e2.getX() <= -flingThreshold || e1.getX() - e2.getX() >= flingThreshold) {
                    // The outer check accepts either direction, but only a right-to-left swipe
                    // enters main. With threshold 360, a swipe from x=900 to x=400 gives 500 and
                    // enters main, while 400 to 900 gives -500 and returns false.
                    if (e1.getX() - e2.getX() >= flingThreshold) {
                        isFling = true;
                        enterMain();
                    }
                }
            }
            return isFling;
        }
    }
}
