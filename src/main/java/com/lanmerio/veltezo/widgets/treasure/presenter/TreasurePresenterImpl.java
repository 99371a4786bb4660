/*
 * Fetches the timer-box state from the server, runs a countdown that ticks once per second, and
 * claims the gift when the view reports a click in the enabled state. attachView stores the view
 * and loads at once. Each load result shows or hides the view, then either starts a countdown,
 * plays the transition, or marks the box ready. When the countdown reaches zero it sets a finished
 * flag and loads again, so a reload with no time left plays the transition instead of the plain
 * ready state. openGift claims the gift id from the last successful load, and release clears the
 * view and disposes all three subscriptions.
 */
package com.lanmerio.veltezo.widgets.treasure.presenter;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.treasure.contract.TreasurePresenter;
import com.lanmerio.veltezo.widgets.treasure.contract.TreasureView;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.DateUtils;
import com.lanmerio.ypbasemodule.report.ReportCmd183;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.enums.PresenterType;
import com.lanmerio.ypcommondefinemodule.model.TimerBoxGiftModel;
import com.lanmerio.ypcommondefinemodule.model.TreasureModel;
import com.lanmerio.ypnetmodule.ApiClient;
import com.lanmerio.ypnetmodule.ApiResponse;
import com.lanmerio.ypnetmodule.ApiService;
import com.lanmerio.ypnetmodule.util.ParamSigner;
import com.lanmerio.ypnetmodule.scheduler.IoMainTransformer;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class TreasurePresenterImpl implements TreasurePresenter {

    private TreasureView view;
    /**
     * One disposable each for the state request, the gift claim and the countdown; disposeAll
     * cancels any of them that are still live.
     */
    private Disposable loadSubscription, giftSubscription;
    private Disposable countDownSubscription;

    /**
     * Set when a countdown reaches zero and cleared when the next load shows the transition; it
     * chooses between showTransitionEnable and setReady(true).
     */
    private boolean mCountDownFinished = false;
    /**
     * Gift id from the last successful load, stored as a string; while it is null or empty,
     * openGift sends nothing.
     */
    private String giftId;

    ApiService apiService = ApiClient.getInstance().getService();

    @Override
    public void attachView(TreasureView view) {
        this.view = new WeakReference<>(view).get();
        loadTreasure();
    }

    @Override
    public void loadTreasure() {
        // A logged-out user gets no request; instead the view is hidden and the running work is
        // cancelled.
        if (AppUtils.isLoggedIn()) {
            ArrayMap<String, Object> params = new ArrayMap<>();
            String token = AppUtils.getToken();
            // Only the token goes into the signed map, and the same token is also passed beside
            // the signature.
            params.put("token", token);
            String sign = ParamSigner.sign(params);
            loadSubscription = apiService
                    .getTimerBox(sign, token)
                    .compose(new IoMainTransformer<>())
                    .subscribe(this::onTreasureLoaded, this::onLoadError);
        } else {
            if (view != null) {
                view.setVisibility(false);
                disposeAll();
            }
        }
    }

    @Override
    public void onBoxClick(boolean isEnable) {
        if (isEnable) {
            openGift();
        } else {
            if (view != null)
                view.showToast(
                        ManagerHolder.getResources2().getString(R.string.treasure_cant_open));
        }
    }

    private void openGift() {
        // The signed map holds the token and the gift id, matching the arguments sent to
        // receiveTimerBoxGift. Errors from the claim are swallowed, so a failed claim leaves the
        // widget as it was.
        if (!TextUtils.isEmpty(getGiftId())) {
            ArrayMap<String, Object> params = new ArrayMap<>();
            String token = AppUtils.getToken();
            params.put("token", token);
            params.put("gift_id", getGiftId());
            String sign = ParamSigner.sign(params);

            giftSubscription = apiService
                    .receiveTimerBoxGift(sign, token, getGiftId())
                    .compose(new IoMainTransformer<>())
                    .subscribe(
                            response -> {
                                onGiftOpened(response);
                            },
                            throwable -> {});
        }
    }

    private void onGiftOpened(ApiResponse<TimerBoxGiftModel> response) {
        if (response.isSuccess()) {
            if (response.getData() != null) {

                // Reached only for a successful response that carries data; the report goes out
                // before the dialog is shown.
                new ReportCmd183("4", "").reportImmediatelly();

                if (view != null) view.showGiftDialog(response.getData());
            }
        }
    }

    private String getGiftId() {
        return giftId;
    }

    private void onLoadError(Throwable throwable) {
        // Any failure to load the state hides the widget.
        if (view != null) {
            view.setVisibility(false);
        }
    }

    /**
     * Trace with enable true: remainSeconds 30 starts a 30-second countdown. remainSeconds 0 just
     * after a countdown finished plays the transition and clears the flag. remainSeconds 0 on a
     * first load calls setReady(true). With enable false the view is hidden by
     * setVisibility(enable); an unsuccessful or empty response also hides it.
     */
    private void onTreasureLoaded(ApiResponse<TreasureModel> response) {
        if (view != null) {
            if (response.isSuccess() && response.getData() != null) {
                TreasureModel treasureModel = response.getData();
                boolean enable = treasureModel.getEnable();
                giftId = treasureModel.getGiftId() + "";
                view.setVisibility(enable);
                if (enable) {
                    int remainSeconds = treasureModel.getRemainSeconds();
                    if (remainSeconds > 0) {
                        startCountDown(remainSeconds);
                    } else if (mCountDownFinished) {
                        view.showTransitionEnable();
                        mCountDownFinished = false;
                    } else {
                        view.setReady(true);
                    }
                }
            } else {
                view.setVisibility(false);
            }
        }
    }

    private void startCountDown(int seconds) {
        AppLogger.warn("TreasureChestPresenter", "startCountDown = " + seconds);
        // Any earlier countdown is cancelled so that only one ticker updates the text.
        if (countDownSubscription != null && !countDownSubscription.isDisposed()) {
            countDownSubscription.dispose();
        }
        if (view != null) {
            // setReady(false) shows the box image and the countdown text while the timer runs.
            view.setReady(false);
        }
        // interval emits 0, 1, 2, … starting at once; take(seconds + 1) with the map turns this
        // into seconds, seconds − 1, …, 0. For seconds = 3 the view receives 3, 2, 1 and then 0,
        // and the 0 triggers the reload.
        countDownSubscription =
                Observable.interval(0L, 1L, TimeUnit.SECONDS)
                        .take(seconds + 1)
                        .map(aLong -> seconds - aLong)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(
                                aLong -> {
                                    if (view != null) {
                                        if (aLong > 0) {
                                            view.setCountDown(DateUtils.formatCountDown(aLong));
                                        } else {
                                            view.setCountDown(DateUtils.formatCountDown(aLong));

                                            // Set before loadTreasure, so the reload's result sees
                                            // the finished countdown and plays the transition if
                                            // the server reports no time left.
                                            mCountDownFinished = true;

                                            // 请求接口
                                            loadTreasure();
                                        }
                                    }
                                    AppLogger.warn(
                                            "TreasureChestPresenter", "subscribe time = " + aLong);
                                },
                                throwable -> {
                                    // An error in the ticker hides the widget.
                                    if (view != null) {
                                        view.setVisibility(false);
                                    }
                                });
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void release() {
        // The view is cleared first, so any callback that still arrives skips its view updates.
        view = null;
        disposeAll();
    }

    private void disposeAll() {
        if (loadSubscription != null && !loadSubscription.isDisposed()) {
            loadSubscription.dispose();
        }
        if (countDownSubscription != null && !countDownSubscription.isDisposed()) {
            countDownSubscription.dispose();
        }

        if (giftSubscription != null && !giftSubscription.isDisposed()) {
            giftSubscription.dispose();
        }
    }

    @Override
    public PresenterType getPresenterType() {
        return null;
    }
}
