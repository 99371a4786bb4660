/*
 * Base activity for input screens that have to react to the soft keyboard and send comments.
 * onCreate inflates the layout, binds views, then calls initData, initListeners, bindListeners and
 * loadData. A subclass that calls registerKeyboardListener gets showCommentAnimation with the
 * keyboard height when the visible window shrinks, and onCloseRequested when it grows back.
 * sendComment posts with request code 9, and onResponse hands only that code on to
 * onCommentResponse. onDestroy removes the layout listener and unbinds the views.
 */
package com.lanmerio.veltezo.view.activity;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanmerio.ypbasemodule.push.HttpRequest;
import com.lanmerio.ypbasemodule.push.NetworkUtils;
import com.lanmerio.ypbasemodule.push.RequestParams;

/**
 * Base of the input screens that slide up with the soft keyboard. It reports the keyboard
 * opening (with its height) and closing, and sends a comment (request 9) for its subclasses.
 */
public abstract class BaseSlideActivity extends AppCompatActivity implements HttpRequest.HttpCallback {

    private Unbinder unbinder;
    private View rootView;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;
    /**
     * Edge flag so that each callback fires once per opening or closing, not on every layout pass
     * while the keyboard stays up or down.
     */
    private boolean keyboardShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        initData();
        initListeners();
        bindListeners();
        loadData();
    }

    public abstract int getLayoutId();

    public void initData() {}

    public void initListeners() {}

    public void bindListeners() {}

    public void loadData() {}

    /**
     * Watches the window's visible height: a drop of more than a quarter of the root height is
     * the keyboard opening, and its return after that is the keyboard closing.
     */
    protected void registerKeyboardListener() {
        rootView = getWindow().getDecorView();
        keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                rootView.getWindowVisibleDisplayFrame(visible);
                // Example: a root 1920 px tall whose visible frame ends at 1100 gives 820, which
                // is above 1920/4 = 480, so this counts as the keyboard being open. Small drops
                // such as a navigation bar stay under the quarter threshold.
                int height = rootView.getHeight() - visible.bottom;
                if (height > rootView.getHeight() / 4) {
                    if (!keyboardShown) {
                        keyboardShown = true;
                        showCommentAnimation(height);
                    }
                } else if (keyboardShown) {
                    keyboardShown = false;
                    onCloseRequested();
                }
            }
        };
        // Nothing is watched until a subclass calls this. onDestroy removes the listener only when
        // rootView was set here.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
    }

    protected void showSoftKeyboard(EditText editText) {
        // showSoftInput acts only on a focused view, so focusability is forced on and focus is
        // requested first.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * The keyboard opened; height is its height in px.
     */
    protected void showCommentAnimation(int height) {}

    /**
     * The keyboard closed.
     */
    protected void onCloseRequested() {}

    /**
     * Posts a comment on a video, as a reply when refCommentId is set. The reply goes to
     * onCommentResponse.
     */
    protected void sendComment(String comment, String fileId, String refCommentId) {
        RequestParams params = RequestParams.create()
                .put("token", NetworkUtils.getToken(this))
                .put("file_id", fileId)
                .put("comment", comment);
        // An empty or null refCommentId leaves the parameter out, which posts a top-level comment
        // instead of a reply.
        if (!TextUtils.isEmpty(refCommentId)) {
            params.put("ref_comment_id", refCommentId);
        }
        // Request code 9 is the key that onResponse uses to pick out this reply.
        HttpRequest.post(this, 9, params.build(), this);
    }

    public void onCommentResponse(boolean isSuccess, int resultCode, int requestCode, String msg, Object data) {}

    @Override
    public void onResponse(boolean isSuccess, int resultCode, int requestCode, String msg, Object data) {
        // Responses with any other request code are dropped here; a subclass that sends other
        // requests must override onResponse.
        if (requestCode == 9) {
            onCommentResponse(isSuccess, resultCode, requestCode, msg, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // rootView is non-null only if registerKeyboardListener ran, so screens that never
        // registered skip the removal.
        if (rootView != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
