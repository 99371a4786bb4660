/*
 * Dialog with a cancel button, a confirm button and a link to the comment rules page. The left
 * button cancels. The right button reports a confirm through a PublishFrequentlyDialog listener
 * without closing. The link opens the rules in the web view route. The window is set to three
 * quarters of the screen width.
 */
package com.lanmerio.veltezo.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.R;
import com.lanmerio.ypbasemodule.helper.DensityUtils;
import com.lanmerio.ypbasemodule.helper.UrlUtils;

public class CommentBindPhoneDialog extends Dialog implements View.OnClickListener{

    private PublishFrequentlyDialog.PublishFrequentlyListener listener;

    public CommentBindPhoneDialog(Context context) {
         // Defaults to the AlphaDialog theme.
         this(context, R.style.AlphaDialog);
    }

    public CommentBindPhoneDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
        setWindowWidth();
    }

    private void initView() {
        setContentView(R.layout.dialog_comment_bind_phone);
        ButterKnife.bind(this);
    }

    private void setWindowWidth() {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = DensityUtils.getScreenWidth(getContext()) * 3 / 4;
        getWindow().setAttributes(attributes);
    }

    @OnClick({R.id.tv_cbp_left, R.id.tv_cbp_right,R.id.tv_country_need_realname})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cbp_left:
                cancel();
                break;
            case R.id.tv_cbp_right:
                // The dialog stays open here; closing it is up to the listener.
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
            case R.id.tv_country_need_realname: // 打开评论规则网页
                // Passes the URL that UrlUtils gives for COMMENT_RULES as the field_url extra of
                // the /activity/webview route; the dialog remains showing.
                ARouter.getInstance().build("/activity/webview").withString("field_url", UrlUtils.getUrl(getContext(), UrlUtils.UrlType.COMMENT_RULES)).navigation(getContext());
                break;
            default:
                break;
        }
    }

    /**
     * Reuses the listener type of PublishFrequentlyDialog; only its onConfirm is called here.
     */
    public void setListener(PublishFrequentlyDialog.PublishFrequentlyListener listener){
        this.listener = listener;
    }
}
