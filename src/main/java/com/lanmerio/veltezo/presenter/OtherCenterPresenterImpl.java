/*
 * Drives a member's profile page. It loads the profile header, then pages of that member's videos,
 * and keeps them in one list with the header at index 0. onShow fetches the header and then page 1
 * in sequence, and onHide fetches the next page. A single loading flag keeps the two paths from
 * running at the same time, visible decides whether a follow failure shows a toast, and display is
 * set to null on destroy so that late callbacks stop touching the page. bindDisplay must run
 * first; otherwise every entry point returns early.
 */
package com.lanmerio.veltezo.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.follow.manager.FollowManager;
import com.lanmerio.veltezo.main.api.MemberApi;
import com.lanmerio.veltezo.main.api.VideoMusicApi;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypcommondefinemodule.contract.ListDisplay;
import com.lanmerio.ypcommondefinemodule.contract.ViewController;
import com.lanmerio.ypcommondefinemodule.event.SmallVideoPlayListEvent;
import com.lanmerio.ypcommondefinemodule.model.MemberVideoListModel;
import com.lanmerio.ypcommondefinemodule.model.OtherCenterModelS;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;
import com.lanmerio.ypnetmodule.util.ParamSigner;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人主页（OtherCenterActivityS）：资料头部（/v2/member/memberCenter）加作品分页（/v2/video/memberVideos），
 * 点作品进入小视频详情，“更多”弹窗里关注/取消关注、举报。
 * 页面按接口回调：onShow 刷新，onHide 加载更多，onError 更多弹窗，onEmpty 回到页面，onRetry 离开页面，onEnable 页面销毁。
 */
public class OtherCenterPresenterImpl implements ViewController {
    private static final String TAG = "OtherCenterPresenterImpl";
    private static final int PAGE_SIZE = 18;

    private ListDisplay display;
    private String memberId;
    /**
     * The same list is handed to display.showList every time; once page 1 has loaded, the header
     * sits at index 0 followed by the VideoItemModel objects from every loaded page.
     */
    private final List<Object> items = new ArrayList<>();
    private OtherCenterModelS header;
    /**
     * The last page that loaded successfully; it is 0 after a header refresh until page 1 arrives.
     */
    private int page;
    private boolean hasMore;
    /**
     * Set when a request chain starts and cleared in every success and failure callback; during
     * onShow it stays set across both the header request and the page-1 request.
     */
    private boolean loading;
    /**
     * True between onEmpty and onRetry; it only decides whether a follow failure shows a toast.
     */
    private boolean visible;
    private Dialog moreDialog;

    @Override
    public void bindDisplay(ListDisplay view, String param, String extra) {
        display = view;
        memberId = param;
        AppLogger.debug(TAG, "bind " + extra + " member " + param);
    }

