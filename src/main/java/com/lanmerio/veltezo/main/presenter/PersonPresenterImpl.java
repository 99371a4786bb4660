/*
 * Loads the second person page from two member requests, user info and my home, each answered
 * through a ResponseCallback that hands its model to the view if one is still attached. A shared
 * counter, pendingRequests, is set by loadData and lowered by every answer, success or failure,
 * and the refresh spinner goes off once it reaches zero. Signing posts a request and then reloads
 * both parts, while closing the invite-code dialog refetches only my home and adds one to the
 * counter first.
 */
package com.lanmerio.veltezo.main.presenter;

import android.content.Context;

import com.lanmerio.veltezo.main.api.MemberApi;
import com.lanmerio.veltezo.main.contract.PersonPresenter2;
import com.lanmerio.veltezo.main.contract.PersonView2;
import com.lanmerio.ypbasemodule.push.HttpRequest;
import com.lanmerio.ypbasemodule.push.NetworkUtils;
import com.lanmerio.ypbasemodule.push.RequestParams;
import com.lanmerio.ypcommondefinemodule.model.NewSignModel;
import com.lanmerio.ypcommondefinemodule.model.UserModel;
import com.lanmerio.ypcommondefinemodule.model.V2MemberMyhomeModel;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;

import java.lang.ref.WeakReference;

/**
 * Presenter of the second person page: the user (header, money, sign entry) and the "my home"
 * entries (messages, invite code, task, invite friends). The refresh spinner stops once both
 * answers are in.
 */
public class PersonPresenterImpl implements PersonPresenter2 {
    private static final String TAG = PersonPresenterImpl.class.getSimpleName();

    /**
     * Held weakly so the presenter never keeps a closed page alive; it is null after detachView or
     * attachView(null).
     */
    private WeakReference<PersonView2> viewRef;
    /**
     * Answers still expected before the spinner stops, e.g. loadData sets 2, user info answers and
     * it drops to 1, my home answers and it drops to 0, and setRefreshing(false) follows.
     */
    private int pendingRequests;

    @Override
    public void attachView(PersonView2 view) {
        viewRef = view != null ? new WeakReference<>(view) : null;
    }

    @Override
    public void detachView() {
        viewRef = null;
    }

    /**
     * A view whose context is null counts as gone, so every caller skips it the same as a
     * collected one.
     */
    private PersonView2 getView() {
        PersonView2 view = viewRef != null ? viewRef.get() : null;
        return view != null && view.getViewContext() != null ? view : null;
    }

    @Override
    public void loadData() {
        if (getView() == null) {
            return;
        }
        // Set before either request goes out, so the first answer can never bring the count to
        // zero while the other is still pending.
        pendingRequests = 2;
        getView().setRefreshing(true);
        requestUserInfo();
        requestMyHome();
    }

    private void requestUserInfo() {
        MemberApi.getMemberInfo(new ResponseCallback<UserModel>() {
            @Override
            public void onSuccess(UserModel data) {
                // Checked again here because the page may have closed while the request was out.
                if (getView() != null) {
                    getView().showUserInfo(data);
                }
                // Runs on success and on failure alike, so a failed request still lets the spinner
                // stop.
                onRequestDone();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                AppLogger.debug(TAG, "getMemberInfo failed: " + errorMsg);
                onRequestDone();
            }
        });
    }

    private void requestMyHome() {
        MemberApi.getMyHome(new ResponseCallback<V2MemberMyhomeModel>() {
            @Override
            public void onSuccess(V2MemberMyhomeModel data) {
                if (getView() != null) {
                    getView().showMemberHome(data);
                }
                onRequestDone();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                AppLogger.debug(TAG, "getMyHome failed: " + errorMsg);
                onRequestDone();
            }
        });
    }

    private void onRequestDone() {
        pendingRequests--;
        // Only the answer that brings the count to zero turns the spinner off, and a page gone by
        // then is skipped.
        if (pendingRequests <= 0 && getView() != null) {
            getView().setRefreshing(false);
        }
    }

    @Override
    public void onSignClick() {
        PersonView2 view = getView();
        if (view == null) {
            return;
        }
        Context context = view.getViewContext();
        RequestParams requestParams = RequestParams.create();
        requestParams.put("token", NetworkUtils.getToken(context));
        HttpRequest.request(context, 73, requestParams.build(), new HttpRequest.HttpCallback() {
            @Override
            public void onResponse(boolean success, int code, int requestId, String msg, Object result) {
                // The reward is shown only when the call succeeded with code 0 and carried a body,
                // which is cast to NewSignModel.
                if (success && code == 0 && result != null && getView() != null) {
                    getView().showSignReward((NewSignModel) result);
                }
                // The sign entry and the coins follow the server's state, signed or not.
                loadData();
            }
        }, false);
    }

    @Override
    public void onInviteCodeDialogDismiss() {
        // Counted before the request so its answer has its own share of the counter; if a load is
        // running the spinner waits for this one too, e.g. 2 becomes 3.
        pendingRequests++;
        requestMyHome();
    }

    @Override
    public void onHeaderBannerChanged() {
        AppLogger.debug(TAG, "header banner changed");
    }
}
