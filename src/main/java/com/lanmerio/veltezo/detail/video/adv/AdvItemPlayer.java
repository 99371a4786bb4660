/*
 * Hosts one ad page inside the video detail pager. It binds an ad model's views, requests a banner
 * and ad material through VideoAdManager, and renders whatever matching material arrives on the
 * EventBus. Calls must come in order: bindAdvModel runs after inflation, because it looks up the
 * child views and registers for events, and loadAd needs that model and those views.
 * onEventMainThread then picks a display path from the material's kind and its feed, draw,
 * large-image or video flags. onTransformed and onLeavePage bracket the time the page is current,
 * scheduling the button restyle and starting or pausing video, while attachAdView, detachAdView
 * and onDetachedFromWindow move the feed ad view in and out of the hierarchy.
 */
package com.lanmerio.veltezo.detail.video.adv;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.iclicash.advlib.core.AdRequest;
import com.iclicash.advlib.ui.banner.ADBanner;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.detail.video.AdViewContainer;
import com.lanmerio.veltezo.detail.video.contract.AdvMaterialView;
import com.lanmerio.veltezo.event.OnGetAdvMaterialEvent;
import com.lanmerio.veltezo.presenter.OperationFloatingPresenter;
import com.lanmerio.veltezo.view.activity.StartActivity;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.DensityUtils2;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypbasemodule.helper.NumberFormatUtils;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypcommondefinemodule.contract.AppConfigManager;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;
import com.lanmerio.ypcommondefinemodule.enums.PresenterType;
import com.lanmerio.ypcommondefinemodule.model.HomeAdvModel;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;
import java.util.List;

/**
 * Implements the AdViewContainer attach and detach calls by moving adView, and acts as the click
 * listener for every ad area it registers in onClick.
 */
public class AdvItemPlayer extends FrameLayout implements View.OnClickListener, AdViewContainer {
    private static final String TAG = AdvItemPlayer.class.getSimpleName();
    /**
     * Set by bindAdvModel; its ad id is sent with each request and filters incoming material
     * events, so loadAd must not run before bindAdvModel.
     */
    HomeAdvModel advModel;
    private View topClickView;
    private RelativeLayout nativeLayout;
    private ImageView adImage;
    private TextView titleView;
    private TextView descView;
    private TextView gotoButton;
    private TextView bannerClickView;
    private LinearLayout bottomContainer;
    private LinearLayout bottomDesContainer;
    private FrameLayout videoContainer;
    private ADBanner adBanner;
    private LinearLayout adBannerLayout;
    AdvMaterialView delegate;
    private AdRequest adRequest;
    /**
     * Material from the last matching event; null until then, and every display path checks it
     * before use.
     */
    private AdDisplayHelper materialInfo;
    /**
     * True between onTransformed and onLeavePage; it gates showing video material and makes
     * repeated calls to either method no-ops.
     */
    private boolean transformed = false;
    /**
     * Set once video material has been reported shown, so later page entries restart the video
     * instead of reporting again.
     */
    private boolean adShown = false;
    /**
     * Set when the button restyle has run; once true, onTransformed no longer schedules it.
     */
    private boolean colorShown = false;
    /**
     * Feed ad view taken from the material; for large-image ads it lives inside videoContainer,
     * otherwise directly in this layout at index 0.
     */
    private View adView;
    private Context context;
    private int position;
    /**
     * Built in loadAd and compared with the event's view id, so only the response to this
     * instance's own request is applied.
     */
    private String viewTag;

    public AdvItemPlayer(Context context) {
        super(context);
        this.context = context;
    }

