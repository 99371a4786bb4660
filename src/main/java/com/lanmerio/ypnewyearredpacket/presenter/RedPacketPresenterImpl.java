/*
 * Runs the shake-to-win red packet flow as a state machine kept in the state field. Shake start
 * and stop callbacks move it to shaking and then shaking-stopped, after which a randomly delayed
 * task signs a request to the shake endpoint. The response chooses a red packet, session-over,
 * game-over or no-reward dialog. UI events received through EventBus then either reset the state
 * or claim the reward with the secret from the stored ShakeModel, ending in the amount dialog.
 * onRefresh must run first, since it registers with EventBus and loads page info; onLoadMore
 * unregisters.
 */
package com.lanmerio.ypnewyearredpacket.presenter;

import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.lanmerio.ypbasemodule.helper.AppPrefs;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypbasemodule.report.ReportCmd266;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.event.AppEnterBackgroundEvent;
import com.lanmerio.ypcommondefinemodule.event.AppEnterForegroundEvent;
import com.lanmerio.ypcommondefinemodule.event.ShakeRefreshH5Event;
import com.lanmerio.ypcommondefinemodule.model.RedPacketAmountModel;
import com.lanmerio.ypcommondefinemodule.model.ShakeModel;
import com.lanmerio.ypcommondefinemodule.model.SpringFestivalActivityModel;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;
import com.lanmerio.ypnetmodule.util.ParamSigner;
import com.lanmerio.ypnewyearredpacket.RedPacketState;
import com.lanmerio.ypnewyearredpacket.api.RedPacketApi;
import com.lanmerio.ypnewyearredpacket.widget.GameOverDialog;
import com.lanmerio.ypnewyearredpacket.widget.NoRewardDialog;
import com.lanmerio.ypnewyearredpacket.widget.RedPacketDialog;
import com.lanmerio.ypnewyearredpacket.widget.RedPacketValueDialog;
import com.lanmerio.ypnewyearredpacket.widget.SessionOverDialog;
import com.lanmerio.ypnewyearredpacket.event.RedPacketUiEvent;
import com.lanmerio.ypnewyearredpacket.contract.RedPacketContract.RedPacketPresenter;
import com.lanmerio.ypnewyearredpacket.contract.RedPacketContract.RedPacketView;
import com.lanmerio.ypnewyearredpacket.dialog.RedPacketDialogs;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.Random;

import static com.lanmerio.ypnewyearredpacket.RedPacketState.*;

public class RedPacketPresenterImpl implements RedPacketView {
    private RedPacketState state = RedPacketState.STATE_PREPARING;
    /**
     * Receives state changes and display requests; it may be null, and every use goes through
     * getView() with a null check.
     */
    private RedPacketPresenter view;
    private int sessionId;
    /**
     * Set by the foreground and background events; while false, shake starts are dropped and the
     * state is left unchanged.
     */
    private boolean inForeground = true;
    private Random random = new Random();
    /**
     * The no-argument constructor binds it to the Looper of the constructing thread;
     * onStartShaking clears all of its pending tasks.
     */
    private Handler handler = new Handler();
    private RedPacketDialog redPacketDialog;
    private RedPacketValueDialog amountDialog;
    private NoRewardDialog noRewardDialog;
    private SessionOverDialog sessionOverDialog;
    private GameOverDialog gameOverDialog;
    /**
     * Posted with a random delay after shaking stops; the task re-checks the state, so a post that
     * has gone stale does nothing.
     */
    private Runnable requestTask = () -> requestRedPacketConfig();
    /**
     * Result of the last shake request; its secret and amount are sent by the claim request. It is
     * cleared at the start of each new shake.
     */
    private ShakeModel shakeModel;

    public RedPacketPresenterImpl(RedPacketPresenter view, int sessionId) {
        if (view != null)
            this.view = new WeakReference<>(view).get();
        this.sessionId = sessionId;

        reportStep("5");
    }

    @Override
    public void onRefresh() {
        // Registration must come first, because none of the onEventMainThread handlers below
        // receive anything until it runs.
        EventBus.getDefault().register(this);
        requestPageInfo();
    }

    @Override
    public void onLoadMore() {
        // The H5 refresh is posted before unregistering; after that this instance gets no
        // foreground, background or UI events.
        notifyRefreshH5();
        EventBus.getDefault().unregister(this);
    }

    private void notifyRefreshH5() {
        EventBus.getDefault().post(new ShakeRefreshH5Event());
    }

