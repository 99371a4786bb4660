/*
 * Base activity for the video pager and comment screens. onCreate reads the member id and runs
 * onPreInit. It then sets the layout from the required getLayoutId, binds the views and runs the
 * remaining hooks in order. The last hook, registerListeners, starts a broadcast receiver for
 * screen on/off and connectivity. Keyboard tracking starts only when a subclass calls
 * initLayoutListener. onDestroy undoes whichever of the receiver, the layout listener and the
 * binding was started.
 */
package com.lanmerio.veltezo.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.ypbasemodule.push.RequestParams;
import com.lanmerio.ypbasemodule.push.NetworkUtils;
import com.lanmerio.ypbasemodule.push.HttpRequest;
import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;

/**
 * Base of the video pager and comment screens. Besides the init hooks it reports screen on/off
 * and network changes, the soft keyboard height, and the follow requests (40/41) it sends.
 */
public abstract class BaseActivity2 extends AppCompatActivity implements HttpRequest.HttpCallback {

    /**
     * The logged-in user's id.
     */
    protected String memberId;
    /**
     * Set by setVideoSize: the video fitted to the screen.
     */
    protected int videoWidth, videoHeight;

    private Unbinder unbinder;
    /**
     * The decor view used to measure the keyboard. It stays null until initLayoutListener runs,
     * and onDestroy relies on that to know the listener was added.
     */
    private View rootView;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * The last reported keyboard height in pixels, starting from 0, so adjustLayoutHeight fires
     * only on a change.
     */
    private int keyboardHeight;
    /**
     * Set only once the receiver is registered. If a subclass overrides registerListeners without
     * calling super, onDestroy skips unregistering, which would otherwise throw.
     */
    private boolean receiverRegistered;

    /**
     * One receiver serves all three actions. Connectivity changes are handed to
     * checkNetworkDelayed rather than handled here.
     */
    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                onScreenStateChanged(true);
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                onScreenStateChanged(false);
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                checkNetworkDelayed();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An absent id reads as the empty string. Unlike BaseActivity, this class reads it only
        // here, not again on resume.
        memberId = (String) PrefsHelper.loadPref(this, "key_user_id", "");
        onPreInit();
        // getLayoutId is abstract and used unconditionally, so every subclass must return a real
        // layout.
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        initParams();
        initData();
        initViews();
        initView();
        initToolbar();
        onSetupExtra();
        initContent();
        initPage();
        initEvents();
        initListeners();
        // Registration is the last step of onCreate, so screen and network reports start only
        // after all views and listeners are set up.
        registerListeners();
    }

    public abstract int getLayoutId();

    protected void onPreInit() {}

    public void initParams() {}

    public void initData() {}

    public void initViews() {}

    public void initView() {}

    protected void initToolbar() {}

    protected void onSetupExtra() {}

    public void initContent() {}

    public void initPage() {}

    public void initEvents() {}

    protected void initListeners() {}

    /**
     * Starts the screen on/off and network reports.
     */
    public void registerListeners() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(stateReceiver, filter);
        receiverRegistered = true;
    }

    public void onScreenStateChanged(boolean isScreenOn) {}

    /**
     * Called on every network change; subclasses check the network type after a short delay.
     */
    public void checkNetworkDelayed() {}

    /**
     * Reports the soft keyboard height to adjustLayoutHeight whenever it changes (0 when closed).
     */
    protected void initLayoutListener() {
        rootView = getWindow().getDecorView();
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                rootView.getWindowVisibleDisplayFrame(visible);
                // The gap between the root view's height and the bottom of the visible frame is
                // taken as the keyboard. Example: a root of 1920 with a visible bottom of 1100
                // reports 820, and once the keyboard closes the gap is 0, which is reported too.
                int height = rootView.getHeight() - visible.bottom;
                if (height != keyboardHeight) {
                    keyboardHeight = height;
                    adjustLayoutHeight(height);
                }
            }
        };
        // The listener is added to the decor view's observer, so it runs on every layout pass of
        // the window until onDestroy removes it.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    protected void adjustLayoutHeight(int softkeyboardHeight) {}

    /**
     * Lets the edit text take focus on touch, so a tap brings up the keyboard.
     */
    protected void bindEditText(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
    }

    /**
     * 返回
     */
    public void onBack(View view) {
        finish();
    }

    public void openActivityForResult(Class<?> cls, int requestCode, Bundle extras) {
        Intent intent = new Intent(this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivityForResult(intent, requestCode);
    }

    public void openUserCenter(String memberId, String nickname, String avatar, String sign) {
        // Same page, keys and request code 66 as BaseActivity.openOtherCenter, so the caller gets
        // the follow state in its onActivityResult.
        ARouter.getInstance().build("/activity/othercenter")
                .withString("key_other_center_member_id", memberId)
                .withString("key_other_center_nickname", nickname)
                .withString("key_other_center_header_img", avatar)
                .withString("key_other_sign", sign)
                .navigation(this, 66);
    }

    /**
     * Fits the video into the screen keeping its ratio: full width, or full height when it would
     * be taller than the screen.
     */
    public void setVideoSize(int width, int height) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        videoWidth = dm.widthPixels;
        videoHeight = dm.heightPixels;
        // A size of 0 or less on either side leaves the screen size. Example on a 1080x1920
        // screen: a 720x1280 video fills 1080x1920. A 1000x2000 video would need height 2160, so
        // it becomes 960x1920.
        if (width > 0 && height > 0) {
            videoHeight = videoWidth * height / width;
            if (videoHeight > dm.heightPixels) {
                videoHeight = dm.heightPixels;
                videoWidth = videoHeight * width / height;
            }
        }
    }

    /**
     * Follows (request 40) or unfollows (request 41) a member; the reply goes to onFollowResult.
     */
    public void followUser(boolean follow, String memberId) {
        // The request is the same as BaseActivity.followUser: the token plus member_id, with this
        // screen as the callback.
        HttpRequest.post(this, follow ? 40 : 41, RequestParams.create()
                .put("token", NetworkUtils.getToken(this))
                .put("member_id", memberId).build(), this);
    }

    protected void onFollowResult(boolean isSuccess, int statusCode, int requestCode) {}

    /**
     * Subclasses that send their own requests override this and call super.
     */
    @Override
    public void onResponse(boolean isSuccess, int statusCode, int requestCode, String message, Object data) {
        // Only the follow codes are handled here, and the message and data of those replies are
        // not passed on.
        if (requestCode == 40 || requestCode == 41) {
            onFollowResult(isSuccess, statusCode, requestCode);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each cleanup is guarded, so a screen that never registered the receiver, never called
        // initLayoutListener or never bound its views can still be destroyed.
        if (receiverRegistered) {
            unregisterReceiver(stateReceiver);
        }
        if (rootView != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
