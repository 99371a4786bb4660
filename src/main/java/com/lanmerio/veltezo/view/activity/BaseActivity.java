/*
 * Base activity for the older screens. onCreate injects ARouter fields and loads the user from the
 * prefs. It then runs a fixed chain of empty hooks around setContentView and ButterKnife binding,
 * and a hook's place in the chain decides whether views exist yet. The user fields are reloaded on
 * every resume. Camera and gallery results are turned into onAvatarSelected calls, and follow
 * replies arriving in onResponse are turned into onFollowResult calls.
 */
package com.lanmerio.veltezo.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.ypbasemodule.push.HttpRequest;
import com.lanmerio.ypbasemodule.push.NetworkUtils;
import com.lanmerio.ypbasemodule.push.RequestParams;
import com.lanmerio.ypcommondefinemodule.model.UserModel;
import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;

/**
 * Base of the older screens. onCreate sets the layout, binds the views and then runs the init
 * hooks in a fixed order; each subclass overrides the few it needs. The base is also the callback
 * of the numbered requests it sends itself (follow 40, unfollow 41).
 */
public abstract class BaseActivity extends AppCompatActivity implements HttpRequest.HttpCallback {

    /**
     * The logged-in user's id from the prefs; the other names are the keys the subclasses store
     * their per-user lists under, which are this same id.
     */
    protected String userId, uploadKey, draftKey, userKey, loginMemberId;
    /**
     * True when the stored user id is non-empty. It is recomputed with the ids in loadUser.
     */
    protected boolean isLoggedIn;
    /**
     * A subclass must set this before the camera result arrives. While it is null, request 10001
     * is ignored.
     */
    protected Uri cameraUri;
    /**
     * 1 from onResume until onPause, else 0.
     */
    protected int activityState;

