/*
 * Loads pages of comments from H5CommentApi and hands them to a MessageListView as message rows.
 * showLoading resets to the first page and hideLoading advances one page. Both then call
 * loadComments, which requests 20 items for the current page and converts them with toMessageItems
 * in the callback. The page counter is shared by the request methods and the callback, which rolls
 * it back on failure. onShow, onHide and onRefresh act on the view depending on the push-banner
 * and push-notice state kept in AppPrefs.
 */
package com.lanmerio.veltezo.main.presenter2;

import android.app.Activity;
import android.content.Context;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.h5comment.api.H5CommentApi;
import com.lanmerio.veltezo.main.contract.HomeView;
import com.lanmerio.veltezo.main.contract.MessageListView;
import com.lanmerio.veltezo.yppushmodule.PushHelper;
import com.lanmerio.ypbasemodule.helper.AppPrefs;
import com.lanmerio.ypbasemodule.helper.DensityUtils;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.enums.PresenterType;
import com.lanmerio.ypcommondefinemodule.model.H5CommentItemModel;
import com.lanmerio.ypcommondefinemodule.model.H5CommentListModel;
import com.lanmerio.ypcommondefinemodule.model.MessageInfoModel;
import com.lanmerio.ypcommondefinemodule.model.PagerModel;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class H5CommentPresenter implements HomeView {
    private MessageListView view;
    /**
     * One-based page number requested next: set to 1 by showLoading, raised by hideLoading,
     * lowered again when a request fails.
     */
    private int page = 1;
    /**
     * Pager from the most recent successful response; the callback reads its current page and
     * hasMore.
     */
    private PagerModel pager;

    @Override
    public void setPresenter(MessageListView object) {
        this.view = new WeakReference<>(object).get();
    }

    @Override
    public void onShow() {
        // Only acts while the banner has not been recorded as shown; onHide records it, so after
        // the first hide this method does nothing.
        if (!AppPrefs.isPushBannerShown()) {
            boolean densityLargeEnough = DensityUtils.isDensityLargeEnough(YPApp.getAppContext2());
            boolean systemPushEnabled = AppPrefs.isPushNoticeEnabled(YPApp.getAppContext2());
            if (view != null) {
                // The view's showLoading runs only when the screen density is large enough and
                // push notices are enabled; otherwise hideLoading runs.
                if (densityLargeEnough && systemPushEnabled) {
                    view.showLoading();
                } else {
                    view.hideLoading();
                }
            }
        }
    }

    @Override
    public void onHide() {
        if (view != null) {
            view.showLoading();
            AppPrefs.setPushBannerShown();
        }
    }

    @Override
    public void onRefresh() {
        if (view != null) {
            view.showLoading();
            Context context = view.getViewContext();
            // PushHelper.onPushResume takes an Activity, so a view context that is not an Activity
            // is swapped for the activity from ManagerHolder.
            if (context == null || context instanceof Activity) {
                // keep the view context
            } else {
                // a non-Activity context is replaced by the current activity
                context = ManagerHolder.getActivity();
            }

            PushHelper.onPushResume((Activity) context);

        }
    }

    @Override
    public void showLoading() {
        // A refresh always starts again from page 1.
        page = 1;
        loadComments();
    }

    @Override
    public void hideLoading() {
        // Moves to the next page before loading, so consecutive calls request 2, 3, 4 and so on.
        page += 1;
        loadComments();
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void release() {

        this.view = null;
    }

    @Override
    public PresenterType getPresenterType() {
        return null;
    }

    private void loadComments() {
        // Page size is fixed at 20, which the page-11 limit in the callback depends on.
        H5CommentApi.getCommentList(page, 20, "2",
                new ResponseCallback<H5CommentListModel>() {
                    @Override
                    public void onSuccess(H5CommentListModel value) {
                        pager = value.getPager();
                        List<H5CommentItemModel> items = value.getItems();
                        // Without a pager the response is ignored entirely, even if it contains
                        // items.
                        if (view != null && pager != null) {
                            // An empty page ends the list through showEmpty.
                            if (items == null || items.isEmpty()) {
                                if (pager.getCurrent_page() == 1) {
                                    view.hideEmpty();
                                }
                                view.showEmpty();
                            } else {
                                List<MessageInfoModel.ListBean> list = toMessageItems(items);
                                // At 20 items per page, pages 1 to 10 cover 200 comments, so a
                                // non-empty page 11 shows the only_show_200 title and its items
                                // are not added.
                                if (page == 11) {
                                    view.showTitle(ManagerHolder.getResources2().getString(R.string.only_show_200));
                                } else {
                                    // The flag is true only when the server reports page 1.
                                    view.showMessages(list, pager.getCurrent_page() == 1 ? true : false);
                                    // When the server says no further pages exist, showEmpty is
                                    // called right after the rows are shown.
                                    if (!pager.hasMore()) {
                                        view.showEmpty();
                                    }
                                }

                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorDesc) {
                        // Undoes the step made by hideLoading so the next hideLoading requests the
                        // same page again.
                        page -= 1;
                        if (view != null) {
                            view.showEmpty();
                        }
                    }
                });
    }

    /**
     * Returns a new list and never null; empty or null input gives an empty list.
     */
    private List<MessageInfoModel.ListBean> toMessageItems(List<H5CommentItemModel> items) {
        List<MessageInfoModel.ListBean> resultItems = new ArrayList<>();
        if (items == null || items.isEmpty()) {
            return resultItems;
        }

        for (H5CommentItemModel item : items) {
            if (item == null) {
                // Null entries are dropped, so the result can be shorter than the input.
                continue;
            }

            MessageInfoModel.ListBean bean = new MessageInfoModel.ListBean();
            H5CommentItemModel.H5CommentMember member = item.getMember();
            // With no member, the icon and title stay unset on the row.
            if (member != null) {
                String avatar = member.getAvatar();
                String nickname = member.getNickname();
                bean.setIcon(avatar);
                bean.setTitle(nickname);
            }

            // The original comment model is kept as extra so the row can be traced back to its
            // source.
            bean.setExtra(item);
            bean.setContent(item.getContent());
            bean.setType("MESSAGE_ITEM_TYPE_COMMENT");
            bean.setHasReadComment(item.hasRead());
            bean.setFormatCreateTime(item.getFormat_create_time());
            resultItems.add(bean);

        }
        return resultItems;
    }
}
