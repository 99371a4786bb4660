/*
 * Shows a fans list by reusing FollowListActivity: clearing isFollowList after the network
 * receiver is registered makes the base class load fans pages, and updateTitle copies targetUserId
 * into userId2 before the base class issues its first request.
 */
package com.lanmerio.veltezo.fans;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.follow.FollowListActivity;
import com.lanmerio.veltezo.follow.manager.FollowManager;

public class FansListActivity extends FollowListActivity {
    public String targetUserId;

    @Override
    public void registerNetworkReceiver() {
        super.registerNetworkReceiver();
        //复用关注列表页展示粉丝列表
        isFollowList = false;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        ARouter.getInstance().inject(this);
    }

    @Override
    protected void updateTitle() {
        // The base class reads userId2 for the title check here and again for every page request
        // it sends.
        userId2 = targetUserId;
        if (FollowManager.getInstance().isOtherUser(userId2)) {
            titleTV.setText(YPApp.getAppContext2().getString(R.string.other_fans_list));
        } else {
            titleTV.setText(YPApp.getAppContext2().getString(R.string.my_fans_list));
        }
    }
}
