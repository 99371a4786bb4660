/*
 * Base for the older share panel. preInitView finds the title, description and channel buttons in
 * activity_share and sends taps on every id in CLICK_IDS to the subclass's onClick. Taps on the
 * top area and the cancel text, and the back key, all go through closeShare, which finishes the
 * activity with the close animation. registerNetworkReceiver puts the activity on the default
 * EventBus, and onDestroy takes it off again. The parent's cancel callback is narrowed to
 * onShareCancel, which does nothing unless a subclass overrides it.
 */
package com.lanmerio.veltezo.view.activity.share;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.view.activity.share.newShare.AbstractShareActivity;
import com.lanmerio.ypbasemodule.helper.ToastUtils;

import de.greenrobot.event.EventBus;

/**
 * 旧版分享面板的基类：布局和各个渠道按钮，点按交给子类的 onClick，关闭都走 closeShare
 */
public abstract class BaseShareActivity extends AbstractShareActivity implements View.OnClickListener {

    protected View viewShareTop;
    protected TextView txtShareTitle;
    protected TextView txtShareDesc;
    protected TextView txtWXFriend;
    protected TextView txtWXCircle;
    protected TextView txtQQFriend;
    protected TextView txtQQZone;
    protected TextView txtSinaWeb;
    protected TextView txtShareSinaWeb2;
    protected TextView txtReport;
    protected TextView txtDelete;
    /**
     * 微博分享的 api，没有接入时为 null
     */
    protected Object shareTag;

    /**
     * Only these ids reach the subclass's onClick. The system-share and copy-link entries get a
     * listener but no field, so a subclass reaches them only through findViewById. Every id here
     * must exist in the layout, otherwise preInitView throws NullPointerException when setting the
     * listener.
     */
    private static final int[] CLICK_IDS = {R.id.txt_system_share, R.id.txt_share_wx_friend, R.id.txt_share_wx_circle,
            R.id.txt_share_qq_friend, R.id.txt_share_qq_zone, R.id.txt_share_sina_web, R.id.txt_share_sina_web2,
            R.id.txt_report, R.id.txt_delete, R.id.txt_copy_link};

    @Override
    protected void setupSwipeBack() {
        //不需要
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_share;
    }

    @Override
    public void registerNetworkReceiver() {
        // 子类接收分享结果 ShareEvent
        EventBus.getDefault().register(this);
    }

    /**
     * 在子类的 initData 之前找到各个按钮
     */
    @Override
    public void preInitView() {
        viewShareTop = findViewById(R.id.view_share_top);
        txtShareTitle = (TextView) findViewById(R.id.txt_share_title);
        txtShareDesc = (TextView) findViewById(R.id.txt_share_desc);
        txtWXFriend = (TextView) findViewById(R.id.txt_share_wx_friend);
        txtWXCircle = (TextView) findViewById(R.id.txt_share_wx_circle);
        txtQQFriend = (TextView) findViewById(R.id.txt_share_qq_friend);
        txtQQZone = (TextView) findViewById(R.id.txt_share_qq_zone);
        txtSinaWeb = (TextView) findViewById(R.id.txt_share_sina_web);
        txtShareSinaWeb2 = (TextView) findViewById(R.id.txt_share_sina_web2);
        txtReport = (TextView) findViewById(R.id.txt_report);
        txtDelete = (TextView) findViewById(R.id.txt_delete);
        for (int id : CLICK_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        // A single shared listener serves both close targets, so tapping above the panel and
        // tapping cancel behave the same way.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeShare();
            }
        };
        viewShareTop.setOnClickListener(close);
        findViewById(R.id.txt_share_cancel).setOnClickListener(close);
    }

    /**
     * overridePendingTransition is called right after finish to replace the exit animation. The 0
     * means no enter animation is played for the screen underneath.
     */
    protected void closeShare() {
        finish();
        overridePendingTransition(0, R.anim.close_share);
    }

    /**
     * Shows only a toast; closeShare is not called here, so the panel stays open unless the caller
     * closes it.
     */
    protected void onShareFailed() {
        ToastUtils.show(getString(R.string.share_fail));
    }

    @Override
    protected void onShareCancelled() {
        onShareCancel();
    }

    /**
     * 取消分享
     */
    protected void onShareCancel() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so the panel leaves through closeShare and its animation rather
        // than the default finish; every other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeShare();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in registerNetworkReceiver.
        EventBus.getDefault().unregister(this);
    }
}
