/*
 * Loads the signed-in user's profile page for a PersonView and redraws the view as each answer
 * arrives. refresh asks for the member info, the home counters and the first page of the current
 * tab. personWorks is the one list passed to showPersonWorks: requestWorks rebuilds it on page 1
 * and appends later pages, requestUserInfo replaces its first slot, and deleteVideo removes
 * entries from it. The fields page, hasMore and currentTab decide which request goes out next, and
 * an answer for a tab that has since changed is dropped. The view is held weakly and checked again
 * in every callback.
 */
package com.lanmerio.veltezo.main.manager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.main.api.MemberApi;
import com.lanmerio.veltezo.main.api.VideoMusicApi;
import com.lanmerio.veltezo.main.contract.PersonPresenter;
import com.lanmerio.veltezo.main.contract.PersonView;
import com.lanmerio.veltezo.model.PersonWorkModel;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypbasemodule.push.AppInfoUtil;
import com.lanmerio.ypbasemodule.push.HttpRequest;
import com.lanmerio.ypbasemodule.push.NetworkUtils;
import com.lanmerio.ypbasemodule.push.RequestParams;
import com.lanmerio.ypcommondefinemodule.contract.ManagedPresenter;
import com.lanmerio.ypcommondefinemodule.enums.PresenterType;
import com.lanmerio.ypcommondefinemodule.model.CheckCanRepublishModel;
import com.lanmerio.ypcommondefinemodule.model.DraftModel;
import com.lanmerio.ypcommondefinemodule.model.MemberVideoListModel;
import com.lanmerio.ypcommondefinemodule.model.NewSignModel;
import com.lanmerio.ypcommondefinemodule.model.UserModel;
import com.lanmerio.ypcommondefinemodule.model.V2MemberMyhomeModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;
import com.lanmerio.ypnetmodule.util.ParamSigner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Presenter of the person page, registered under kHLTPerson. personWorks holds the user at index
 * 0, the selected tab (PERSON_WORK_MY_COLLECTIONS or PERSON_WORK_MY_LIKES) at index 1, then the
 * draft entry (works tab only) and the videos of the pages loaded so far.
 */
public class PersonManager implements PersonPresenter, ManagedPresenter {
    private static final String TAG = "PersonManager";
    /**
     * Each works or likes request asks for up to 18 videos per page.
     */
    private static final int PAGE_SIZE = 18;

    /**
     * Weak, so the presenter does not keep a destroyed screen alive; release and onDestroy also
     * drop it.
     */
    private WeakReference<PersonView> viewRef;
    private final List<Object> personWorks = new ArrayList<>();
    /**
     * Starts as an empty model so a page-1 rebuild has something to put at index 0 before member
     * info arrives; only a non-null answer replaces it.
     */
    private UserModel userModel = new UserModel();
    private int currentTab = PersonWorkModel.PERSON_WORK_MY_COLLECTIONS;
    /**
     * The number of the last page loaded for currentTab; 0 means nothing is loaded yet, so the
     * next request asks for page 1.
     */
    private int page;
    private int likePageId;
    /**
     * Becomes false once the server's pager reports no further pages; loadMore then shows the
     * current list again instead of requesting.
     */
    private boolean hasMore = true;

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public void release() {
        viewRef = null;
    }

    @Override
    public PresenterType getPresenterType() {
        return PresenterType.kHLTPerson;
    }

    public void attachView(PersonView view) {
        viewRef = view != null ? new WeakReference<>(view) : null;
    }

    /**
     * The last page of likes loaded, so the detail screen goes on from there.
     */
    public int getLikePageId() {
        return likePageId;
    }

    private PersonView getView() {
        PersonView view = viewRef != null ? viewRef.get() : null;
        // A view whose context is gone counts as absent, so callbacks that arrive after teardown
        // do nothing.
        return view != null && view.getViewContext() != null ? view : null;
    }

    @Override
    public void refresh() {
        requestUserInfo();
        requestMyHome();
        // page and hasMore are reset before requestWorks so it asks for page 1, which rebuilds
        // personWorks; the user and home requests run alongside it and may answer in any order.
        page = 0;
        hasMore = true;
        requestWorks();
    }

