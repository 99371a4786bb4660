/*
 * Queues reward notices that arrive as AutoReceiveRewardEvent and shows them one at a time on the
 * current activity. The first reward placed in an empty queue is shown after a 3.5-second delay;
 * any reward queued meanwhile waits until a DialogEvent for some other dialog that is not starting
 * triggers the next one. isActive registers the presenter on the default EventBus and release
 * unregisters it, so these two calls must be paired. For example, if two rewards arrive together,
 * the first one in sort order is shown after 3.5 s, and the other one is shown on the next
 * qualifying dialog event.
 */
package com.lanmerio.veltezo.main.presenter2;

import android.app.Activity;
import android.os.Handler;

import com.lanmerio.veltezo.detail.video.SmallVideoDetailActivity;
import com.lanmerio.veltezo.main.contract.EmptyPageView;
import com.lanmerio.veltezo.ypcommonui.base.BaseActivity;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.enums.ENYPDialogType;
import com.lanmerio.ypcommondefinemodule.enums.PresenterType;
import com.lanmerio.ypcommondefinemodule.event.AutoReceiveRewardEvent;
import com.lanmerio.ypcommondefinemodule.event.DialogEvent;
import com.lanmerio.ypcommondefinemodule.model.AutoReceiveRewardModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * AutoReceiveRewardPresenter
 *
 */
public class AutoReceiveRewardPresenter implements EmptyPageView {

    /**
     * Created on the first enqueue; holds the rewards not yet shown, which are sorted before each
     * pick.
     */
    private List<AutoReceiveRewardModel> pendingRewards;

    @Override
    public boolean isActive() {
        // Registers on every call, so isActive is expected to be called once before a matching
        // release.
        EventBus.getDefault().register(this);
        return true;
    }

    @Override
    public void release() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public PresenterType getPresenterType() {
        return PresenterType.kHLTAutoReceiveReward;
    }

    public void onEventMainThread(AutoReceiveRewardEvent event) {
        AppLogger.debug("AutoReceiveRewardPresenter", "onEventMainThread AutoReceiveRewardEvent");
        if (event == null || event.getAutoReceiveRewardModel() == null) {
            return;
        }

        AutoReceiveRewardModel autoReceiveRewardModel = event.getAutoReceiveRewardModel();
        // A reward with order 4 that is marked as first is dropped here and never queued.
        if (autoReceiveRewardModel.getOrder() == 4 && autoReceiveRewardModel.isFirst()) {
            return;
        }
        enqueueReward(autoReceiveRewardModel);
    }

    private void enqueueReward(AutoReceiveRewardModel reward) {
        if (pendingRewards==null){
            pendingRewards = new ArrayList<>();
        }
        if (reward == null) {
            return;
        }
        pendingRewards.add(reward);
        // Only the move from empty to one item starts the timer; a Handler made on this
        // main-thread callback posts back to the main thread.
        if (pendingRewards.size() == 1){
            new Handler().postDelayed(() -> showNextReward(), 3500);
        }
    }

    private void showNextReward() {
        if (pendingRewards==null || pendingRewards.isEmpty()){
            return;
        }
        // Sorting relies on the model's natural ordering, and the first item after sorting is
        // shown.
        Collections.sort(pendingRewards);
        AutoReceiveRewardModel reward = pendingRewards.get(0);
        showReward(reward);
        // The reward is removed even if showReward returned early, so a reward skipped because no
        // activity was alive is not retried.
        pendingRewards.remove(reward);
    }

    private void showReward(AutoReceiveRewardModel reward) {
        if (reward == null){
            return;
        }
        Activity activity = ManagerHolder.getInstance().getCurrentActivity();
        if (!ActivityUtils.isAlive(activity)) {
            return;
        }
        Class<? extends Activity> cls = activity.getClass();
        // Order-4 rewards are not shown over SmallVideoDetailActivity.
        if (reward.getOrder() == 4 && cls.equals(SmallVideoDetailActivity.class)) {
            return;
        }
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showReward(reward);
        }
    }

    public void onEventMainThread(DialogEvent event) {
        // Events for the reward dialog itself, and events for any dialog that is starting, are
        // ignored; any other dialog event moves the queue on by one item.
        if (event == null || event.getDialogType() == ENYPDialogType.KDTAutoReceiveRewardDialog || event.isDialogStarting()) {
            return;
        }
        showNextReward();
    }
}