    public AdvItemPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public AdvItemPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Registers on the EventBus for material events; the matching unregister is in
     * onDetachedFromWindow.
     */
    public void bindAdvModel(HomeAdvModel model) {
        EventBus.getDefault().register(this);
        advModel = model;
        adBannerLayout = (LinearLayout) findViewById(R.id.ll_ad_banner);
        adBanner = (ADBanner) findViewById(R.id.ad_banner);
        bannerClickView = (TextView) findViewById(R.id.tv_banner_click);
        bottomContainer = (LinearLayout) findViewById(R.id.ll_bottom_container);
        bottomDesContainer = (LinearLayout) findViewById(R.id.ll_bottom_ad_des);
        titleView = (TextView) findViewById(R.id.tv_adv_title);
        descView = (TextView) findViewById(R.id.tv_adv_desc);
        gotoButton = (TextView) findViewById(R.id.tv_goto);
        videoContainer = (FrameLayout) findViewById(R.id.fl_native_video);
        // Only the button text comes from the model here; the other views are looked up now and
        // filled when material arrives.
        if (gotoButton != null) {
            gotoButton.setText(model.getButton_title());
        }
        // Lifts the description above the bottom tab bar: the margin is the main_ex_tab_height
        // dimension, or 0 when DensityUtils2 reports the tab hidden.
        if (bottomDesContainer != null) {
            ((MarginLayoutParams) bottomDesContainer.getLayoutParams()).bottomMargin =
                    DensityUtils2.isTabHidden(context) ? 0 : (int) getResources().getDimension(R.dimen.main_ex_tab_height);
        }

        topClickView = findViewById(R.id.v_video_top_click);
        nativeLayout = (RelativeLayout) findViewById(R.id.rl_native);
        adImage = (ImageView) findViewById(R.id.iv_adv_image);
    }

    public void setDelegate(AdvMaterialView delegate) {
        this.delegate = delegate;
    }

    /**
     * Unregisters events and cancels a pending button restyle, then takes the ad view out of
     * whichever parent attachView would have used.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        removeCallbacks(radiusChangeRunnable);
        if (adView != null) {
            if (materialInfo != null && materialInfo.isLargeImageAd()) {
                videoContainer.removeAllViews();
            } else {
                removeView(adView);
            }
        }
    }

    /**
     * Stores the position that clicks and shows report, even when manager is null; in that case
     * nothing is requested and viewTag keeps its previous value.
     */
    public void loadAd(VideoAdManager manager, int position) {
        this.position = position;
        if (manager == null) {
            return;
        }
        // Joins the view id and the manager hash as strings, e.g. id 12 and hash 345 give "12345";
        // getId() is also passed as the position, and the event handler compares it back to
        // getId().
        viewTag = getId() + "" + manager.hashCode();
        // The banner request uses this view's context as the activity, while the material request
        // uses StartActivity.currentActivity.
        adRequest = manager.requestBannerAd(adBanner, getId(), advModel.getAd_id(), viewTag, (Activity) this.context);
        manager.requestMaterial(getId(), advModel.getAd_id(), viewTag, (Activity) StartActivity.currentActivity);
    }

    /**
     * 颜色改变间隔
     */
    private int getAdColorInterval() {
        // Uses the start manager's splash duration as the postDelayed delay in milliseconds; with
        // no manager it returns 0, which makes onTransformed skip the restyle.
        AppConfigManager manager = (AppConfigManager) ManagerHolder.getRegistry().getManager(ManagerType.kMTStartManager);
        if (manager == null) {
            return 0;
        }
        return manager.getSplashDuration();
    }

    /**
     * Swaps the goto button to the changed-radius background and records that it ran, so it is not
     * scheduled again.
     */
    Runnable radiusChangeRunnable = new Runnable() {
        @Override
        public void run() {
            if (gotoButton != null) {
                gotoButton.setBackgroundResource(R.drawable.adv_goto_radius_changed_bg);
                colorShown = true;
            }
        }
    };

    /**
     * Called when this page becomes current; a second call before onLeavePage returns immediately.
     */
    public void onTransformed() {
        if (transformed) return;
        transformed = true;
        // The restyle is scheduled only until it has run once; e.g. with a duration of 3000 the
        // background changes 3 s after the first entry, and later entries skip it.
        if (!colorShown) {
            int duration = getAdColorInterval();
            if (duration > 0) {
                postDelayed(radiusChangeRunnable, duration);
            }
        }
        AppLogger.debug(TAG, "transformToThisPage id:" + getId());
        // Makes the operation floating presenter visible each time this page becomes current.
        OperationFloatingPresenter presenter = (OperationFloatingPresenter) ManagerHolder.getRegistry().getPresenter(PresenterType.kHLTOperationFloating);
        if (presenter != null) {
            presenter.setFloatingVisible(true);
        }
        // Video material that arrived while the page was not current was held back by
        // showAdMaterial and is reported here; once it is shown, re-entering seeks to 0 and starts
        // again.
        if (materialInfo != null && materialInfo.isVideoContent()) {
            if (adShown) {
                VideoView videoView = getVideoView();
                if (videoView != null) {
                    videoView.seekTo(0);
                    videoView.start();
                }
            } else {
                showAdMaterial();
            }
        }
    }