    @Override
    public void loadMore() {
        if (hasMore) {
            requestWorks();
        } else if (getView() != null) {
            getView().showPersonWorks(personWorks);
        }
    }

    /**
     * A tap on the tab row switches between works and likes and loads the other list from its
     * first page.
     */
    @Override
    public void onItemClick(Object item) {
        if (item instanceof Integer) {
            // The Integer is the tab the row currently shows, and the other tab is chosen: a value
            // equal to PERSON_WORK_MY_LIKES selects works, and any other value selects likes.
            currentTab = (Integer) item == PersonWorkModel.PERSON_WORK_MY_LIKES
                    ? PersonWorkModel.PERSON_WORK_MY_COLLECTIONS : PersonWorkModel.PERSON_WORK_MY_LIKES;
            page = 0;
            hasMore = true;
            requestWorks();
        }
    }

    @Override
    public void onSignClick() {
        PersonView view = getView();
        if (view == null) {
            return;
        }
        Context context = view.getViewContext();
        RequestParams requestParams = RequestParams.create();
        requestParams.put("token", NetworkUtils.getToken(context));
        HttpRequest.request(context, 73, requestParams.build(), new HttpRequest.HttpCallback() {
            @Override
            public void onResponse(boolean success, int code, int requestId, String msg, Object result) {
                // The result is cast to NewSignModel only after a successful call with code 0 and
                // a non-null result.
                if (success && code == 0 && result != null && getView() != null) {
                    getView().showCheckInReward((NewSignModel) result);
                }
                // The sign entry follows the server's state, signed or not.
                requestUserInfo();
            }
        }, false);
    }

    @Override
    public void onInviteCodeDialogDismiss() {
        requestMyHome();
    }

