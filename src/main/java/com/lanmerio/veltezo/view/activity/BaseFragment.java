/*
 * Sets up an editor-style screen in a fixed order and gives subclasses some shared helpers.
 * onCreate reads the saved user id, inflates getLayoutId(), binds views with ButterKnife, then
 * runs initData, initView, initPresenter and initListener, which subclasses override as needed.
 * onDestroy calls releaseResources while the bound views are still set, and unbinds them last. The
 * helpers close the screen, jump back to the main route, start a screen for a result, and size a
 * video to the display.
 */
package com.lanmerio.veltezo.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;

/**
 * Activity base of the first editor (despite its name). onCreate sets the layout, binds the views
 * and runs the init hooks; onDestroy lets the subclass release its resources.
 */
public abstract class BaseFragment extends AppCompatActivity {

    /**
     * The logged-in user's id, the key the unfinished uploads are stored under.
     */
    protected String uploadListKey;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setContentView so that every init hook can use it; it is an empty string
        // when no user id has been saved.
        uploadListKey = (String) PrefsHelper.loadPref(this, "key_user_id", "");
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        // Data comes first, then views, presenter and listeners, so each hook can rely on what the
        // earlier ones prepared.
        initData();
        initView();
        initPresenter();
        initListener();
    }

    public abstract int getLayoutId();

    public void initData() {}

    public void initView() {}

    public void initPresenter() {}

    public void initListener() {}

    protected void releaseResources() {}

    /**
     * 返回
     */
    public void onBack(View view) {
        finish();
    }

    /**
     * Leaves the editor and the recording screens behind it for the main screen.
     */
    protected void exitEditor() {
        // CLEAR_TOP with SINGLE_TOP reuses an existing main screen and drops every activity above
        // it, rather than stacking a new copy.
        ARouter.getInstance().build("/activity/main")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .navigation(this);
        finish();
    }

    public void openActivityForResult(Class<?> cls, int requestCode, Bundle extras) {
        Intent intent = new Intent(this, cls);
        // Null extras are allowed and simply add nothing to the intent.
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Fits a video into the screen keeping its ratio: full width, or full height when it would be
     * taller than the screen.
     */
    public int[] getDisplaySize(int videoWidth, int videoHeight) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // With a zero or negative dimension the full screen size is returned. Example on a
        // 1080x1920 screen: a 720x1280 video gives height 1080*1280/720 = 1920, which fits, so the
        // result is {1080, 1920}. A 1080x2400 video gives 2400, which is too tall, so height
        // becomes 1920 and width 1920*1080/2400 = 864. Integer division rounds down.
        if (videoWidth > 0 && videoHeight > 0) {
            height = width * videoHeight / videoWidth;
            if (height > dm.heightPixels) {
                height = dm.heightPixels;
                width = height * videoWidth / videoHeight;
            }
        }
        return new int[]{width, height};
    }

    @Override
    protected void onDestroy() {
        // Runs before unbinding, so subclasses can still reach their bound view fields; unbind
        // sets those fields to null.
        releaseResources();
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
