/*
 * Shows one of three kinds of open-screen ad in a single inflated layout. A cached banner is
 * handed in through setAdData, which leads to showCpcBanner and then a countdown. A TT splash is
 * loaded into rlTTContainer through TTAdNative, and a Bd splash is loaded into rlBdContainer
 * through BdSplashLoader. Each outcome is passed to OpenScreenAdvListener and reported through
 * ReportCmd181, 182 or 186. The countdown ticks on a Timer thread, moves each tick to the UI
 * thread and closes the ad at zero. A banner click parks the ad in PlayDataProvider and subscribes
 * to EventBus, so a later MainActivityEvent with state 0 can record the impression.
 */
package com.lanmerio.veltezo.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bdtt.sdk.wmsdk.AdSlot;
import com.bdtt.sdk.wmsdk.TTAdNative;
import com.bdtt.sdk.wmsdk.TTSplashAd;
import com.iclicash.advlib.core.ICliBundle;
import com.iclicash.advlib.ui.banner.ADBanner;
import com.lanmerio.veltezo.BdSplashListener;
import com.lanmerio.veltezo.BdSplashLoader;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.detail.video.adv.AdCacheEntry;
import com.lanmerio.veltezo.detail.video.adv.AdDisplayHelper;
import com.lanmerio.veltezo.detail.video.adv.AdMaterialHolder;
import com.lanmerio.veltezo.detail.video.adv.sdk.AdManagerProvider;
import com.lanmerio.veltezo.manager.PlayDataProvider;
import com.lanmerio.ypbasemodule.helper.ClickUtils;
import com.lanmerio.ypbasemodule.report.ReportCmd134;
import com.lanmerio.ypbasemodule.report.ReportCmd181;
import com.lanmerio.ypbasemodule.report.ReportCmd182;
import com.lanmerio.ypbasemodule.report.ReportCmd186;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.enums.ENPlayFrom;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;
import com.lanmerio.ypcommondefinemodule.event.MainActivityEvent;
import com.lanmerio.ypcommondefinemodule.model.StartAdConfig;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