    /**
     * Stays null when no layout was set, which onDestroy checks before unbinding.
     */
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before any hook, so ARouter-injected fields already hold the intent's
        // values in every init hook.
        ARouter.getInstance().inject(this);
        // The user ids are loaded before the hooks, so every hook can read them.
        loadUser();
        restoreFragments(savedInstanceState);
        // The hooks up to initList run before setContentView, so they must not touch bound views.
        onBeforeInit();
        onPreInit();
        initConfig();
        initExtras();
        initExtra();
        initFields();
        initList();
        // A layout id of 0 or less skips setContentView and binding.
        int layoutId = getLayoutResId() > 0 ? getLayoutResId() : getLayoutId();
        if (layoutId > 0) {
            setContentView(layoutId);
            unbinder = ButterKnife.bind(this);
        }
        // From here on, views are bound when a layout was set. Each remaining hook is called
        // exactly once per onCreate, in this order.
        initData();
        initViews();
        initView();
        initComponents();
        setupContent();
        initTitleBar();
        initListener();
        initListeners();
        bindListeners();
        setListeners();
        setListener();
        onStartPage();
        afterViewCreated();
        onReady();
        onViewReady();
        // The loading hooks come after every listener hook, so listeners are in place before any
        // loading starts.
        loadData();
        loadHistory();
        registerAndLoad();
        doAfterInit();
        onPostInit();
        onStartup();
        onAfterStartup();
    }

    private void loadUser() {
        // An absent id reads as the empty string, which makes isLoggedIn false and every key
        // empty.
        userId = (String) PrefsHelper.loadPref(this, "key_user_id", "");
        // All four keys hold the same id, so a login or a logout changes them together.
        uploadKey = draftKey = userKey = loginMemberId = userId;
        isLoggedIn = !TextUtils.isEmpty(userId);
    }

    public int getLayoutId() {
        return 0;
    }

    public int getLayoutResId() {
        return 0;
    }

    public void restoreFragments(Bundle savedInstanceState) {}

    protected void onBeforeInit() {}

    protected void onPreInit() {}

    protected void initConfig() {}

    protected void initExtras() {}

    public void initExtra() {}

    public void initFields() {}

    public void initList() {}

    public void initData() {}

    public void initViews() {}

    public void initView() {}

    public void initComponents() {}

    public void setupContent() {}

    protected void initTitleBar() {}

    public void initListener() {}

    public void initListeners() {}

    public void bindListeners() {}

    public void setListeners() {}

    public void setListener() {}

    public void onStartPage() {}

    protected void afterViewCreated() {}

    protected void onReady() {}

    public void onViewReady() {}

    public void loadData() {}

    public void loadHistory() {}

    public void registerAndLoad() {}

    public void doAfterInit() {}

    protected void onPostInit() {}

    public void onStartup() {}

    public void onAfterStartup() {}

    @Override
    protected void onResume() {
        super.onResume();
        activityState = 1;
        // Reloading here picks up a login or a logout done on another screen while this one was
        // paused.
        loadUser();
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityState = 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * A photo taken (10001, into cameraUri) or picked (10002) for the avatar goes to
     * onAvatarSelected.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results go further. Other request codes pass through untouched, so
        // subclasses handle them in their own override.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 10001 && cameraUri != null) {
            onAvatarSelected(cameraUri);
        } else if (requestCode == 10002 && data != null && data.getData() != null) {
            onAvatarSelected(data.getData());
        }
    }

    protected void onAvatarSelected(Uri uri) {}

    /**
     * 返回
     */
    public void onBack(View view) {
        finish();
    }

    public void goBack() {
        // The view argument is not read by onBack, so null is passed.
        onBack(null);
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    public void openActivity(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    public void openActivityForResult(Class<?> cls, int requestCode, Bundle extras) {
        Intent intent = new Intent(this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Opens a user's page; its follow state comes back with request 66 and result 67.
     */
    public void openOtherCenter(String memberId, String nickname, String avatar, String sign) {
        ARouter.getInstance().build("/activity/othercenter")
                .withString("key_other_center_member_id", memberId)
                .withString("key_other_center_nickname", nickname)
                .withString("key_other_center_header_img", avatar)
                .withString("key_other_sign", sign)
                .navigation(this, 66);
    }

    /**
     * The flag is not read here.
     */
    public void startUserHome(UserModel user, boolean flag) {
        // The user's idiograph is passed as the sign shown on that page.
        openOtherCenter(user.getId(), user.getNickname(), user.getAvatar(), user.getIdiograph());
    }

    /**
     * Fits a video into the screen keeping its ratio: full width, or full height when the video
     * would be taller than the screen. An unknown size gives the screen size.
     */
    public int[] calculateVideoSize(int videoWidth, int videoHeight) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        if (videoWidth > 0 && videoHeight > 0) {
            // Example on a 1080x1920 screen: a 1280x720 video gives 1080x607 (1080*720/1280,
            // rounded down). A 720x1600 video would need height 2400, so it is capped at 1920 with
            // width 1920*720/1600 = 864.
            height = width * videoHeight / videoWidth;
            if (height > dm.heightPixels) {
                height = dm.heightPixels;
                width = height * videoWidth / videoHeight;
            }
        }
        return new int[]{width, height};
    }

    /**
     * Follows (request 40) or unfollows (request 41) a member; the reply goes to onFollowResult.
     */
    public void followUser(boolean follow, String memberId) {
        // The token comes from NetworkUtils, and the activity itself is the callback, so the reply
        // arrives in onResponse with request code 40 or 41.
        HttpRequest.post(this, follow ? 40 : 41, RequestParams.create()
                .put("token", NetworkUtils.getToken(this))
                .put("member_id", memberId).build(), this);
    }

    public void unfollow(String memberId) {
        followUser(false, memberId);
    }

    /** The changed item goes back to the screen that opened this one, under "field_video_item". */
    public void notifyVideoChanged(com.lanmerio.ypcommondefinemodule.model.VideoItemModel item) { setResult(RESULT_OK, new Intent().putExtra("field_video_item", item)); }

    /** True shows the red-envelope bubble the heartbeat left pending on this screen. */
    public void updateRedEnvelope(boolean show) { if (show && com.lanmerio.ypcommondefinemodule.util.ManagerHolder.getRegistry() != null) com.lanmerio.ypcommondefinemodule.util.ManagerHolder.getRegistry().showPendingBubble(); }

    /** Leaves the app after every screen is finished: this one closes and its task goes to the back. */
    protected final ExitManager exitManager = new ExitManager();
    /**
     * finish runs first, and then the whole task moves to the back without being destroyed.
     */
    protected class ExitManager { public void exit() { finish(); moveTaskToBack(true); } }

    /**
     * Posts a SyncVideoEvent with the item on the default EventBus, so every registered
     * subscriber, on this screen or others, can update its copy.
     */
    public void syncVideoItem(com.lanmerio.ypcommondefinemodule.model.VideoItemModel item) { de.greenrobot.event.EventBus.getDefault().post(new com.lanmerio.ypcommondefinemodule.event.SyncVideoEvent(item)); }

    /**
     * requestCode is 40 after a follow and 41 after an unfollow.
     */
    protected void onFollowResult(boolean success, int resultCode, int requestCode) {}

    /**
     * Subclasses that send their own requests through the base override this and call super.
     */
    @Override
    public void onResponse(boolean success, int resultCode, int requestCode, String msg, Object data) {
        // Only the follow codes are handled here. The msg and data of those replies are not passed
        // on to onFollowResult.
        if (requestCode == 40 || requestCode == 41) {
            onFollowResult(success, resultCode, requestCode);
        }
    }
}