    @Override
    public void attachAdView() {
        attachView();
    }

    @Override
    public void detachAdView() {
        removeAdView();
    }

    /**
     * 显示feed类广告
     */
    private void attachView() {
        // Attaches only a view that has no parent, so repeated attach calls never add it twice.
        if (adView != null && adView.getParent() == null) {
            if (materialInfo != null && materialInfo.isLargeImageAd()) {
                if (videoContainer != null) {
                    videoContainer.setVisibility(VISIBLE);
                    videoContainer.removeAllViews();
                    videoContainer.addView(adView);
                }
            } else {
                // Index 0 draws the ad view beneath the other children of this layout.
                addView(adView, 0);
            }
        }
    }

    /**
     * Detaches from whatever parent holds the view, whether this layout or videoContainer.
     */
    private void removeAdView() {
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
    }

    /**
     * Counterpart of onTransformed: it is ignored unless the page is current, cancels a restyle
     * that has not fired yet, and pauses video material.
     */
    public void onLeavePage() {
        if (!transformed) return;
        transformed = false;
        removeCallbacks(radiusChangeRunnable);
        if (materialInfo != null && materialInfo.isVideoContent()) {
            VideoView videoView = getVideoView();
            if (videoView != null) {
                videoView.pause();
            }
        }
    }

    /**
     * Material events are broadcast, so three checks keep only this instance's response: the same
     * ad id, a position equal to getId(), and a view id equal to viewTag.
     */
    public void onEventMainThread(OnGetAdvMaterialEvent event) {
        if (event == null || advModel == null)
            return;
        String reqId = advModel.getAd_id();
        if (NumberFormatUtils.isEmpty(reqId) || !reqId.equals(event.getReqId())) {
            return;
        }
        if (getId() != event.getPosition() || !TextUtils.equals(event.getViewId(), viewTag)) {
            return;
        }
        materialInfo = event.getAdvMaterialInfo();
        if (materialInfo == null) {
            return;
        }
        // Fills the title, description and kind-specific views before the ad-type branch registers
        // interaction or reports a show.
        bindMaterialViews();

        if (materialInfo.isFeedAd()) {
            List<View> clickList = new LinkedList<>();
            // bottomContainer is clickable for every feed ad; each branch adds its own extra
            // areas.
            clickList.add(bottomContainer);
            if (materialInfo.isDrawAd()) {
                if (topClickView != null) {
                    topClickView.setVisibility(VISIBLE);
                    clickList.add(topClickView);
                }
                materialInfo.registerInteraction(bottomContainer, clickList, clickList, this, "1", position);
                // The first removal drops any previous ad view; the one after fetching removes the
                // new view from a parent it may already have, since addView throws for a view that
                // still has a parent.
                removeAdView();
                adView = materialInfo.getFeedAd().getAdView();
                if (adView != null) {
                    removeAdView();
                    addView(adView, 0);
                }
            } else if (materialInfo.isLargeImageAd()) {
                if (topClickView != null) {
                    topClickView.setVisibility(VISIBLE);
                    clickList.add(topClickView);
                }
                // Large-image ads pass a copy that also holds videoContainer as the first click
                // list, and the list without it as the second.
                List<View> clickList2 = new LinkedList<>(clickList);
                clickList2.add(videoContainer);
                materialInfo.registerInteraction(bottomContainer, clickList2, clickList, this, "1", position);
                adView = materialInfo.getFeedAd().getAdView();
                // Added only when unparented, so a view already placed by attachView stays where
                // it is.
                if (adView != null && adView.getParent() == null) {
                    videoContainer.setVisibility(VISIBLE);
                    videoContainer.removeAllViews();
                    videoContainer.addView(adView);
                }
            } else {
                // Plain feed ads make the whole native image layout clickable.
                clickList.add(nativeLayout);
                materialInfo.registerInteraction(bottomContainer, clickList, clickList,
                        this, "1", position);
            }
        } else if (!materialInfo.isVideoContent()) {// 大图
            // Material that is neither feed nor video is reported as shown at once against
            // adImage.
            materialInfo.onAdShown(adImage, "1", position);
        } else {// 视频
            showAdMaterial();
        }
    }

