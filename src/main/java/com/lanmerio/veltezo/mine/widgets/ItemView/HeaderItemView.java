/*
 * Profile header that inflates its layout and fills avatar, background, verification badge,
 * nickname and invite code from a UserModel. setData loads the avatar from a resized URL; once
 * that load succeeds, the same bitmap is copied into the header background image. Taps on the
 * avatar or nickname open the user-info page and report a code for each source, and a tap on the
 * message text opens the message page. Each attach re-reads the start manager config to hide or
 * show the message entry.
 */
package com.lanmerio.veltezo.mine.widgets.ItemView;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.util.ReportHelper;
import com.lanmerio.veltezo.view.customview.MsgRedPointView;
import com.lanmerio.veltezo.ypcommonui.widgets.CircleImageView;
import com.lanmerio.ypbasemodule.helper.ClickUtils;
import com.lanmerio.ypbasemodule.helper.DensityUtils;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypcommondefinemodule.contract.AppConfigManager;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;
import com.lanmerio.ypcommondefinemodule.model.UserModel;

public class HeaderItemView extends RelativeLayout implements View.OnClickListener {

    /**
     * Both are set once in initView to 62dp converted to pixels. They are used only to build the
     * avatar resize parameters.
     */
    private int avatarWidth;
    private int avatarHeight;

    private CircleImageView avatarView;
    private ImageView headerImage;//头部背景
    private ImageView authIcon;//加v
    private TextView nicknameView;//昵称

    private TextView inviteCodeView;//邀请码

    private RelativeLayout messageContainer;
    private MsgRedPointView msgRedPoint;

    public HeaderItemView(Context context) {
        super(context);
        initView(context);
    }

    public HeaderItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HeaderItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_personex2_header, this);
        avatarHeight = avatarWidth = DensityUtils.dp2px(getContext(), 62.0F);
        headerImage = (ImageView) view.findViewById(R.id.img_pex2header);
        nicknameView = (TextView) view.findViewById(R.id.tv_pex2header_nickname);
        inviteCodeView = (TextView) view.findViewById(R.id.tv_pex2_invite_code);
        avatarView = (CircleImageView) view.findViewById(R.id.img_pex2header_icon);
        msgRedPoint = (MsgRedPointView) view.findViewById(R.id.view_msg);
        // Only the message text gets a click listener. messageContainer is kept in a field so
        // onAttachedToWindow can hide the whole entry.
        TextView messageView = (TextView) view.findViewById(R.id.img_pex2header_message);
        messageContainer = (RelativeLayout) view.findViewById(R.id.rl_pex2header_message);
        authIcon = (ImageView) view.findViewById(R.id.img_mine_header_auth);

        nicknameView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        messageView.setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        //根据启动管理器的配置隐藏消息入口
        AppConfigManager mgr = (AppConfigManager) ManagerHolder.getRegistry().getManager
                (ManagerType.kMTStartManager);
        // If the manager is absent, the entry keeps its current visibility. When push is enabled
        // the entry is GONE; otherwise it is VISIBLE.
        if (null != mgr) {
            boolean isPushDialogShow = mgr.isPushEnabled();
            if (null != messageContainer) {
                messageContainer.setVisibility(isPushDialogShow ? View.GONE :
                        View.VISIBLE);
            }
        }
    }

    public void clearMsgRedPoint() {
        msgRedPoint.postRefreshEvent();
    }

    public void setData(final UserModel userModel) {
        // A null userModel returns before any view is touched, so the previous data stays on
        // screen.
        if (userModel == null || getContext() == null) return;
        // Appends image-processing query parameters. If dp2px returns 186, the URL ends with
        // ?x-oss-process=image/resize,w_186,h_186/format,webp.
        String avatar = userModel.getAvatar() + "?x-oss-process=image/resize,w_" + avatarWidth + ",h_"
                + avatarHeight + "/format,webp";
        ImageLoader2.loadImageWithListener(getContext(), avatar, avatarView, new ImageLoader2
                .ImageLoadListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoadSuccess(String requestUrl, ImageView imageView) {
                if (imageView == null || getContext() == null) {
                    return;
                }
                // The loaded drawable is cast to BitmapDrawable. Any exception, such as one from a
                // different drawable type, leaves the header background unchanged.
                try {
                    headerImage.setImageBitmap(((BitmapDrawable) imageView.getDrawable()).getBitmap());
                } catch (Exception e) {
                    return;
                }
            }

            @Override
            public void onLoadFailed(String requestUrl, ImageView imageView) {

            }
        }, null, false);
        // An empty auth icon URL hides the badge; otherwise the badge is loaded and shown.
        if (TextUtils.isEmpty(userModel.getAuth_icon())) {
            authIcon.setVisibility(View.GONE);
        } else {
            ImageLoader2.loadImage(getContext(), userModel.getAuth_icon(), authIcon);
            authIcon.setVisibility(View.VISIBLE);
        }
        // When the nickname is empty, a fixed "unknown nickname" placeholder is shown instead.
        nicknameView.setText(TextUtils.isEmpty(userModel.getNickname()) ? "昵称未知" : userModel.getNickname());
        inviteCodeView.setText("我的邀请码：" + userModel.getInvite_code());
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtils.isFastClick flags are dropped before any navigation or reporting.
        if (getContext() == null || ClickUtils.isFastClick()) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.img_pex2header_icon || viewId == R.id.tv_pex2header_nickname) {
            //点击头像或昵称进行用户信息设置
            ARouter.getInstance().build("/activity/user_info").navigation(getContext());
            // The avatar and the nickname open the same page but report different codes: 32 for
            // the avatar and 33 for the nickname.
            if (viewId == R.id.img_pex2header_icon) {
                ReportHelper.report("32");
            } else if (viewId == R.id.tv_pex2header_nickname) {
                ReportHelper.report("33");
            }
        } else if (viewId == R.id.img_pex2header_message) {
            //消息
            ARouter.getInstance().build("/activity/msg").navigation();
            ReportHelper.report("8");
        }
    }
}