    @Override
    public void onStartShaking() {
        AppLogger.debug("onStartShaking triggered, mCurState=" + state);
        if (!inForeground) {
            AppLogger.debug("app enter background, ignore onStartShaking event");
            return;
        }
        // Shakes are ignored while the packet dialog is shown or being opened, or while an end
        // dialog is up; the preparing, no-reward and amount-dialog states all allow a new shake.
        if (state == STATE_SHOW_RED_PACKET_DIALOG ||
                state == STATE_OPEN_RED_PACKET ||
                state == RedPacketState.STATE_SHOW_GAME_OVER_DIALOG ||
                state == RedPacketState.STATE_SHOW_SESSION_OVER_DIALOG) {
            AppLogger.debug("current state is:" + state + ", ignore shaking!!");
            return;
        }
        RedPacketPresenter view = getView();
        if (view != null) {
            AppLogger.debug("onStartShaking playShakeSound!");
            view.onProgressCancel();
            state = RedPacketState.STATE_SHAKING;
            view.setState(state);
            // Cancels a requestTask still pending from an earlier stop, so only the latest shake
            // can trigger a config request.
            handler.removeCallbacksAndMessages(null);
            shakeModel = null;
            // Clears the previous round's result dialogs before the new shake starts.
            dismissNoRewardDialog();
            dismissAmountDialog();
        }
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onShakingStopped() {
        AppLogger.debug("onShakingStopped triggered, mCurState=" + state);
        // Only a stop that follows an accepted start is handled; stops in any other state are
        // ignored.
        if (state == STATE_SHAKING) {
            if (state == STATE_SHOW_RED_PACKET_DIALOG || state == STATE_OPEN_RED_PACKET) {
                AppLogger.debug("current state is:" + state + ", ignore shaking!!");
                return;
            }
            // The state changes even when view is null, but the request is scheduled only when a
            // view exists; without one, the state stays at shaking-stopped.
            state = STATE_SHAKING_STOPPED;
            RedPacketPresenter view = getView();
            if (view != null) {
                AppLogger.debug("onShakingStopped stopShakeSound!");
                view.dismissDialogs();
                view.setState(state);
                reportStep("6");

                // The delay is uniform over 500 to 1499 ms, because nextInt(1000) yields 0 to 999;
                // for example, 742 gives a delay of 1242 ms.
                int duration = random.nextInt(1000) + 500;
                AppLogger.debug("delay " + duration + " ms to request red packet config");
                handler.postDelayed(requestTask, duration);
            }
        }
    }

    /**
     * Delivered on the main thread once onRefresh has registered; it restores the flag that gates
     * onStartShaking.
     */
    public void onEventMainThread(AppEnterForegroundEvent event) {
        AppLogger.debug("onEventMainThread AppEnterForegroundEvent");
        inForeground = true;
    }

    public void onEventMainThread(AppEnterBackgroundEvent event) {
        AppLogger.debug("onEventMainThread AppEnterBackgroundEvent");
        inForeground = false;
    }

    public void onEventMainThread(RedPacketUiEvent event) {
        AppLogger.debug("onEventMainThread RedPacketUiEvent");
        // Type 1 only resets the state to preparing and closes no dialog; type 2 claims the
        // reward; any other type is ignored.
        switch (event.getType()) {
            case 1:
                AppLogger.debug("MSG_TYPE_CLOSE_BTN_CLICKED, set mCurState to STATE_PREPARING");
                state = RedPacketState.STATE_PREPARING;
                break;
            case 2:
                AppLogger.debug("MSG_TYPE_OPEN_BTN_CLICKED, set mCurState to STATE_OPEN_RED_PACKET");
                state = RedPacketState.STATE_OPEN_RED_PACKET;
                reportStep("4");
                // The state is set to STATE_OPEN_RED_PACKET before the request, so onStartShaking
                // ignores shakes while the claim is in flight.
                requestRedPacketAmount();
                break;
        }
    }

    private void requestRedPacketConfig() {
        AppLogger.debug("requestRedPacketConfig");

        // Guards the delayed post: if a new shake or an event changed the state during the delay,
        // no request is sent.
        if (state != RedPacketState.STATE_SHAKING_STOPPED) {
            AppLogger.debug("requestRedPacketConfig current state is not STATE_SHAKING_STOPPED, is:" + state);
            return;
        }
        // Marks this request as the current one; the success and error handlers drop the result
        // once the state has moved on.
        state = RedPacketState.STATE_REQUEST_RED_PACKET;

        // Only the timestamp and session are put in the map; ParamSigner turns them into the sign
        // string that the shake call receives.
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("timestamp", System.currentTimeMillis());
        params.put("session", sessionId);
        String sign = ParamSigner.sign(params);

        reportStep("2");
        RedPacketApi.shake(sign, new ResponseCallback<ShakeModel>() {

            @Override
            public void onFailure(int error, String msg) {
                // -1: no network
                if (error == -1)
                    ToastUtils.show("无网络，请稍候重试");
                // Any failure, network or not, ends in the no-reward dialog if the request is
                // still current.
                handleRedPacketConfigError();
            }

            @Override
            public void onSuccess(ShakeModel model) {
                handleRedPacketConfigSuccess(model);
            }
        });
    }

    private void handleRedPacketConfigSuccess(ShakeModel model) {
        AppLogger.debug("handleGetRedPacketConfigSuccess");

        // A shake that starts during the request sets the state to shaking, so a late response is
        // discarded here.
        if (state != RedPacketState.STATE_REQUEST_RED_PACKET) {
            AppLogger.debug("mCurState is:" + state + ", not STATE_REQUEST_RED_PACKET ignore current packet");
            return;
        }
        shakeModel = model;
        AppLogger.debug("handleGetRedPacketConfigSuccess, is winning ? " + (model == null ? "null" : model.getType()));
        // Type 1 offers a packet, 2 ends the session and 3 ends the game; a null model or any
        // other type shows no reward. Types 2 and 3 also record the session in AppPrefs.
        int type = shakeModel != null ? shakeModel.getType() : 0;
        if (shakeModel != null && type == 1) {
            showRedPacketDialog();
            reportStep("3");//收到红包领取弹窗时
        } else if (shakeModel != null && type == 2) {
            showSessionOverDialog(shakeModel);
            reportStep("10");
            AppPrefs.recordShakingSession(sessionId);
        }else if(shakeModel != null && type == 3){
            showGameOverDialog(shakeModel);
            reportStep("9");
            AppPrefs.recordShakingSession(sessionId);
        }else {
            showNoRewardDialog();
        }
        // Each branch has already set the new state, and that state is what the view receives;
        // page info is pushed with a null title and the counts from the shake result.
        RedPacketPresenter view = getView();
        if (view != null) {
            view.setState(state);
            if (model != null)
                view.showPageInfo(null, model.getRemainRedPacket(), model.getJoinTips(), model.getJoinTipsHighLight());
        }
    }

    private void showSessionOverDialog(ShakeModel model) {
        // The dialog is created once and only reshown later, so the model matters only on the
        // first call.
        if(sessionOverDialog == null)
            sessionOverDialog = RedPacketDialogs.showShakeResultDialog(model);
        else if(!sessionOverDialog.isShowing())
            sessionOverDialog.show();
        // From here onStartShaking ignores shakes until a type 1 UI event resets the state to
        // preparing.
        state = RedPacketState.STATE_SHOW_SESSION_OVER_DIALOG;
    }

    private void showGameOverDialog(ShakeModel model) {
        // Same create-once pattern as the session-over dialog; later models are not applied to it.
        if(gameOverDialog == null)
            gameOverDialog = RedPacketDialogs.showShakeDialog(model);
        else if(!gameOverDialog.isShowing())
            gameOverDialog.show();
        state = RedPacketState.STATE_SHOW_GAME_OVER_DIALOG;
    }


    private void handleRedPacketConfigError() {
        AppLogger.debug("handleGetRedPacketConfigError");

        if (state != RedPacketState.STATE_REQUEST_RED_PACKET) {
            AppLogger.debug("mCurState is:" + state + ", not STATE_REQUEST_RED_PACKET ignore current packet");
            return;
        }

        // showNoRewardDialog sets STATE_SHOW_NO_REWARD_DIALOG, which is the state the view
        // receives next.
        showNoRewardDialog();
        RedPacketPresenter view = getView();
        if (view != null)
            view.setState(state);
    }

    private void requestRedPacketAmount() {
        // With no stored result or an empty secret, no request is sent and the error path runs at
        // once.
        if(shakeModel == null || TextUtils.isEmpty(shakeModel.getSecret())){
            handleRedPacketAmountError();
            return;
        }

        // The claim is identified only by the signed secret and amount; the session id is not part
        // of it.
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("secret", shakeModel.getSecret());
        params.put("amount", shakeModel.getAmount());
        String sign = ParamSigner.sign(params);

        RedPacketApi.claimReward(sign, new ResponseCallback<RedPacketAmountModel>() {

            @Override
            public void onFailure(int error, String msg) {
                // -1: no network
                if (error == -1)
                    ToastUtils.show("无网络，请稍候重试");
                handleRedPacketAmountError();
            }

            @Override
            public void onSuccess(RedPacketAmountModel model) {
                handleRedPacketAmountSuccess(model);
            }
        });
    }

    private void handleRedPacketAmountSuccess(RedPacketAmountModel model) {
        AppLogger.debug("handleRedPacketAmountSuccess, show red packet value dialog");
        dismissRedPacketDialog();
        // Any amount dialog still showing is closed before a new one is created, so the field
        // tracks at most one.
        if(amountDialog != null && amountDialog.isShowing()) {
            amountDialog.dismiss();
            amountDialog = null;
        }

        RedPacketPresenter view = getView();
        if (view != null)
            view.showRedPacketAmount();

        // Reports step 7 with ext "1" when the claimed type is 1, and "2" for any other type.
        reportEvent("7", model.getType() == 1 ? "1" : "2");
        amountDialog = RedPacketDialogs.showAmountDialog(model);
        // The state changes 200 ms later through a new Handler bound to the calling thread; until
        // then it stays STATE_OPEN_RED_PACKET, so shakes in that window are still ignored.
        new Handler().postDelayed(() -> state = STATE_SHOW_RED_PACKET_MONEY_DIALOG, 200);
    }

    private void handleRedPacketAmountError() {
        AppLogger.debug("handleRedPacketAmountError");
        // Acts only while the packet dialog is visible: it resets the dialog to unopened and
        // returns to STATE_SHOW_RED_PACKET_DIALOG. Otherwise the state stays
        // STATE_OPEN_RED_PACKET.
        if (redPacketDialog != null && redPacketDialog.isShowing()) {
            redPacketDialog.showOpened(false);
            redPacketDialog.setupDialog();
            state = STATE_SHOW_RED_PACKET_DIALOG;
        }
    }

    private RedPacketPresenter getView() {
        return view;
    }

    private void showRedPacketDialog() {
        // Dismisses any visible packet dialog first, so redPacketDialog tracks only the new one.
        dismissRedPacketDialog();

        RedPacketPresenter view = getView();
        if (view != null) {
            view.showRedPacketDialog();
        }
        redPacketDialog = RedPacketDialogs.showWelcomeDialog();
        state = STATE_SHOW_RED_PACKET_DIALOG;
    }

    private void showNoRewardDialog() {
        RedPacketPresenter view = getView();
        if (view != null)
            view.showNoRewardPage();

        // Step 8 is reported both for an empty result and for a failed config request.
        reportStep("8");
        // Replaces a visible no-reward dialog instead of stacking a second one.
        dismissNoRewardDialog();
        noRewardDialog = RedPacketDialogs.showTipDialog();
        state = STATE_SHOW_NO_REWARD_DIALOG;
    }

    private void dismissNoRewardDialog() {
        // The field is nulled only when the dialog was showing; a hidden dialog keeps its
        // reference, and the same holds for the two helpers below.
        if (noRewardDialog != null && noRewardDialog.isShowing()) {
            noRewardDialog.dismiss();
            noRewardDialog = null;
        }
    }

    private void dismissAmountDialog() {
        if (amountDialog != null && amountDialog.isShowing()) {
            amountDialog.dismiss();
            amountDialog = null;
        }
    }

    private void dismissRedPacketDialog() {
        if (redPacketDialog != null && redPacketDialog.isShowing()) {
            redPacketDialog.dismiss();
            redPacketDialog = null;
        }
    }

    /**
     * 请求红包页面相关信息
     */
    private void requestPageInfo() {
        AppLogger.debug("requestRedPacketPageInfo, session is:" + sessionId);

        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("session", sessionId);
        String sign = ParamSigner.sign(params);

        RedPacketApi.getActivityInfo(sign, new ResponseCallback<SpringFestivalActivityModel>() {
            // Failures are ignored, and the page info stays as it was.
            @Override
            public void onFailure(int error, String msg) {
            }

            @Override
            public void onSuccess(SpringFestivalActivityModel model) {
                handlePageInfoSuccess(model);
            }
        });
    }

    private void handlePageInfoSuccess(SpringFestivalActivityModel model) {
        AppLogger.debug("handleSpringFestivalPageInfoSuccess");
        // Info is shown only when the activity reports enable == 1; a null model or any other
        // value leaves the page unchanged.
        if (model == null || model.getEnable() != 1)
            return;
        RedPacketPresenter view = getView();
        if (view != null)
            view.showPageInfo(model.getPop_up_name(), model.getRemain_red_packet(), model.getJoinTips(), model.getJoinTipsHighLight());
    }

    /**
     * Steps are reported with an empty ext field.
     */
    public void reportStep(String step) {
        reportEvent(step,"");
    }

    public void reportEvent(String step, String ext) {
        // Each report is sent at once, with the session id turned into a string; for example,
        // session 12 becomes "12".
        new ReportCmd266(step, "" + this.sessionId, ext).reportImmediatelly();
    }
}
