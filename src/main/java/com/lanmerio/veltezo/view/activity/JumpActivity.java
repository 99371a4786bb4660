/*
 * Serves as a launch entry that always forwards to "/activity/start", unless the intent was
 * brought to front, and carries the intent extras plus values taken from a VIEW deep link. When
 * the link has both "target" and "member_id" query parameters, they are copied into the extras.
 * When it has "memberId", "activityId" and "pageId", they are handed to an H5LaunchPresenter found
 * in the registry or newly registered. The extras' class loader is then reset, and a finally block
 * routes and finishes whether or not that step threw.
 */
package com.lanmerio.veltezo.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.bugly.crashreport.CrashReport;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.h5launch.H5LaunchPresenter;
import com.lanmerio.ypcommondefinemodule.contract.ManagedPresenter;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.enums.PresenterType;

import dalvik.system.PathClassLoader;

public class JumpActivity extends Activity {
    Bundle extras;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppLogger.debug("app_start_optimize", "report start time, JumpActivity onCreate begin!!");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jump);



        if (getIntent() != null) {
            // Can stay null here when the intent has no extras; it is only created below if a deep
            // link adds values.
            extras = getIntent().getExtras();
        }
        String action = getIntent().getAction();
        if (!TextUtils.isEmpty(action) && Intent.ACTION_VIEW.equals(action)) {
            Uri mUri = getIntent().getData();
            if (mUri != null) {
                String target_user_id = mUri.getQueryParameter("target");
                String token = mUri.getQueryParameter("member_id");
                // Both parameters must be present; one alone adds nothing to the extras.
                if (!TextUtils.isEmpty(target_user_id) && !TextUtils.isEmpty(token)) {
                    if(extras == null){
                        extras = new Bundle();
                    }
                    extras.putString("field_target_his_home",target_user_id);
                    extras.putString("field_member_id",token);

                }

                String memberId = mUri.getQueryParameter("memberId");
                String activityId = mUri.getQueryParameter("activityId");
                String pageId = mUri.getQueryParameter("pageId");
                if (!TextUtils.isEmpty(memberId) && !TextUtils.isEmpty(activityId) && !TextUtils.isEmpty(pageId)) {
                    ManagedPresenter presenter = ManagerHolder.getRegistry().getPresenter(PresenterType.kHLTH5Launch);
                    H5LaunchPresenter pr;
                    // An inactive registered presenter is not reused; a new one is created and
                    // registered instead.
                    if (presenter != null && presenter.isActive()) {
                        pr = (H5LaunchPresenter) presenter;
                    } else {
                        pr = new H5LaunchPresenter();
                        pr.isActive();
                        ManagerHolder.getRegistry().registerPresenter(pr);
                    }
                    // Runs in both branches, so the newest link's page, member and activity IDs
                    // replace any earlier ones.
                    pr.setLaunchInfo(pageId, memberId, activityId);
                }
            }
        }

        if (getIntent() != null) {
            // The presenter launch info set above is kept, but the extras built from the link are
            // dropped because this path returns before routing.
            if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
                finish();
                return;
            }
        }


        // The extras get this class's own loader before routing. If the loader is still not the
        // app's own (a PathClassLoader on a device), the exception drops the extras and reports
        // them, and start is opened without arguments.
        try {
            if (extras != null) {
                if (extras.getClassLoader() == null) {
                    extras.setClassLoader(getClass().getClassLoader());
                } else if (!(extras.getClassLoader() instanceof PathClassLoader) || extras.getClassLoader() != getClass().getClassLoader()) {
                    extras.setClassLoader(getClass().getClassLoader());
                }
                if (extras.getClassLoader() != getClass().getClassLoader()) {
                    throw new ClassNotFoundException("find bundle.getClasssLoader isn't PathClassLoader just jump "
                            + extras.getClassLoader().toString());
                }
            }
        } catch (Throwable ex) {
            extras = null;
            reportCrash(ex);

        } finally {
            // Being in finally, the route runs after both success and a caught failure, and
            // finish() makes sure this activity never stays on screen.
            ARouter.getInstance().build("/activity/start").with(extras).navigation(this);
            finish();
        }

        // Still reached after finish(), because finish only schedules the activity's end and does
        // not stop this method.
        AppLogger.debug("app_start_optimize", "report start time, JumpActivity onCreate end!!");
    }

    private void reportCrash(Throwable ex){
        // The throwable is posted to Bugly as a caught exception and is not rethrown, so startup
        // continues.
        CrashReport.postCatchedException(ex);
    }
}
