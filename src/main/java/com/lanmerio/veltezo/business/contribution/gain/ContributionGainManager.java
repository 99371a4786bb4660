/*
 * Polls the contribution point on a repeating timer and asks a GainCallback to show it as bubble
 * text or to hide it again. Polling runs only while logged in. Each tick skips the fetch when the
 * user has selected a bottom tab or suppressed is set. The scheduled flag and both timer helpers
 * are static, so every instance shares one polling schedule.
 */
package com.lanmerio.veltezo.business.contribution.gain;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.business.contribution.api.ContributionPointFetcher;
import com.lanmerio.veltezo.business.contribution.gain.callback.GainCallback;
import com.lanmerio.veltezo.business.contribution.timer.ContributionFormatter;
import com.lanmerio.veltezo.business.contribution.timer.DelayedTaskScheduler;
import com.lanmerio.veltezo.business.contribution.timer.PeriodicTaskScheduler;
import com.lanmerio.veltezo.main.view.BottomNavTabsLayout;
import com.lanmerio.ypbasemodule.helper.WechatLoginHelper;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;

public class ContributionGainManager {

    GainCallback listener;

    public static long initialDelayMillis;

    /**
     * Polling period override in milliseconds; zero keeps the default, and any other value gets 3
     * seconds added.
     */
    public static long periodMillis;

    public static boolean suppressed = false;

    public ContributionGainManager(GainCallback listener){
        this.listener = listener;
    }

    public void setPageActive(boolean active){

        if(active){
            hideBubble();
           stopScheduling();
        }else{
            if(WechatLoginHelper.isLoggedIn()) {
                startScheduling();
            }
        }
    }

    public void start(){
        hideBubble();
        stopScheduling();
        startScheduling();
    }

    private void fetchAndShowGain(){

        ContributionPointFetcher.fetchContributionPoint(
                new ResponseCallback<Double>() {
                    @Override
                    public void onSuccess(Double value) {
                        // Gains of 0.01 or less show nothing and skip the startScheduling call
                        // below.
                        if(value<=0.01){
                            return ;
                        }
                        String formatStr = ManagerHolder.getContext().getString(R.string.gain_contribution,
                                ContributionFormatter.formatPoints(value));
                        if(listener!=null){
                            listener.showGain(formatStr);
                          }
                        // While scheduled is still true this returns at once; it restarts polling
                        // only if polling was stopped in the meantime.
                        startScheduling();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        //do nothing
                    }
                }
        );
    }


    public void hideBubble(){
        if(listener!=null){
            listener.hideGain();
        }
    }

    public void scheduleBubbleHide(){
        // 3秒后隐藏气泡
        if(WechatLoginHelper.isLoggedIn()) {
            // DelayedTaskScheduler keeps one pending task, so a second call restarts the 3-second
            // wait.
            DelayedTaskScheduler.runAfterSeconds(3, () -> {
                hideBubble();
            });
        }
    }

    private static boolean scheduled = false;
    private void stopScheduling(){
        scheduled = false;
        PeriodicTaskScheduler.cancel();
    }
    private void startScheduling(){

        // Defaults are a 30 s first delay and a 303 s period; with periodMillis at 60000 the
        // period becomes 63000.
        long initialDelay = 30*1000;
        long period = 303*1000;

        if(initialDelayMillis!=0){
            initialDelay = initialDelayMillis;
        }

        if(periodMillis!=0){
            period = periodMillis+3*1000;
        }

        // This guard comes after the delays are computed, so while polling runs, new overrides
        // take effect only after stopScheduling, as start() does.
        if(scheduled){
            return ;
        }

        scheduled = true;

        PeriodicTaskScheduler.scheduleRepeating(initialDelay, period, () ->{

            // Login is checked on every tick because it can change after scheduling.
            if(!WechatLoginHelper.isLoggedIn()){
                // 未登录不做任何事情
                return ;
            }

            boolean showBubble = !BottomNavTabsLayout.sSelectedByUser && !suppressed;
            if(showBubble){
                fetchAndShowGain();
            }
        });
    }

}
