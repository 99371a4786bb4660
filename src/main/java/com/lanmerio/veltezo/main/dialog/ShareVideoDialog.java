/*
 * Shows a bottom sheet that shares a video's text, built from the ShareModel, to WeChat friends or
 * QQ friends. Each button sends a ReportCmd232 report with its own code, shares the text and
 * closes the sheet. show and cancel post a ShareVideoBottomSheetDialogEvent (1 on show, 2 on
 * cancel) so EventBus subscribers can follow whether the sheet is open.
 */
package com.lanmerio.veltezo.main.dialog;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.business.share.QqShare;
import com.lanmerio.veltezo.business.share.WxShare;
import com.lanmerio.ypbasemodule.report.ReportCmd232;
import com.lanmerio.ypcommondefinemodule.event.ShareVideoBottomSheetDialogEvent;
import com.lanmerio.ypcommondefinemodule.model.ShareModel;

import de.greenrobot.event.EventBus;

public class ShareVideoDialog extends BottomSheetDialog {
    private TextView wxFriendButton;
    private TextView qqFriendButton;
    private TextView cancelButton;
    private ShareModel shareModel;


    public ShareVideoDialog(Context context, ShareModel shareModel) {
        super(context);

        this.shareModel = shareModel;
    }

    @Override
    public void setContentView(View view) {
        // Views are bound after super so findViewById sees the layout; the null checks in
        // setListeners skip any button the layout lacks.
        super.setContentView(view);
        bindViews();
        setListeners();
    }

    private void bindViews() {
        wxFriendButton = (TextView) findViewById(R.id.tv_share_wx_friend);
        qqFriendButton = (TextView) findViewById(R.id.tv_share_qq_friend);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
    }

    private void setListeners() {
        if (null != wxFriendButton) {
            wxFriendButton.setOnClickListener((v) -> {
                (new ReportCmd232("1")).reportImmediatelly();
                WxShare.shareTextViaIntent(getShareText(), false);
                cancel();
            });
        }

        if (null != qqFriendButton) {
            qqFriendButton.setOnClickListener((v) -> {
                (new ReportCmd232("2")).reportImmediatelly();
                QqShare.shareText(getShareText());
                cancel();
            });
        }

        if (null != cancelButton) {
            cancelButton.setOnClickListener((v) -> {
                cancel();
            });
        }
    }

    @Override
    public void cancel() {
        // Dialog routes back presses and outside touches through cancel, so event 2 is posted then
        // too; dismiss alone posts nothing.
        super.cancel();

        EventBus.getDefault().post(new ShareVideoBottomSheetDialogEvent(2));
    }

    @Override
    public void show() {
        super.show();

        EventBus.getDefault().post(new ShareVideoBottomSheetDialogEvent(1));
    }

    private String getShareText() {
        String shareText = "";
        // When a share config with an "other" section exists, its share_title overwrites the title
        // on the ShareModel object passed to the constructor.
        if (null != shareModel.getShare_config()
                && null != shareModel.getShare_config().getOther()) {
            String shareTitle = shareModel.getShare_config().getOther().getShare_title();
            shareModel.setTitle(shareTitle);
        }


        // Example: title "Clip" and url "u" give "Clip\nu". An empty url gives "" even when a
        // title exists.
        if (!TextUtils.isEmpty(shareModel.getShareUrl())) {
            shareText = shareModel.getShareUrl();
            if (shareModel.getTitle() != null) {
                shareText = shareModel.getTitle() + "\n" + shareText;
            }
        }

        return shareText;
    }
}
