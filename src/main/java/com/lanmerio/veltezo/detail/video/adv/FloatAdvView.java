/*
 * Shows a floating ad over a video item: a small image first, then an expanded single-image or
 * multi-image panel that opens after a delay and later collapses. bindAdvInfo requests a banner
 * and material through VideoAdManager. The matching OnGetAdvMaterialEvent then arrives on the
 * EventBus, and setAdvMaterialInfo counts the non-empty image URLs to choose the panel, binds it,
 * and either reports a show or registers interaction. Expansion is scheduled on the handler only
 * after enableAnimation and with a non-zero ad type. Clicks and disableAnimation cancel it, and
 * the close buttons collapse the panel at once.
 */
package com.lanmerio.veltezo.detail.video.adv;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iclicash.advlib.core.AdRequest;
import com.iclicash.advlib.ui.banner.ADBanner;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.event.OnGetAdvMaterialEvent;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypbasemodule.helper.NumberFormatUtils;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.model.AdvItemInfo;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;
import java.util.List;

public class FloatAdvView extends LinearLayout {
    /**
     * Static, so every instance shares the delays set by the most recent bindAdvInfo call; both
     * values are milliseconds.
     */
    private static int showDelay = 3000;// 显示延迟，默认3秒后
    private static int closeDelay = 5000;// 关闭延迟，默认5s关闭
    private int adType = 0;// 广告类型：0为无广告，1单图文，2多图文
    private AdDisplayHelper materialInfo;
    /**
     * Replaced by the material's list in updateAdType; it may hold empty entries, which are
     * skipped when counting.
     */
    private List<String> imageUrls = new LinkedList<>();
    private String title;

    /**
     * Created with the view and nulled on detach; while it is null, scheduling and stopAnimations
     * skip their handler work until onAttachedToWindow recreates it.
     */
    private Handler handler = new Handler();
    private AdvItemInfo advInfo;
    private AdRequest adRequest;
    private RelativeLayout bottomAdArea;
    private ImageView smallImage;
    private LinearLayout singleLayout;
    private TextView singleTitle;
    private ImageView singleImage;
    private LinearLayout multiLayout;
    private TextView multiTitle;
    private ImageView multiImage1;
    private ImageView multiImage2;
    private ImageView multiImage3;
    private Animation scaleUpAnim;// 放大动画
    private Animation scaleDownAnim;// 缩小动画

    private LinearLayout singleCloseLayout;
    private LinearLayout multiCloseLayout;
    private ADBanner floatBanner;
    private String requestTag;
    private int position;

    /**
     * Posted by postScaleUp and postScaleDown; removeCallbacksAndMessages(null) on the handler
     * cancels both runnables.
     */
    private Runnable scaleUpRunnable = new Runnable() {
        @Override
        public void run() {
            scaleUp();
        }
    };
    private Runnable scaleDownRunnable = new Runnable() {
        @Override
        public void run() {
            scaleDown();
        }
    };

    public FloatAdvView(Context context) {
        super(context);
        // Each constructor inflates the layout into this view before initialize looks up the
        // children.
        this.inflate(getContext(), R.layout.view_float_ad, this);
        initialize();
    }