    /**
     * 刷新：先取头部，再取第一页作品。
     */
    @Override
    public void onShow() {
        // While a request is in flight, the refresh is dropped rather than queued.
        if (display == null || loading) {
            return;
        }
        loading = true;
        MemberApi.getMemberCenter(memberId, new ResponseCallback<OtherCenterModelS>() {
            @Override
            public void onSuccess(OtherCenterModelS data) {
                // page goes back to 0 and loading stays true until the requestVideos callback
                // clears it; if this succeeds but the videos fail, the new header is kept and page
                // stays 0.
                header = data;
                page = 0;
                requestVideos(1);
            }

            @Override
            public void onFailure(int code, String msg) {
                loading = false;
                // An empty message, as on a request error, shows no toast.
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.show(msg);
                }
                if (display != null) {
                    display.onProgressCancel();
                }
            }
        });
    }

    /**
     * 加载更多：没有更多时只收起尾部。
     */
    @Override
    public void onHide() {
        // A null header means no refresh has succeeded yet, so load-more waits for onShow.
        if (display == null || header == null || loading) {
            return;
        }
        // With no more pages, the footer is dismissed and no request is made.
        if (!hasMore) {
            display.onProgressCancel();
            return;
        }
        loading = true;
        // For example, after pages 1 and 2 have loaded, page is 2 and this asks for page 3; page
        // changes only on success, so a failed page 3 is requested again next time.
        requestVideos(page + 1);
    }

    private void requestVideos(final int targetPage) {
        VideoMusicApi.getMemberVideos(buildParams(targetPage), new ResponseCallback<MemberVideoListModel>() {
            @Override
            public void onSuccess(MemberVideoListModel data) {
                loading = false;
                // loading is cleared before this check, so the flag resets even after the page is
                // gone.
                if (display == null) {
                    return;
                }
                page = targetPage;
                // Page 1 rebuilds the list: old items are dropped and the header is put back at
                // index 0 before the new videos.
                if (targetPage == 1) {
                    items.clear();
                    items.add(header);
                }
                if (data != null && data.getItems() != null) {
                    items.addAll(data.getItems());
                }
                // Missing data or a missing pager counts as no more pages.
                hasMore = data != null && data.getPager() != null && data.getPager().hasMore();
                display.showList(items);
                if (!hasMore) {
                    display.onProgressCancel();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                loading = false;
                if (display != null) {
                    display.onProgressCancel();
                }
            }
        });
    }

    /**
     * Signs a JSON body holding page, page_size and member_id; if building or signing throws, the
     * empty string is returned and the request is sent with it.
     */
    private String buildParams(int targetPage) {
        String param = "";
        try {
            JSONObject postParam = new JSONObject();
            postParam.put("page", targetPage);
            postParam.put("page_size", PAGE_SIZE);
            postParam.put("member_id", memberId);
            param = ParamSigner.sign(postParam);
        } catch (Exception e) {
            AppLogger.debug(TAG, "buildParams:" + e);
        }
        return param;
    }

    /**
     * 点作品进入小视频详情，从这个作品开始播放这个人的作品列表。
     */
    @Override
    public void onItemClick(int position, View view) {
        // Clicks on the header row, or on a position outside the list, do nothing.
        if (position < 0 || position >= items.size() || !(items.get(position) instanceof VideoItemModel)) {
            return;
        }
        List<VideoItemModel> videos = new ArrayList<>();
        for (Object item : items) {
            if (item instanceof VideoItemModel) {
                videos.add((VideoItemModel) item);
            }
        }
        // index counts only videos: with the header at 0, a click on list position 3 gives index
        // 2.
        int index = videos.indexOf(items.get(position));
        // The whole video list is posted on EventBus before navigating, and the Bundle carries the
        // starting index and that video's cover.
        EventBus.getDefault().post(new SmallVideoPlayListEvent(videos, index));
        Bundle transferData = new Bundle();
        transferData.putInt("key_video_position", index);
        transferData.putString("key_video_cover_image", videos.get(index).getCover_image());
        transferData.putBoolean("key_from_person_collection", true);
        transferData.putString("key_current_member_id", memberId);
        ARouter.getInstance().build("/activity/smallvideodetail").with(transferData).navigation(display.getViewContext());
    }

    /**
     * 更多弹窗：关注/取消关注、举报、取消。
     */
    @Override
    public void onError() {
        if (display == null || header == null) {
            return;
        }
        // The wake, wake divider and share entries are hidden, so the dialog offers follow, report
        // and cancel.
        final Context context = display.getViewContext();
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_o_center_more, null);
        contentView.findViewById(R.id.txt_o_center_more_wake).setVisibility(View.GONE);
        contentView.findViewById(R.id.line_o_center_more_wake).setVisibility(View.GONE);
        contentView.findViewById(R.id.txt_o_center_more_share).setVisibility(View.GONE);
        TextView txtFollow = (TextView) contentView.findViewById(R.id.txt_o_center_more_follow);
        // The label shows the follow state at the moment the dialog opens.
        txtFollow.setText(header.hasFollow() ? context.getString(R.string.followed) : context.getString(R.string.follow));
        final Dialog dialog = createBottomDialog(context, contentView);
        txtFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                // Asks for the opposite of the follow state read at click time.
                follow(!header.hasFollow());
            }
        });
        contentView.findViewById(R.id.txt_o_center_more_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                // Report navigates only when the header has an inform URL; otherwise the dialog
                // just closes.
                if (!TextUtils.isEmpty(header.getUser_inform_url())) {
                    ARouter.getInstance().build("/activity/webview").withString("field_url", header.getUser_inform_url())
                            .navigation(context);
                }
            }
        });
        contentView.findViewById(R.id.txt_o_center_more_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        // Kept so that onRetry can close the dialog when the user leaves the page.
        moreDialog = dialog;
        dialog.show();
    }

    private void follow(final boolean follow) {
        // The header is captured at call time, so a later refresh that replaces header does not
        // change which model gets the result; a non-numeric id returns without any request.
        final OtherCenterModelS model = header;
        int id;
        try {
            id = Integer.parseInt(model.getId());
        } catch (NumberFormatException e) {
            return;
        }
        FollowManager.getInstance().follow(id, follow, new FollowManager.FollowCallback() {
            @Override
            public void onSuccess(boolean isAttention, int followStatus) {
                // The status from the server is written into the captured model, and the page then
                // receives the new follow state, the id and the attention text.
                model.setFollowStatus(followStatus);
                if (display != null) {
                    display.showResult(model.hasFollow(), model.getId(), model.getAttentionText());
                }
            }

            @Override
            public void onFailure(int errorCode, boolean isAttention) {
                // Failures show a toast only while the page is visible and not destroyed.
                if (visible && display != null) {
                    ToastUtils.show(display.getViewContext().getString(R.string.network_error));
                }
            }
        });
    }

    private Dialog createBottomDialog(Context context, View view) {
        Dialog dialog = new Dialog(context, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.o_center_show_more);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        // The cast requires the display's context to be an Activity.
        lp.y = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * 回到页面。
     */
    @Override
    public void onEmpty() {
        visible = true;
    }

    /**
     * 离开页面：收起更多弹窗。
     */
    @Override
    public void onRetry() {
        visible = false;
        if (moreDialog != null && moreDialog.isShowing()) {
            moreDialog.cancel();
        }
    }

    /**
     * Same as onShow, including being ignored while a request is loading.
     */
    @Override
    public void onRefresh() {
        onShow();
    }

    /**
     * 页面销毁：不再回调页面。
     */
    @Override
    public void onEnable() {
        // In-flight callbacks check display for null and then return without updating the page.
        display = null;
        moreDialog = null;
    }
}
