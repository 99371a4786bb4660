/*
 * Hosts MessageFragment in fl_h5comment_list and shows a tapped comment in the
 * MessageCommentDetail overlay of the same layout. The fragment receives this activity's simple
 * name as mActivityName, and only a MessageCommentEvent carrying that name opens the detail. Back
 * first hides an open detail. EventBus registration lasts from onCreate to onDestroy.
 */
package com.lanmerio.veltezo.h5comment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.h5comment.widget.MessageCommentDetail;
import com.lanmerio.veltezo.main.fragment.MessageFragment;
import com.lanmerio.ypcommondefinemodule.event.MessageCommentEvent;

import de.greenrobot.event.EventBus;

/**
 * 消息列表页（路由 /activity/h5comment/list 和 /activity/msg）：承载 MessageFragment，
 * 点一条评论在本页弹出评论详情。
 */
public class H5CommentListActivity extends FragmentActivity {

    private MessageCommentDetail messageCommentDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5comment_list);
        messageCommentDetail = findViewById(R.id.ll_h5comment_detail);
        // Added only on a fresh start; after recreation the fragment manager restores the existing
        // fragment with its state.
        if (savedInstanceState == null) {
            MessageFragment messageFragment = new MessageFragment();
            Bundle b = new Bundle();
            b.putString("mActivityName", H5CommentListActivity.class.getSimpleName());
            messageFragment.setArguments(b);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_h5comment_list, messageFragment).commit();
        }
        // Registered after the detail view is looked up, because the event handler uses it.
        EventBus.getDefault().register(this);
    }

    public void onEventMainThread(MessageCommentEvent event) {
        // 只处理本页 MessageFragment 发出的评论
        if (event != null && event.getModel() != null && H5CommentListActivity.class.getSimpleName().equals(event.getmActivityName())) {
            messageCommentDetail.show(event.getModel());
        }
    }

    @Override
    public void onBackPressed() {
        if (messageCommentDetail.isShown()) {
            messageCommentDetail.hide();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before release, so no event reaches the detail after its click listener is
        // cleared.
        EventBus.getDefault().unregister(this);
        messageCommentDetail.release();
        super.onDestroy();
    }
}