    /**
     * A video that may be published again opens the edit screen; otherwise the server's reason is
     * shown.
     */
    @Override
    public void republishVideo(final VideoItemModel videoItemModel) {
        VideoMusicApi.checkCanRepublish(videoItemModel.getFile_id(), new ResponseCallback<CheckCanRepublishModel>() {
            @Override
            public void onSuccess(CheckCanRepublishModel model) {
                if (getView() == null) {
                    return;
                }
                // Only a value of exactly 1 allows republishing, and the same file id is passed to
                // the edit screen.
                if (model.getCan_republish() == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("key_video_file_id", videoItemModel.getFile_id());
                    ARouter.getInstance().build("/activity/editagain").with(bundle).navigation(getView().getViewContext());
                } else {
                    ToastUtils.show(model.getMessage());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.show(msg);
            }
        });
    }

    @Override
    public void deleteVideo(final VideoItemModel videoItemModel) {
        VideoMusicApi.deleteVideo(videoItemModel.getId(), new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                // Walks backwards so that a removal does not shift entries not yet visited, and
                // stops at index 2 so the user and tab entries are never touched. Entries match by
                // reference to the passed VideoItemModel, not by id.
                for (int i = personWorks.size() - 1; i >= 2; i--) {
                    Object item = personWorks.get(i);
                    if (item instanceof PersonWorkModel && ((PersonWorkModel) item).getVideoItemModel() == videoItemModel) {
                        personWorks.remove(i);
                    }
                }
                if (getView() != null) {
                    getView().showPersonWorks(personWorks);
                }
                ToastUtils.show("删除成功");
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.show(msg);
            }
        });
    }

    @Override
    public void onDestroy() {
        viewRef = null;
    }

    private void requestUserInfo() {
        MemberApi.getMemberInfo(new ResponseCallback<UserModel>() {
            @Override
            public void onSuccess(UserModel data) {
                // A null answer keeps the previous userModel, but the sign entry is still updated
                // with null.
                if (data != null) {
                    userModel = data;
                }
                if (getView() != null) {
                    getView().updateSignEntry(data != null ? data.getQuick_task() : null);
                    // Slot 0 holds the user only after a works page has built the list; while the
                    // list is empty, the new user is picked up by the next page-1 rebuild.
                    if (!personWorks.isEmpty()) {
                        personWorks.set(0, userModel);
                        getView().showPersonWorks(personWorks);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                AppLogger.debug(TAG, "getMemberInfo failed: " + errorMsg);
            }
        });
    }

    private void requestMyHome() {
        MemberApi.getMyHome(new ResponseCallback<V2MemberMyhomeModel>() {
            @Override
            public void onSuccess(V2MemberMyhomeModel data) {
                if (data != null && getView() != null) {
                    getView().updateRedPacket(data.getUnread_message_count(), data.getShow_invite_red_packet(),
                            data.getUrlinvite_red_packet_icon());
                }
            }

            // A failure leaves the message count and red packet as they were.
            @Override
            public void onFailure(int errorCode, String errorMsg) {
            }
        });
    }

    /**
     * Page 1 rebuilds the list; later pages append to it. The tab the request was made for is
     * kept, so an answer for a tab no longer shown is dropped.
     */
    private void requestWorks() {
        final PersonView view = getView();
        if (view == null) {
            return;
        }
        // The tab and page are captured now, so the answer is matched against the request that was
        // sent rather than against currentTab and page at the time it arrives.
        final int tab = currentTab;
        final int nextPage = page + 1;
        // If building or signing the JSON throws, the exception is swallowed and the request goes
        // out with an empty param string.
        String param = "";
        try {
            JSONObject postParam = new JSONObject();
            postParam.put("page", nextPage);
            postParam.put("page_size", PAGE_SIZE);
            postParam.put("member_id", AppInfoUtil.getMemberId(view.getViewContext()));
            param = ParamSigner.sign(postParam);
        } catch (Exception ignored) {
        }
        ResponseCallback<MemberVideoListModel> callback = new ResponseCallback<MemberVideoListModel>() {
            @Override
            public void onSuccess(MemberVideoListModel model) {
                // For example, likes page 1 is requested, the user switches to works, and then the
                // likes answer arrives; it is ignored so it cannot overwrite the works list.
                if (tab != currentTab) {
                    return;
                }
                // The order is fixed: user at index 0, tab at index 1, then the optional draft,
                // then videos. deleteVideo and requestUserInfo rely on these positions.
                if (nextPage == 1) {
                    personWorks.clear();
                    personWorks.add(userModel);
                    personWorks.add(tab);
                    addDraft(tab);
                }
                List<VideoItemModel> items = model != null ? model.getItems() : null;
                if (items != null) {
                    for (VideoItemModel item : items) {
                        personWorks.add(new PersonWorkModel(tab, item));
                    }
                }
                // page advances only on success, so after a failure the next call asks for the
                // same page number again.
                page = nextPage;
                if (tab == PersonWorkModel.PERSON_WORK_MY_LIKES) {
                    likePageId = nextPage;
                }
                // A missing model or pager counts as no further pages.
                hasMore = model != null && model.getPager() != null && model.getPager().hasMore();
                if (getView() != null) {
                    getView().showPersonWorks(personWorks);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (getView() != null) {
                    // On failure the view receives null instead of the list, while page, hasMore
                    // and personWorks stay unchanged.
                    getView().showPersonWorks(null);
                }
            }
        };
        // Both tabs send the same signed paging parameters, and only the endpoint differs.
        if (tab == PersonWorkModel.PERSON_WORK_MY_LIKES) {
            VideoMusicApi.getMemberLikeVideos(param, callback);
        } else {
            VideoMusicApi.getMemberVideos(param, callback);
        }
    }

    /**
     * The works tab starts with the draft box when a draft cover is saved for the user.
     */
    private void addDraft(int tab) {
        PersonView view = getView();
        if (tab != PersonWorkModel.PERSON_WORK_MY_COLLECTIONS || view == null) {
            return;
        }
        // The cover is looked up with the nickname userModel holds at the moment the page-1 answer
        // arrives.
        String coverUrl = ActivityUtils.getDraftCoverUrl(view.getViewContext(), userModel.getNickname());
        if (!TextUtils.isEmpty(coverUrl)) {
            DraftModel draftModel = new DraftModel();
            draftModel.setCoverUrl(coverUrl);
            // It lands right after the tab entry, because addDraft runs only during a page-1
            // rebuild, before any video is added.
            personWorks.add(new PersonWorkModel(PersonWorkModel.PERSON_WORK_DRAFT, draftModel));
        }
    }
}