    public FloatAdvView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.inflate(getContext(), R.layout.view_float_ad, this);
        initialize();
    }

    public FloatAdvView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.inflate(getContext(), R.layout.view_float_ad, this);
        initialize();
    }

    /**
     * Registers for events at construction; onDetachedFromWindow unregisters, and
     * onAttachedToWindow registers again when needed.
     */
    private void initialize() {
        EventBus.getDefault().register(this);
        findViews();
        setupClickListeners();
    }

    private void findViews() {
        bottomAdArea = (RelativeLayout) findViewById(R.id.bottom_ad_area);
        smallImage = (ImageView) findViewById(R.id.iv_small_img);

        singleLayout = (LinearLayout) findViewById(R.id.ll_single);
        singleCloseLayout = (LinearLayout) findViewById(R.id.ll_adv_single_close);
        singleTitle = (TextView) findViewById(R.id.tv_adv_title_single);
        singleImage = (ImageView) findViewById(R.id.iv_adv_img);

        multiLayout = (LinearLayout) findViewById(R.id.ll_multi);
        multiCloseLayout = (LinearLayout) findViewById(R.id.ll_adv_multi_close);
        multiTitle = (TextView) findViewById(R.id.tv_adv_title_multi);
        multiImage1 = (ImageView) findViewById(R.id.iv_adv_img1);
        multiImage2 = (ImageView) findViewById(R.id.iv_adv_img2);
        multiImage3 = (ImageView) findViewById(R.id.iv_adv_img3);

        floatBanner = (ADBanner) findViewById(R.id.float_ad_banner);
    }

    OnClickListener clickListener;

    private void setupClickListeners() {
        // Clicks on the small image report "3", and clicks on either expanded panel report "4".
        clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_small_img:
                        onAdClicked("3");
                        break;
                    default:
                        onAdClicked("4");
                        break;
                }
            }
        };
        if (singleLayout != null) {
            singleLayout.setOnClickListener(clickListener);
        }
        if (multiLayout != null) {
            multiLayout.setOnClickListener(clickListener);
        }
        if (smallImage != null) {
            smallImage.setOnClickListener(clickListener);
        }
        // Close buttons collapse the panel immediately instead of waiting for the scheduled
        // collapse.
        OnClickListener closeListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                postScaleDown();
            }
        };
        if (singleCloseLayout != null) {
            singleCloseLayout.setOnClickListener(closeListener);
        }
        if (multiCloseLayout != null) {
            multiCloseLayout.setOnClickListener(closeListener);
        }
    }

    /**
     * Clears every pending expand or collapse so none runs after the click, forwards the click
     * with smallImage as the view, then cancels animations and hides both panels.
     */
    private void onAdClicked(String pos) {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (materialInfo != null) {
            materialInfo.onAdClicked2(smallImage, pos, position);
        }
        stopAnimations();
    }

    /**
     * advInfo is stored even when the ad is disabled, and scaleUp and scaleDown are then gated by
     * its couldExpand flag. Material is requested only when the banner request returned non-null,
     * using advItemInfo.position and requestTag, the values the event handler matches.
     */
    public void bindAdvInfo(AdvItemInfo advItemInfo, VideoAdManager manager, int position) {
        advInfo = advItemInfo;
        if (advItemInfo == null || !advItemInfo.enableAd || TextUtils.isEmpty(advItemInfo.requestAdId)) return;
        if (floatBanner == null || bottomAdArea == null || manager == null) {
            return;
        }
        this.position = position;
        requestTag = getId() + "" + manager.hashCode();
        adRequest = manager.requestBannerAd(floatBanner, advItemInfo.position, advItemInfo.requestAdId, requestTag, (Activity) getContext());
        if (adRequest != null) {
            manager.requestMaterial(advItemInfo.position, advItemInfo.requestAdId, requestTag, (Activity) getContext());
        }

        // 设置浮窗广告显示时长，若有异常则有默认值
        if (advItemInfo.adShowAfterPlay <= 0) {
            advItemInfo.adShowAfterPlay = 3;
        }
        if (advItemInfo.adCloseAfterShow <= 0) {
            advItemInfo.adCloseAfterShow = 5;
        }
        // Seconds become milliseconds in the shared static delays, e.g. a fallback of 3 gives a
        // showDelay of 3000.
        showDelay = advItemInfo.adShowAfterPlay * 1000;
        closeDelay = advItemInfo.adCloseAfterShow * 1000;
    }

    /**
     * updateAdType must run first, because bindMaterial reads the adType, imageUrls and title that
     * it sets.
     */
    public void setAdvMaterialInfo(AdDisplayHelper advMaterialInfo) {
        materialInfo = advMaterialInfo;
        updateAdType();
        bindMaterial();
    }

    /**
     * Binds only with a non-zero adType, at least one URL and material present; in every other
     * case bottomAdArea is hidden.
     */
    private void bindMaterial() {
        boolean bindResult = false;
        if (adType != 0 && imageUrls != null && !imageUrls.isEmpty() && materialInfo != null) {
            bindResult = true;
            if (bottomAdArea != null) {
                bottomAdArea.setVisibility(VISIBLE);
            }
            // Feed ads register the small image plus the panel for adType, passing clickListener;
            // other material is reported as shown straight away with "3".
            if (materialInfo.isFeedAd()) {
                List<View> interactiveViews = new LinkedList<>();
                interactiveViews.add(smallImage);
                if (adType == 1) {
                    interactiveViews.add(singleLayout);
                } else if (adType == 2) {
                    interactiveViews.add(multiLayout);
                }
                materialInfo.registerInteraction(bottomAdArea, interactiveViews, interactiveViews,
                        clickListener, "3", position);
            } else {
                materialInfo.onAdShown(smallImage, "3", position);
            }
            if (smallImage != null) {
                smallImage.setVisibility(VISIBLE);
            }
            // The first URL fills the small image for both panel types.
            ImageLoader2.loadImage(getContext(), imageUrls.get(0), smallImage);
            if (adType == 1) {
                bindSingleView();
            } else if (adType == 2) {
                bindMultiView();
            }
            // Schedules expansion only if enableAnimation has already been called.
            postLargerAnimIfReady();
        }
        if (!bindResult && bottomAdArea != null) {
            bottomAdArea.setVisibility(GONE);
        }
    }

    private void bindSingleView() {
        if (singleTitle != null) {
            singleTitle.setText(title);
        }
        if (singleImage != null) {
            ImageLoader2.loadImage(getContext(), imageUrls.get(0), singleImage);
        }
    }

    /**
     * Called only for adType 2; the three images take list entries 0, 1 and 2.
     */
    private void bindMultiView() {
        if (multiTitle != null) {
            multiTitle.setText(title);
        }

        if (multiImage1 != null) {
            ImageLoader2.loadImage(getContext(), imageUrls.get(0), multiImage1);
        }

        if (multiImage2 != null) {
            ImageLoader2.loadImage(getContext(), imageUrls.get(1), multiImage2);
        }

        if (multiImage3 != null) {
            ImageLoader2.loadImage(getContext(), imageUrls.get(2), multiImage3);
        }
    }

    /**
     * 放大动画
     */
    public void scaleUp() {
        // Does nothing until bindAdvInfo has stored an ad info.
        if (advInfo == null || !advInfo.couldExpand)
            return;
        // Cancels a running collapse so the two animations do not overlap; the animation is loaded
        // once and reused.
        if (scaleDownAnim != null) {
            scaleDownAnim.cancel();
        }
        if (scaleUpAnim == null) {
            scaleUpAnim = AnimationUtils.loadAnimation(getContext(), R.anim.float_adv_scale_up);
        }
        if (adType == 1) {
            singleLayout.setVisibility(VISIBLE);
            singleLayout.startAnimation(scaleUpAnim);
        } else if (adType == 2) {
            multiLayout.setVisibility(VISIBLE);
            multiLayout.startAnimation(scaleUpAnim);
        }
    }

    /**
     * 缩小动画
     */
    public void scaleDown() {
        if (advInfo == null || !advInfo.couldExpand)
            return;
        // Mirror of scaleUp: it cancels expansion and plays the collapse on the panel for adType
        // without changing its visibility.
        if (scaleUpAnim != null) {
            scaleUpAnim.cancel();
        }
        if (scaleDownAnim == null) {
            scaleDownAnim = AnimationUtils.loadAnimation(getContext(), R.anim.float_adv_scale_down);
        }
        if (adType == 1) {
            if (singleLayout != null)
                singleLayout.startAnimation(scaleDownAnim);
        } else if (adType == 2) {
            if (multiLayout != null)
                multiLayout.startAnimation(scaleDownAnim);
        }
    }

    /**
     * Counts non-empty URLs: 1 or 2 give the single panel (adType 1), 3 or more give the multi
     * panel (2), and none or a null list leave 0. E.g. ["a", "", "b"] counts 2, so adType is 1;
     * title is taken only when the list is non-null.
     */
    private void updateAdType() {
        adType = 0;
        if (materialInfo != null) {
            imageUrls = materialInfo.getImageUrls();
            if (imageUrls != null) {
                int count = 0;
                for (int i = 0; i < imageUrls.size(); i++) {
                    if (TextUtils.isEmpty(imageUrls.get(i))) {
                        continue;
                    }
                    count++;
                }
                title = materialInfo.getTitle2();
                if (1 <= count && count < 3) {
                    adType = 1;
                } else if (3 <= count) {
                    adType = 2;
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (bottomAdArea != null && floatBanner != null && floatBanner.getParent() == null) {
            bottomAdArea.addView(floatBanner);
        }
        if (handler == null) {
            handler = new Handler();
            postLargerAnimIfReady();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Nulling the handler stops any later scheduling until the view is attached again.
        handler = null;
        EventBus.getDefault().unregister(this);

        if (bottomAdArea != null) {
            bottomAdArea.removeView(floatBanner);
        }
    }

    /**
     * 是否动画可触发
     */
    private boolean animationAllowed = false;

    /**
     * Allows expansion and schedules it at once if material is already bound; otherwise
     * bindMaterial schedules it when material arrives.
     */
    public void enableAnimation() {
        this.animationAllowed = true;
        postLargerAnimIfReady();
    }

    private void postLargerAnimIfReady() {
        AppLogger.debug("FloatAdvView", "checkToPostLargerAnim");
        if (animationAllowed && adType != 0) {
            postScaleUp();
        }
    }

    /**
     * Blocks future expansion and, when an ad is bound, cancels pending steps and hides both
     * panels.
     */
    public void disableAnimation() {
        this.animationAllowed = false;
        if (adType != 0) {
            stopAnimations();
        }
    }

    /**
     * 取消所有动画
     */
    private void stopAnimations() {
        if (scaleUpAnim != null) {
            scaleUpAnim.cancel(); // 取消动画
        }
        if (scaleDownAnim != null) {
            scaleDownAnim.cancel();
        }
        // The panels are cleared and hidden only while a handler exists, that is, while attached.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            singleLayout.clearAnimation();
            singleLayout.setVisibility(GONE);

            multiLayout.clearAnimation();
            multiLayout.setVisibility(GONE);
        }
    }

    /**
     * Applies material only for this view's request: the same ad id, advInfo.position equal to the
     * event position, and a view id equal to requestTag.
     */
    public void onEventMainThread(OnGetAdvMaterialEvent event) {
        AppLogger.debug("FloatAdvView", "OnGetICLIBundleEvent title:" + title);
        if (event == null || advInfo == null)
            return;
        String reqId = advInfo.requestAdId;
        if (NumberFormatUtils.isEmpty(reqId) || !reqId.equals(event.getReqId()))
            return;
        if (advInfo.position == event.getPosition() && TextUtils.equals(event.getViewId(), requestTag)) {
            setAdvMaterialInfo(event.getAdvMaterialInfo());
            AppLogger.debug("FloatAdvView", "OnGetICLIBundleEvent title:" + title);
        }
    }

    /**
     * 执行放大动画
     */
    private void postScaleUp() {
        AppLogger.debug("FloatAdvView", "doScaleUpAnimation");
        if (handler != null) {
            // With the default delays, the panel expands at 3000 ms and collapses at 3000 + 300 +
            // 5000 = 8300 ms.
            handler.postDelayed(scaleUpRunnable, showDelay);
            handler.postDelayed(scaleDownRunnable, showDelay + 300/*动画时长*/ + closeDelay);
        }
    }

    /**
     * 执行缩小动画
     */
    private void postScaleDown() {
        AppLogger.debug("FloatAdvView", "doScaleDownAnimation");
        if (handler != null) {
            // Drops any pending expand or scheduled collapse, then posts the collapse to run
            // immediately.
            handler.removeCallbacksAndMessages(null);
            handler.post(scaleDownRunnable);
        }
    }
}
