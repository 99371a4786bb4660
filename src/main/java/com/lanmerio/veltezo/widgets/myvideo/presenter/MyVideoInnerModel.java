/*
 * Presenter for one paged video list. init registers it on EventBus, it takes a fragment as its
 * view, and it loads page 1 of member videos for type 0 or liked videos for any other type. Pages
 * accumulate in data, which is handed whole to the view after each success; page, hasMore and
 * loading carry the paging state between calls. A tap posts the whole list as a play-list event
 * and opens the small-video detail route. release must run to unregister from EventBus.
 */
package com.lanmerio.veltezo.widgets.myvideo.presenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.main.api.VideoMusicApi;
import com.lanmerio.veltezo.widgets.myvideo.contract.VideoListPresenter;
import com.lanmerio.veltezo.widgets.myvideo.contract.VideoListView;
import com.lanmerio.veltezo.widgets.myvideo.fragment.MyVideoInnerFragment;
import com.lanmerio.ypcommondefinemodule.contract.UserManager;
import com.lanmerio.ypcommondefinemodule.enums.FragmentState;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;
import com.lanmerio.ypcommondefinemodule.event.SmallVideoPlayListEvent;
import com.lanmerio.ypcommondefinemodule.event.fragment.FragmentBaseEvent;
import com.lanmerio.ypcommondefinemodule.model.MemberVideoListModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;
import com.lanmerio.ypnetmodule.util.ParamSigner;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的作品页的一个列表（type 0 我发布的，type 1 我喜欢的）：分页加载，点击进入小视频详情。
 * 创建它的 MyVideoInnerFragment 在 init 之后第一个发出 onActivityCreated，由此拿到自己的页面。
 */
public class MyVideoInnerModel implements VideoListPresenter {
    /**
     * Items per page, sent as page_size in every request.
     */
    private static final int PAGE_SIZE = 18;

    /**
     * Weak, so the presenter does not keep a destroyed fragment alive; getView then returns null,
     * and every caller checks for that.
     */
    private WeakReference<VideoListView> viewRef;
    private final List<Object> data = new ArrayList<>();
    /**
     * The 1-based page of the latest request; loadMore advances it before requesting, and a failed
     * later page steps it back.
     */
    private int page = 1;
    /**
     * Set only from the server's pager in onSuccess; it stays false until the first page arrives,
     * so loadMore before then only disables the footer.
     */
    private boolean hasMore;
    /**
     * True from request until its callback runs; loadMore starts no new page meanwhile.
     */
    private boolean loading;

    public void init() {
        EventBus.getDefault().register(this);
    }

    public void onEventMainThread(FragmentBaseEvent event) {
        Fragment fragment = event.getFragment();
        // viewRef == null means only the first matching fragment becomes the view, and later
        // fragments' events are ignored.
        if (viewRef == null && fragment instanceof MyVideoInnerFragment
                && event.getmFragmentState() == FragmentState.kFSOnActivityCreated) {
            viewRef = new WeakReference<>((VideoListView) fragment);
            // Missing arguments fall back to type 0.
            refresh(fragment.getArguments() != null ? fragment.getArguments().getInt("key_fragment_type") : 0);
        }
    }

    @Override
    public void refresh(int type) {
        page = 1;
        request(type);
    }

    @Override
    public void loadMore(int type) {
        // When nothing is left or a page is still loading, the footer is switched off instead of
        // asking again.
        if (!hasMore || loading) {
            VideoListView view = getView();
            if (view != null) {
                view.setFootEnable(false);
            }
            return;
        }
        // Worked example: after page 1 succeeds with more to come, page becomes 2 and request
        // sends page 2; if that fails, onFailure steps page back to 1, so the next loadMore asks
        // for page 2 again.
        page++;
        request(type);
    }

    @Override
    public void onItemClick(int type, int position, View view) {
        // Positions outside data, such as NO_POSITION (-1), are ignored.
        if (position < 0 || position >= data.size()) {
            return;
        }
        // Every item is cast to VideoItemModel; any other type in data throws here.
        List<VideoItemModel> videos = new ArrayList<>();
        for (Object item : data) {
            videos.add((VideoItemModel) item);
        }
        // The event carries a new list holding the same items plus the tapped index, and it is
        // posted before the detail route opens.
        EventBus.getDefault().post(new SmallVideoPlayListEvent(videos, position));
        VideoItemModel item = videos.get(position);
        Bundle transferData = new Bundle();
        transferData.putInt("key_video_position", position);
        transferData.putString("key_video_cover_image", item.getCover_image());
        transferData.putBoolean("key_from_person_collection", true);
        transferData.putString("key_current_member_id", getMemberId());
        // Uses the tapped view's context, so view must not be null.
        ARouter.getInstance().build("/activity/smallvideodetail").with(transferData).navigation(view.getContext());
    }

    @Override
    public void release(int type) {
        // Unregistering ends the bus's hold on this presenter and its data; init must have run
        // before this.
        EventBus.getDefault().unregister(this);
    }

    private void request(int type) {
        // The page is captured now because page can change before the callback runs, for example
        // when a refresh resets it to 1 while page 3 is loading.
        final int targetPage = page;
        loading = true;
        ResponseCallback<MemberVideoListModel> callback = new ResponseCallback<MemberVideoListModel>() {
            @Override
            public void onSuccess(MemberVideoListModel model) {
                loading = false;
                // Only a first page replaces the data; later pages append, so 18 items plus 18
                // more gives 36.
                if (targetPage == 1) {
                    data.clear();
                }
                if (model != null && model.getItems() != null) {
                    data.addAll(model.getItems());
                }
                // A null model or pager counts as no more pages.
                hasMore = model != null && model.getPager() != null && model.getPager().hasMore();
                VideoListView view = getView();
                if (view != null) {
                    // The view gets the same data list each time, not a copy.
                    view.setAdapter(data);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                loading = false;
                // A failed first page leaves page at 1; a failed later page undoes loadMore's
                // increment.
                if (targetPage > 1) {
                    page--;
                }
                VideoListView view = getView();
                if (view != null) {
                    view.showError();
                }
            }
        };
        String params = buildParams(targetPage);
        if (type == 0) {
            VideoMusicApi.getMemberVideos(params, callback);
        } else {
            VideoMusicApi.getMemberLikeVideos(params, callback);
        }
    }

    /**
     * Builds JSON with page, page_size and member_id and signs it with ParamSigner; any exception
     * is only logged, and the initial value is returned unchanged and sent as it is.
     */
    private String buildParams(int targetPage) {
        String param = "";
        try {
            JSONObject postParam = new JSONObject();
            postParam.put("page", targetPage);
            postParam.put("page_size", PAGE_SIZE);
            postParam.put("member_id", getMemberId());
            param = ParamSigner.sign(postParam);
        } catch (Exception e) {
            AppLogger.debug("MyVideoInnerModel", "buildParams:" + e);
        }
        return param;
    }

    private String getMemberId() {
        // The member id comes from the login manager in ManagerHolder; with no manager registered,
        // an empty id is used.
        UserManager userManager = (UserManager) ManagerHolder.getRegistry().getManager(ManagerType.kMTLogin);
        return userManager != null ? userManager.getMemberId() : "";
    }

    private VideoListView getView() {
        return viewRef != null ? viewRef.get() : null;
    }
}
