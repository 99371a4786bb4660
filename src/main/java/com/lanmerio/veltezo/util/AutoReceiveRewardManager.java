/*
 * Asks the reward API for an automatically received reward and, when a reward is present,
 * broadcasts it as an AutoReceiveRewardEvent on the default EventBus for any subscribed screen.
 * Posting also needs the current top activity to still be alive. The single instance is created
 * lazily through a holder class, and the request path reads none of its fields.
 */
package com.lanmerio.veltezo.util;

import android.app.Activity;

import com.lanmerio.veltezo.main.api.RewardApi;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.event.AutoReceiveRewardEvent;
import com.lanmerio.ypcommondefinemodule.model.AutoReceiveRewardModel;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;

import de.greenrobot.event.EventBus;

/**
 * 自动领取奖励manager
 */

public class AutoReceiveRewardManager {

    private static  final String TAG = AutoReceiveRewardManager.class.getSimpleName();

    private int timeout = 5000;

    private AutoReceiveRewardManager() {
    }

    /**
     * The JVM initialises this holder only on the first getInstance call, so the instance is built
     * once and lazily without explicit locking.
     */
    private static class InstanceHolder {
        public static AutoReceiveRewardManager INSTANCE = new AutoReceiveRewardManager();
    }

    public static AutoReceiveRewardManager getInstance() {
        return InstanceHolder.INSTANCE;
    }


    public void fetchAutoReceiveReward(String params) {

        RewardApi.autoReceiveReward(new ResponseCallback<AutoReceiveRewardModel>() {

            @Override
            public void onFailure(int code, String info) {
                AppLogger.debug(TAG, "dealReceiveReward fail ");

            }

            @Override
            public void onSuccess(AutoReceiveRewardModel autoReceiveRewardModel) {
                // A null model logs the same message as a network failure, and nothing is posted
                // in either case.
                if (autoReceiveRewardModel!=null){
                    Activity activity = ManagerHolder.getInstance().getTopActivity();
                    // 判断当前Activity是否可用
                    if(ActivityUtils.isAlive(activity)) {
                        // An alive activity with a model that has no reward posts nothing and logs
                        // nothing.
                        if (autoReceiveRewardModel.hasReward()) {
                            EventBus.getDefault().post(new AutoReceiveRewardEvent(autoReceiveRewardModel));
                         }
                    }
                }else {
                    AppLogger.debug(TAG, "dealReceiveReward fail ");

                }
            }
        });
    }
}