public class OpenScreenAdvView extends FrameLayout implements View.OnClickListener {
    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    @BindView(R.id.fl_cpc_container)
    FrameLayout flCpcContainer;
    @BindView(R.id.rl_bd_container)
    RelativeLayout rlBdContainer;
    @BindView(R.id.rl_tt_container)
    RelativeLayout rlTTContainer;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.v_click)
    View vClick;
    @BindView(R.id.tv_count_down)
    TextView tvCountDown;
    @BindView(R.id.fl_other_container)
    FrameLayout flOtherContainer;
    @BindView(R.id.ll_other_bottom)
    LinearLayout llOtherBottom;

    /**
     * Set by the listener constructor or by setOpenScreenAdvViewListener. The splash callbacks
     * call it without a null check, so it must be set before showSplashAd or showBdSplashAd runs.
     */
    private OpenScreenAdvListener listener;
    /**
     * Assigned only when setAdData gets a non-null holder. startCountDown reads its position, and
     * adjustBottomHeight reads its image size.
     */
    private AdMaterialHolder adData;
    /**
     * Once non-null, it makes later showCpcBanner calls do nothing, so the banner is added and the
     * countdown started at most once.
     */
    private ADBanner cpcBanner;
    /**
     * Non-null while a countdown runs; stopCountDown cancels it and clears it.
     */
    private Timer countDownTimer;
    /**
     * Tick period in milliseconds, so one countdown step equals one second.
     */
    private final int delayMs = 1000;

    public OpenScreenAdvView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OpenScreenAdvView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public OpenScreenAdvView(Context context, OpenScreenAdvListener listener) {
        super(context);
        this.listener = listener;
        initView();
    }

    private void initView() {
        inflateLayout();
        bindClickListeners();
    }

    private void bindClickListeners() {
        if (vClick != null) {
            vClick.setOnClickListener(this);
        }
        if (tvCountDown != null) {
            tvCountDown.setOnClickListener(this);
        }
    }

    /**
     * 展示穿山甲
     *
     * @param config
     * @param codeId
     */
    public void showSplashAd(final StartAdConfig config, String codeId) {
        TTAdNative mTTAdNative = AdManagerProvider.getAdManager(ManagerHolder.getContext()).createAdNative(getContext());

        // Asks for a splash sized 1080x1920 that may open deep links.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();

        // Each callback reports under the same code and the config's request id. The last
        // ReportCmd186 argument is "2" on every failure path and "0" once an ad loads.
        TTAdNative.SplashAdListener splashAdListener = new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                listener.onTTAdError();
                reportAdClick186(3, "5008643", config.reqId, "2");
            }

            @Override
            public void onTimeout() {
                listener.onTTAdTimeout();
                reportAdClick186(3, "5008643", config.reqId, "2");
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {

                // A missing ad and a refusal from canShowAd are reported the same way as an error,
                // and nothing is shown.
                if (ad == null || !listener.canShowAd()) {
                    reportAdClick186(3, "5008643", config.reqId, "2");
                    return;
                }

                reportAdClick186(3, "5008643", config.reqId, "0");
                View view = ad.getSplashView();
                flOtherContainer.setVisibility(View.VISIBLE);
                llOtherBottom.setVisibility(View.VISIBLE);
                rlTTContainer.setVisibility(View.VISIBLE);
                // Clearing first leaves only the newest splash view in the container.
                rlTTContainer.removeAllViews();
                rlTTContainer.addView(view);
                // Show and click are also reported as ReportCmd181 and 182. Skip and time-over are
                // only passed to the listener.
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {

                    @Override
                    public void onAdClicked(View view, int type) {
                        listener.onTTAdClick();
                        reportAdClick182(3, "5008643", config.reqId);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        listener.onTTAdShow();
                        reportAdShow181(3, "5008643", config.reqId);
                    }

                    @Override
                    public void onAdSkip() {
                        listener.onTTAdSkip();
                    }

                    @Override
                    public void onAdTimeOver() {
                        listener.onTTAdTimeOver();
                    }
                });
            }
        };

        mTTAdNative.loadSplashAd(adSlot, splashAdListener, 2500); //此处到达超时时间还未有广告返回，则会回调onTimeout
    }

    /**
     * 展示百度开屏
     *
     * @param config  开屏配置
     * @param posCode //百度开屏
     */
    public void showBdSplashAd(final StartAdConfig config, String posCode) {
        // The containers are made visible before loading starts, so the loader draws into a
        // visible rlBdContainer.
        if (flOtherContainer != null) {
            flOtherContainer.setVisibility(View.VISIBLE);
        }
        if (rlBdContainer != null) {
            rlBdContainer.setVisibility(View.VISIBLE);
        }

        final BdSplashListener bdSplashListener = new BdSplashListener() {
            @Override
            public void onAdDismissed() {
                listener.onBdAdDismissed();
            }

            @Override
            public void onAdFailed(String arg0) {
                AppLogger.debug("SkyDexSplashListenr", "onAdFailed arg0:" + arg0);
                listener.onBdAdFailed();
                reportAdClick186(2, "f36c58b7", config.reqId, "2");
            }

            @Override
            public void onAdPresent() {
                // The present report is sent before canShowAd is checked. A refused ad is
                // therefore still logged with "0", while its container is hidden.
                reportAdClick186(2, "f36c58b7", config.reqId, "0");
                if (!listener.canShowAd()) {
                    rlBdContainer.setVisibility(View.GONE);
                } else {
                    if (llOtherBottom != null) {
                        llOtherBottom.setVisibility(View.VISIBLE);
                    }
                    listener.onBdAdShow();
                    reportAdShow181(2, "f36c58b7", config.reqId);
                }
            }

            @Override
            public void onAdClick() {
                listener.onBdAdClick();
                reportAdClick182(2, "f36c58b7", config.reqId);
            }
        };

        // Creating the loader is the only call made, and the object is not kept. The same code
        // string is passed to the loader and used in the reports above.
        new BdSplashLoader(getContext(), rlBdContainer, bdSplashListener, "f36c58b7", posCode, true);
    }

    private void inflateLayout() {
        // The layout is attached to this view. ButterKnife.bind then fills the fields through
        // OpenScreenAdvView_ViewBinding.
        LayoutInflater.from(getContext()).inflate(R.layout.activity_main_ex_open_screen, this,
                true);
        ButterKnife.bind(this);
    }

    /**
     * Counts as success only when holder, material and cache entry are all non-null. Any failure
     * calls onAdClose if a listener exists.
     */
    public void setAdData(AdMaterialHolder adData) {
        boolean success = false;
        if (adData != null) {
            success = true;
            this.adData = adData;
            AdDisplayHelper material = adData.material;

            if (material == null) {
                success = false;
            } else {
                AdCacheEntry cacheEntry = material.getEntry();
                if (cacheEntry == null) {
                    success = false;
                } else if (material.getKind() == 1) {
                    showCpcBanner(cacheEntry.getBanner(), material);
                }
            }
        }
        if (!success && listener != null) {
            listener.onAdClose();
        }

    }

    private void showCpcBanner(ADBanner adBanner, AdDisplayHelper material) {
        if (cpcBanner == null) {
            cpcBanner = adBanner;
            // If the banner is null, cpcBanner stays null, so a later call can try again. If only
            // the container is null, later calls do nothing.
            if (adBanner == null || flCpcContainer == null) {
                return;
            }
            flCpcContainer.setVisibility(VISIBLE);
            // Index 0 draws the banner before the container's other children, so they stay on top
            // of it.
            flCpcContainer.addView(adBanner, 0);
            material.onAdShown(flCpcContainer, "6", ENPlayFrom.kPFOpenScreenAd.ordinal());
            flCpcContainer.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                // Last seen size. Starting at -1 makes the first layout always adjust the bottom
                // bar, and later layouts adjust only when the size changes.
                int w = -1;
                int h = -1;

                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                    int width = Math.abs(right - left);
                    int height = Math.abs(bottom - top);
                    if (width != w || height != h) {
                        adjustBottomHeight(width, height);
                        w = width;
                        h = height;
                    }

                }
            });
            startCountDown();
        }
    }

    /**
     * 按图片比例调整底部栏高度
     */
    private void adjustBottomHeight(int bannerW, int bannerH) {
        // Gives llBottom the banner height left over once the image is scaled to the banner width.
        // Nothing changes when the data is missing or the space is zero or negative.
        if (adData == null || adData.material == null || adData.material.getEntry() == null) {
            return;
        }
        ICliBundle bundle = adData.material.getEntry().getBundle();
        if (bundle == null) {
            return;
        }
        int imgW = bundle.img_width;
        int imgH = bundle.img_height;

        if (imgW > 0) {
            // Example: banner 1080x1920 and image 1080x1600 give 1920 - 1600*1080/1080 = 320 px
            // for the bar. The multiplication happens before the integer division.
            int bottomHeight = bannerH - imgH * bannerW / imgW;

            if (bottomHeight > 0) {
                FrameLayout.LayoutParams frameLp = (FrameLayout.LayoutParams) llBottom.getLayoutParams();
                frameLp.height = bottomHeight;
                llBottom.setLayoutParams(frameLp);
            }
        }
    }


    public void setOpenScreenAdvViewListener(OpenScreenAdvListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Repeated taps on the same view id within ClickUtils' interval are ignored.
        if (ClickUtils.isFastClick(v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.v_click:
                // A click without ad data only stops the countdown.
                if (adData != null && adData.material != null) {
                    if (listener != null) {
                        listener.onAdClick(true);
                    }
                    PlayDataProvider provider =
                            (PlayDataProvider) ManagerHolder.getInstance().getManager(ManagerType.kMTGlobalDataManager);
                    if (provider != null) {
                        // The loaded flag tells onEventMainThread that this ad is waiting to
                        // record its impression.
                        adData.loaded = true;
                        provider.setAdv(adData);
                    }
                    // The guard stops a second click from registering twice.
                    if (!EventBus.getDefault().isRegistered(this)) {
                        EventBus.getDefault().register(this);
                    }
                }
                // Both branches stop the countdown, so the timer cannot later call onAdClose on
                // top of the click handling.
                stopCountDown();
                break;
            case R.id.tv_count_down:
                if (listener != null) {
                    listener.onSkipClick();
                }
                new ReportCmd134("22").reportImmediatelly();
                stopCountDown();
                break;
            default:
                break;
        }
    }

    private void reportAdClick186(int advfrom, String posCode, String showReq, String res) {
        // advfrom is sent as a string, together with the slot code, the request id and a result
        // flag.
        new ReportCmd186("" + advfrom, posCode, showReq, res)
                .reportImmediatelly();
    }

    private void reportAdShow181(int advfrom, String posCode, String showReq) {
        // The 181 show report and the 182 click report share the same fields: the open-screen
        // play-from ordinal, slot "6", advfrom, the code and the request id.
        new ReportCmd181("" + ENPlayFrom.kPFOpenScreenAd.ordinal(), "6", "" + advfrom,
                "", posCode, showReq, "").reportImmediatelly();
    }

    private void reportAdClick182(int advfrom, String posCode, String showReq) {
        new ReportCmd182("" + ENPlayFrom.kPFOpenScreenAd.ordinal(), "6", "" + advfrom,
                "", posCode, showReq, "").reportImmediatelly();
    }

    /**
     * 开始计时
     */
    void startCountDown() {
        countDownTimer = new Timer();
        countDownTimer.schedule(new TimerTask() {
            // The task's own copy of adData.position is decremented only on ticks that show it.
            // Example: 3 shows "3 跳过" at 0 s, 2 at 1 s, 1 at 2 s, and closes at 3 s.
            int position = adData.position;

            @Override
            public void run() {
                // TimerTask runs on the Timer thread, so the view updates and listener calls are
                // posted to the UI thread.
                post(() -> {

                    if (position <= 0) {
                        if (listener != null) {
                            listener.onAdClose();
                        }
                        stopCountDown();
                    } else {
                        if (tvCountDown != null) {
                            tvCountDown.setText(position + " 跳过");
                            position--;
                        }
                    }
                });
            }
        }, 0, delayMs);
    }

    /**
     * 停止计时
     */
    void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ticks posted to a detached view never run, so the timer is stopped here.
        stopCountDown();
    }

    /**
     * With this EventBus, methods named onEventMainThread are delivered on the main thread. The
     * view only subscribes after a banner click.
     */
    public void onEventMainThread(MainActivityEvent event) {
        if (event == null) {
            return;
        }
        int state = event.getState();
        // Only state 0 is handled; other states leave the subscription in place.
        if (state == 0) {
            PlayDataProvider provider =
                    (PlayDataProvider) ManagerHolder.getInstance().getManager(ManagerType.kMTGlobalDataManager);
            if (provider != null) {
                AdMaterialHolder holder = provider.getAdv();
                if (holder != null) {
                    if (holder.loaded) {
                        // Records the impression against the banner view with the same slot and
                        // play-from values. It then clears the provider so the impression is not
                        // repeated.
                        holder.material.onAdShown(holder.material.getEntry().getBanner(), "6",
                                ENPlayFrom.kPFOpenScreenAd.ordinal());
                        provider.setAdv(null);
                    }
                }

            }
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }

    }

    /**
     * canShowAd gates both splash kinds. onAdClose comes from a failed setAdData or from the
     * countdown reaching zero.
     */
    public interface OpenScreenAdvListener {
        void onSkipClick();

        void onAdClick(boolean hideThisPlayer);

        /**
         * 关闭广告
         */
        void onAdClose();

        boolean canShowAd();

        void onBdAdDismissed();

        void onBdAdFailed();

        void onBdAdShow();

        void onBdAdClick();

        void onTTAdClick();

        void onTTAdError();

        void onTTAdTimeout();

        void onTTAdShow();

        /**
         * 穿山甲-跳过
         */
        void onTTAdSkip();

        /**
         * 穿山甲-广告显示结束
         */
        void onTTAdTimeOver();
    }

}