    /**
     * 显示视频类广告
     */
    private void showAdMaterial() {
        // Reports the show at most once and only while the page is current; e.g. material arriving
        // on a background page does nothing here, and the report happens on the next
        // onTransformed.
        if (materialInfo != null && materialInfo.isVideoContent() && transformed && !adShown) {
            materialInfo.onAdShown(adImage, "1", position);
            adShown = true;
        }
    }

    /**
     * Kind 1 enables the banner click areas, kind 2 shows the native layout with the first image
     * URL, and kind 3 does the same unless it is a draw or large-image ad, which render through
     * adView instead.
     */
    private void bindMaterialViews() {
        if (bottomContainer != null) {
            bottomContainer.setOnClickListener(this);
        }
        final String title = materialInfo.getTitle2();
        setAdvTitle(title);
        setAdvDescription(materialInfo.getDescription2());
        AppLogger.debug(TAG, "OnGetICLIBundleEvent title:" + title);
        if (materialInfo.getKind() == 1) {// 平面
            if (bannerClickView != null) {
                bannerClickView.setOnClickListener(this);
            }
            if (adBannerLayout != null) {
                adBannerLayout.setVisibility(VISIBLE);
                adBannerLayout.setOnClickListener(this);
            }
        } else if (materialInfo.getKind() == 2) {// 大图
            if (adImage != null) {
                adImage.setOnClickListener(this);
            }
            nativeLayout.setVisibility(VISIBLE);
            List<String> images = materialInfo.getImageUrls();
            if (images != null && !images.isEmpty()) {
                ImageLoader2.loadImage(context, images.get(0), adImage);
            }
        } else if (materialInfo.getKind() == 3) {
            if (materialInfo.isDrawAd() || materialInfo.isLargeImageAd()) {
                return;
            }
            nativeLayout.setVisibility(VISIBLE);
            List<String> images = materialInfo.getImageUrls();
            if (images != null && !images.isEmpty()) {
                ImageLoader2.loadImage(context, images.get(0), adImage);
            }
        }
    }

    /**
     * A non-empty title gets the ic_ad_detail image appended through SpannableUtils; an empty one
     * hides the view.
     */
    private void setAdvTitle(String title) {
        if (titleView != null) {
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(GONE);
            } else {
                SpannableString spannableString = com.lanmerio.ypbasemodule.helper.SpannableUtils.appendImage(title, R.mipmap.ic_ad_detail);
                titleView.setText(spannableString);
            }
        }
    }

    private void setAdvDescription(String desc) {
        if (descView != null) {
            if (TextUtils.isEmpty(desc)) {
                descView.setVisibility(GONE);
            } else {
                descView.setText(desc);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every listed ad area forwards the click to the material with the "1" tag and the stored
        // position.
        switch (v.getId()) {
            case R.id.ll_bottom_container:
            case R.id.v_video_top_click:
            case R.id.rl_native:
            case R.id.tv_banner_click:
            case R.id.iv_adv_image:
            case R.id.ll_ad_banner:
                // When AppUtils reports network type "0", a no-network toast is shown and the
                // click is not forwarded.
                if ("0".equals(AppUtils.getNetworkType(context))) {
                    ToastUtils.showToast(context.getString(R.string.no_video_network_error));
                    return;
                }
                if (materialInfo != null) {
                    materialInfo.onAdClicked2(v, "1", position);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Looks for the player only inside adBanner and only for video material; returns null
     * otherwise or when none is found.
     */
    private VideoView getVideoView() {
        VideoView videoView = null;
        if (materialInfo != null && materialInfo.isVideoContent()) {
            videoView = findVideoView(adBanner);
        }
        return videoView;
    }

    /**
     * Depth-first search that returns the first VideoView in child order, descending into each
     * nested ViewGroup before moving on to the next sibling.
     */
    private VideoView findVideoView(ViewGroup group) {
        if (group == null) return null;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child == null) continue;
            if (child instanceof VideoView) {
                return (VideoView) child;
            }
            if (child instanceof ViewGroup) {
                VideoView found = findVideoView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
