/*
 * Invite-friends entry card driven by the invite section of V2MemberMyhomeModel. setData hides the
 * card when that section is missing or not marked for display. Otherwise it stores the page URL,
 * fills the icon, title and description, and picks one of two trailing styles: an arrow with an
 * optional new-item dot, or a remote share-button image with its own press feedback and click
 * reporting. A tap on the card itself opens inviteUrl in the web view page.
 */
package com.lanmerio.veltezo.mine.widgets.ItemView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.util.Analytics;
import com.lanmerio.veltezo.util.ReportHelper;
import com.lanmerio.ypbasemodule.report.ReportCmd157;
import com.lanmerio.ypbasemodule.helper.ClickUtils;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypbasemodule.helper.LoginUtils;
import com.lanmerio.ypbasemodule.helper.UrlUtils;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.event.InviteFriendClickEvent;
import com.lanmerio.ypcommondefinemodule.model.V2MemberMyhomeModel;

import de.greenrobot.event.EventBus;

public class InviteFriendView extends RelativeLayout {

    private ImageView leftIcon;
    private TextView titleView;
    private TextView descView;
    private ImageView rightArrow;
    private View newDot;

    private ImageView shareButton;

    /**
     * Set by setData and read by openInvitePage, so a card tap uses the URL from the last data
     * displayed.
     */
    private String inviteUrl;

    public InviteFriendView(Context context) {
        super(context);
        initView(context);
    }

    public InviteFriendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public InviteFriendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_personex2_invite_friend,
                this);
        leftIcon = (ImageView) view.findViewById(R.id.img_invite_friend_left);
        titleView = (TextView) view.findViewById(R.id.tv_invite_friend_title);
        descView = (TextView) view.findViewById(R.id.tv_invite_friend_desc);
        rightArrow = (ImageView) view.findViewById(R.id.img_invite_friend_right);
        newDot = view.findViewById(R.id.view_invite_dot);
        shareButton = (ImageView) view.findViewById(R.id.img_invite_friend_share);

        // The whole card is clickable. The share button has its own click listener, so it handles
        // its own taps instead of this one.
        setOnClickListener(v -> openInvitePage());
    }

    public void setData(V2MemberMyhomeModel model) {
        // A null model changes nothing, including the card's visibility.
        if (model != null) {
            if (model.getInvite() == null || !model.getInvite().isDisplay()) {
                setVisibility(GONE);
            } else {
                inviteUrl = model.getInvite().getUrl();
                // The icon is requested at 40dp by 40dp, converted to pixels.
                ImageLoader2.loadImageWithSize(getContext(), model.getInvite().getIcon(), leftIcon,
                        ManagerHolder.getResources2().getDimensionPixelSize(R.dimen.dp_40),
                        ManagerHolder.getResources2().getDimensionPixelSize(R.dimen.dp_40));
                titleView.setText(model.getInvite().getTitle());
                descView.setText(model.getInvite().getDesc());

                // Arrow mode: the dot follows hasNew and the share button is hidden.
                if (model.getInvite().show_share_button() == false) {
                    rightArrow.setVisibility(VISIBLE);
                    newDot.setVisibility(model.getInvite().hasNew() ? VISIBLE : GONE);
                    shareButton.setVisibility(GONE);
                } else {
                    final ImageView finalShareButton = shareButton;
                    if (finalShareButton != null) {
                        // Share mode: the image is requested at 84dp by 48dp, and the arrow and
                        // dot are hidden.
                        ImageLoader2.loadImageWithSize(getContext(), model.getInvite().getShare_button_image(),
                                finalShareButton, ManagerHolder.getResources2().getDimensionPixelSize(R.dimen.dp_84),
                                ManagerHolder.getResources2().getDimensionPixelSize(R.dimen.dp_48));
                        finalShareButton.setVisibility(VISIBLE);
                        newDot.setVisibility(GONE);
                        rightArrow.setVisibility(GONE);

                        finalShareButton.setOnTouchListener(new OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                // Dims the button to 70% opacity while it is pressed and restores
                                // full opacity on release or cancel.
                                switch (event.getAction()) {
                                    case MotionEvent.ACTION_DOWN:
                                        finalShareButton.setAlpha(0.7f);
                                        break;
                                    case MotionEvent.ACTION_UP:
                                    case MotionEvent.ACTION_CANCEL:
                                        finalShareButton.setAlpha(1.0f);
                                        break;
                                    default:
                                        break;
                                }
                                // Returning false leaves the touch unconsumed, so the click
                                // listener below still fires.
                                return false;
                            }
                        });
                        finalShareButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Taps are debounced by ClickUtils.isFastClick. The report and
                                // analytics call run for every accepted tap, but
                                // InviteFriendClickEvent is posted only for a logged-in user.
                                if (!ClickUtils.isFastClick()) {
                                    onInviteClicked();
                                    if (LoginUtils.isLoggedIn()) {
                                        EventBus.getDefault().post(new InviteFriendClickEvent());
                                    }
                                }
                            }
                        });
                    }
                }
                // Reached in both modes, so a card hidden by earlier data becomes visible again.
                setVisibility(VISIBLE);
            }
        }
    }

    private void openInvitePage() {
        // Taps within 500 ms of a previous one (key 0) are ignored. inviteUrl goes through
        // UrlUtils.buildUrl before it is passed as field_url.
        if (!ClickUtils.isRepeatClick(0, 500)) {
            //点击邀请好友
            ARouter.getInstance().build("/activity/webview").withString("field_url", UrlUtils.buildUrl
                    (getContext(), inviteUrl)).navigation(getContext());
            ReportHelper.report("11");
        }
    }

    private void onInviteClicked() {
        // Sends report 34 immediately and logs the invite_friend_click analytics event. Only the
        // share button calls this.
        new ReportCmd157("34").reportImmediatelly();
        Analytics.onEvent("invite_friend_click");
    }
}
