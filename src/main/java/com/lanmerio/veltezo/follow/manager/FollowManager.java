/*
 * Loads follow and fan lists a page at a time and sends follow or unfollow requests, reporting
 * results through callbacks. Each call builds a parameter string signed by ParamSigner, reads the
 * token, uses isOtherUser to choose between the own-list and other-member endpoint, and composes
 * the request with IoMainTransformer before subscribing. List responses go through loadList, which
 * also works out the page count from the pager. A successful follow change also posts
 * RefreshFollowListEvent on EventBus. The only state is the shared instance and the fixed page
 * size.
 */
package com.lanmerio.veltezo.follow.manager;

import android.text.TextUtils;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.event.RefreshFollowListEvent;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypcommondefinemodule.model.FollowInfoModel;
import com.lanmerio.ypcommondefinemodule.model.FollowStatusModel;
import com.lanmerio.ypnetmodule.ApiClient;
import com.lanmerio.ypnetmodule.ApiResponse;
import com.lanmerio.ypnetmodule.params.HeaderManager;
import com.lanmerio.ypnetmodule.scheduler.IoMainTransformer;
import com.lanmerio.ypnetmodule.util.ParamSigner;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;
import java.util.List;

/**
 * 关注/粉丝：列表分页加载和关注、取消关注，结果回调到界面。
 */
public class FollowManager {
    /**
     * Sent as page_size with every list request, and used by totalPages when the response pager
     * gives no page size.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final FollowManager INSTANCE = new FollowManager();

    public static FollowManager getInstance() {
        return INSTANCE;
    }

    /**
     * 关注结果。列表页看 onFollowResult，其他页面看 onSuccess / onFailure。
     */
    public interface FollowCallback {
        /**
         * All methods have empty defaults, so a caller overrides only what it needs. follow calls
         * onSuccess and onFollowResult together with the same values, and calls onFailure for both
         * server failures and request errors.
         */
        default void onSuccess(boolean isAttention, int followStatus) {
        }

        default void onFailure(int errorCode, boolean isAttention) {
        }

        default void onFollowResult(boolean followed, int targetFollowId) {
        }

        default void onAttentionChanged(int attentionNum, boolean isBeatTodayRank) {
        }
    }

    public interface ListCallback<T> {
        /**
         * targetPage echoes the requested page, and totalPages is never below 1.
         */
        void onLoadSuccess(int targetPage, int totalPages, T data);

        void onLoadFailed(int errorCode);
    }

    /**
     * 没有 id 或是自己的 id 时，看的是自己的列表。
     */
    public boolean isOtherUser(String userId) {
        // A null or empty id gives false, and so does the logged-in member's own id. Passing one's
        // own id therefore still loads the own list, not the member endpoint.
        return !TextUtils.isEmpty(userId) && !userId.equals(AppUtils.getMemberId(YPApp.getAppContext2()));
    }

    public void loadFollowList(int page, String userId, ListCallback<FollowInfoModel> callback) {
        boolean other = isOtherUser(userId);
        // member_id is added only for another user's list; own lists send just page and page_size
        // besides the token.
        String data = listParams(page, other ? userId : null);
        String token = AppUtils.getToken(YPApp.getAppContext2());
        loadList(page, other ? service().getMemberFollowList(data, token) : service().getFollowList(data, token), callback);
    }

    public void loadFansList(int page, String userId, ListCallback<FollowInfoModel> callback) {
        boolean other = isOtherUser(userId);
        String data = listParams(page, other ? userId : null);
        String token = AppUtils.getToken(YPApp.getAppContext2());
        loadList(page, other ? service().getMemberFansList(data, token) : service().getFansList(data, token), callback);
    }

    /**
     * 消息里的“新粉丝”：自己的粉丝列表。
     */
    public void loadMsgFansList(int page, ListCallback<FollowInfoModel> callback) {
        loadFansList(page, null, callback);
    }

    public void follow(int memberId, final boolean follow, final FollowCallback callback) {
        List<HeaderManager.QueryParam> list = new LinkedList<>();
        list.add(new HeaderManager.QueryParam("member_id", String.valueOf(memberId)));
        String data = ParamSigner.sign(list);
        String token = AppUtils.getToken(YPApp.getAppContext2());
        // The same signed member_id and token go to either endpoint; the follow flag picks
        // followMember or cancelFollow.
        Flowable<ApiResponse<FollowStatusModel>> request = follow ? service().followMember(data, token) : service().cancelFollow(data, token);
        request.compose(new IoMainTransformer<>())
                .subscribe((Consumer<ApiResponse<FollowStatusModel>>) response -> {
                    // A success response without data is treated as a failure and reports the
                    // response code.
                    if (response.isSuccess() && response.getData() != null) {
                        // The server's has_follow value is passed to both callbacks unchanged.
                        int status = response.getData().getHas_follow();
                        callback.onSuccess(follow, status);
                        callback.onFollowResult(follow, status);
                        // Posted only after a successful change; failures post nothing.
                        EventBus.getDefault().post(new RefreshFollowListEvent());
                    } else {
                        // A server failure passes the response code. A request error, handled by
                        // the second lambda, passes -110, so callers have one failure path for
                        // both.
                        callback.onFailure(response.getCode(), follow);
                    }
                }, error -> callback.onFailure(-110, follow));
    }

    private void loadList(final int page, Flowable<ApiResponse<FollowInfoModel>> request, final ListCallback<FollowInfoModel> callback) {
        request.compose(new IoMainTransformer<>())
                .subscribe((Consumer<ApiResponse<FollowInfoModel>>) response -> {
                    FollowInfoModel info = response.getData();
                    // items must also be non-null; an empty items list still counts as success.
                    if (response.isSuccess() && info != null && info.getItems() != null) {
                        callback.onLoadSuccess(page, totalPages(info.getPager()), info);
                    } else {
                        callback.onLoadFailed(response.getCode());
                    }
                }, error -> callback.onLoadFailed(-110));
    }

    /**
     * Rounds up. With page_size "20", a total of 45 gives (45+19)/20 = 3 pages and a total of 40
     * gives 2. A missing pager, or a total of 0 or less, gives 1, so callers never see zero pages.
     */
    private static int totalPages(FollowInfoModel.PagerBean pager) {
        if (pager == null || pager.getTotal() <= 0) {
            return 1;
        }
        // The server's page_size string takes precedence over PAGE_SIZE when it is present.
        int size = TextUtils.isEmpty(pager.getPage_size()) ? PAGE_SIZE : Integer.parseInt(pager.getPage_size());
        return (pager.getTotal() + size - 1) / size;
    }

    /**
     * Parameters are signed in the order they are added: page, page_size, then member_id when
     * memberId is not null.
     */
    private static String listParams(int page, String memberId) {
        List<HeaderManager.QueryParam> list = new LinkedList<>();
        list.add(new HeaderManager.QueryParam("page", String.valueOf(page)));
        list.add(new HeaderManager.QueryParam("page_size", String.valueOf(PAGE_SIZE)));
        if (memberId != null) {
            list.add(new HeaderManager.QueryParam("member_id", memberId));
        }
        return ParamSigner.sign(list);
    }

    private static com.lanmerio.ypnetmodule.ApiService service() {
        // Taken from ApiClient on every call; nothing is cached here.
        return ApiClient.getInstance().getService();
    }
}
