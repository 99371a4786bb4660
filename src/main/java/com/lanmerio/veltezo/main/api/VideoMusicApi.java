/*
 * Wraps the video, music, discover, watch and republish endpoints of the shared ApiClient service
 * in static, callback-style methods. Parameters reach the service in three forms: raw strings, a
 * string from ParamSigner.sign built from a JSONObject or a bare id, or a HashMap. Each method
 * reads the token at call time, composes with IoMainTransformer and subscribes. When isSuccess()
 * holds, onSuccess gets getData() or an empty string; otherwise onFailure gets the server's code
 * and message. Any thrown error yields onFailure(-110, "") and then a Report185Sender.send with
 * the endpoint URL; the two private builders hold the JSON layouts the paged video calls share.
 */
package com.lanmerio.veltezo.main.api;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import io.reactivex.functions.Consumer;

import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.Report185Sender;
import com.lanmerio.ypcommondefinemodule.model.ActivityVideoModel;
import com.lanmerio.ypcommondefinemodule.model.CategoriesModel;
import com.lanmerio.ypcommondefinemodule.model.CheckCanRepublishModel;
import com.lanmerio.ypcommondefinemodule.model.CheckVideoAccumulateTimeModel;
import com.lanmerio.ypcommondefinemodule.model.EditDetailModel;
import com.lanmerio.ypcommondefinemodule.model.FloatCommentItemModel;
import com.lanmerio.ypcommondefinemodule.model.HomeSuggestModel;
import com.lanmerio.ypcommondefinemodule.model.MakeVideoModel;
import com.lanmerio.ypcommondefinemodule.model.MemberVideoListModel;
import com.lanmerio.ypcommondefinemodule.model.MusicCategoryModel;
import com.lanmerio.ypcommondefinemodule.model.MusicListModel;
import com.lanmerio.ypcommondefinemodule.model.SmallVideoItemModel;
import com.lanmerio.ypcommondefinemodule.model.VideoCheckPlayModel;
import com.lanmerio.ypcommondefinemodule.model.VideoListModel;
import com.lanmerio.ypcommondefinemodule.model.VideoPublishTipModel;
import com.lanmerio.ypcommondefinemodule.model.VideoWatchBubbleModel;
import com.lanmerio.ypnetmodule.ApiClient;
import com.lanmerio.ypnetmodule.ApiResponse;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;
import com.lanmerio.ypnetmodule.util.ParamSigner;
import com.lanmerio.ypnetmodule.scheduler.IoMainTransformer;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoMusicApi {
    /**
     * Resolved once at class initialisation and shared by every method; getService() is called
     * again for each request.
     */
    private static ApiClient apiService = ApiClient.getInstance();

    /**
     * The lint suppression covers the Disposable that subscribe returns and this method ignores.
     * memberId and the token go to the service unsigned, and the MemberVideoListModel from
     * getData() is passed on unchanged.
     */
    @SuppressLint("CheckResult")
    public static void getMemberLikeVideos(String memberId, final ResponseCallback<MemberVideoListModel> callback) {
        apiService.getService().getMemberLikeVideos(memberId, AppUtils.getToken(YPApp.getAppContext2()))
                .compose(new IoMainTransformer())
                .subscribe((Consumer<ApiResponse<MemberVideoListModel>>) response -> {
                    if (response.isSuccess()) {
                        callback.onSuccess(response.getData());
                    } else {
                        callback.onFailure(response.getCode(), response.getMessage());
                    }
                }, e -> {
                    // Transport and conversion errors all collapse to -110 with an empty message,
                    // so callers cannot tell them apart. The reported URL is a literal path on
                    // ApiClient.baseUrl and must be edited here by hand if the endpoint path
                    // changes.
                    callback.onFailure(-110, "");
                    Report185Sender.send(ApiClient.baseUrl + "/v2/video/memberLikeVideos");
                });
    }

    @SuppressLint("CheckResult")
    public static void getMemberVideos(String memberId, final ResponseCallback<MemberVideoListModel> callback) {
        apiService.getService().getMemberVideos(memberId, AppUtils.getToken(YPApp.getAppContext2()))
                .compose(new IoMainTransformer())
                .subscribe((Consumer<ApiResponse<MemberVideoListModel>>) response -> {
                    if (response.isSuccess()) {
                        callback.onSuccess(response.getData());
                    } else {
                        callback.onFailure(response.getCode(), response.getMessage());
                    }
                }, e -> {
                    callback.onFailure(-110, "");
                    Report185Sender.send(ApiClient.baseUrl + "/v2/video/memberVideos");
                });

    }

    /**
     * Signs a JSON object holding the token and file_id, then also passes the token and fileId as
     * separate arguments, so the same values travel both inside and outside the signed string. The
     * token is read twice, once for the body and once for the call.
     */
    public static void getFloatComments(String fileId, final ResponseCallback<FloatCommentItemModel> callback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("token", AppUtils.getToken(YPApp.getAppContext2()));
            obj.put("file_id", fileId);
        } catch (JSONException e) {
            // If a put fails, the exception is only printed. Signing still runs over
            // whatever keys were already added.
            e.printStackTrace();
        }
        String params = ParamSigner.sign(obj);
        apiService.getService().getFloatComments(params, AppUtils.getToken(YPApp.getAppContext2()), fileId)
                .compose(new IoMainTransformer())
                .subscribe((Consumer<ApiResponse<FloatCommentItemModel>>) response -> {
                    if (response.isSuccess()) {
                        callback.onSuccess(response.getData());
                    } else {
                        callback.onFailure(response.getCode(), response.getMessage());
                    }
                }, e -> {
                    callback.onFailure(-110, "");
                    Report185Sender.send(ApiClient.baseUrl + "/v2/comment/floatComments");
                });
    }

    /**
     * type becomes page and type2 becomes page_size; for example, (1, 20) signs page 1 with
     * page_size 20. A failed put is only printed, and the object is signed with whatever it
     * already holds.
     */
    public static void getMyMusicList(int type, int type2, final ResponseCallback<MusicListModel> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", type);
            jsonObject.put("page_size", type2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = ParamSigner.sign(jsonObject);
        apiService.getService().getMyMusicList(params, AppUtils.getToken(YPApp.getAppContext2()))
                .compose(new IoMainTransformer())
                .subscribe((Consumer<ApiResponse<MusicListModel>>) response -> {
                    if (response.isSuccess()) {
                        callback.onSuccess(response.getData());
                    } else {
                        callback.onFailure(response.getCode(), response.getMessage());
                    }
                }, e -> {
                    callback.onFailure(-110, "");
                    Report185Sender.send(ApiClient.baseUrl + "/music/myList");
                });

    }

    /**
     * The raw callback receives whatever getData() yields, unlike deleteVideo and republishVideo,
     * which pass an empty string. type is signed as given, next to music_id.
     */
    public static void collectMusic(String musicId, int type, final ResponseCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("music_id", musicId);
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = ParamSigner.sign(jsonObject);
        apiService.getService().collectMusic(params, AppUtils.getToken(YPApp.getAppContext2()))
                .compose(new IoMainTransformer())
                .subscribe((Consumer<ApiResponse>) response -> {
                    if (response.isSuccess()) {
                        callback.onSuccess(response.getData());
                    } else {
                        callback.onFailure(response.getCode(), response.getMessage());
                    }
                }, e -> {
                    callback.onFailure(-110, "");
                    Report185Sender.send(ApiClient.baseUrl + "/music/collect");
                });
    }

    /**
     * page_size is fixed at 20 whatever the caller needs. keyword and category exclude each other:
     * a non-empty keyword is sent and category is dropped. A null or empty keyword
     * (TextUtils.isEmpty is true for both) sends category instead. Example: (2, "rain", "pop")
     * signs page 2, page_size 20 and keyword "rain" only.
     */
    public static void getMusicList(int page, String keyword, String category, final ResponseCallback<MusicListModel> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("page_size", 20);
            if (!TextUtils.isEmpty(keyword)) {
                jsonObject.put("keyword", keyword);
            } else {
                // If category is null, JSONObject.put removes the key instead of storing null, so
                // the request then carries neither keyword nor category.
                jsonObject.put("category", category);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = ParamSigner.sign(jsonObject);
        apiService.getService().getMusicList(params, AppUtils.getToken(YPApp.getAppContext2()))
                .compose(new IoMainTransformer())
                .subscribe((Consumer<ApiResponse<MusicListModel>>) response -> {
                    if (response.isSuccess()) {
                        callback.onSuccess(response.getData());
                    } else {
                        callback.onFailure(response.getCode(), response.getMessage());
                    }
                }, e -> {
                    callback.onFailure(-110, "");
                    Report185Sender.send(ApiClient.baseUrl + "/music/list");
                });
    }

    /**
     * Only the token is sent, and the list from getData() goes to onSuccess unchanged.
     */
    public static void getMusicCategories(final ResponseCallback<List<MusicCategoryModel>> callback) {
        apiService.getService().getMusicCategories(AppUtils.getToken(YPApp.getAppContext2()))
                .compose(new IoMainTransformer())
                .subscribe((Consumer<ApiResponse<List<MusicCategoryModel>>>) response -> {
                    if (response.isSuccess()) {
                        callback.onSuccess(response.getData());
                    } else {
                        callback.onFailure(response.getCode(), response.getMessage());
                    }
                }, e -> {
                    callback.onFailure(-110, "");
                    Report185Sender.send(ApiClient.baseUrl + "/music/musicCategory");
                });
    }

    /**
     * src is passed raw to the v3 endpoint with no signing, unlike getDiscoverVideos, which signs
     * its parameters for the v2 endpoint.
     */
    public static void getSmallDiscoverList(String src, final ResponseCallback<List<SmallVideoItemModel>> callback) {
        apiService.getService().getSmallDiscoverListV3(src, AppUtils.getToken(YPApp.getAppContext2()))
                .compose(new IoMainTransformer())
                .subscribe((Consumer<ApiResponse<List<SmallVideoItemModel>>>) response -> {
                    if (response.isSuccess()) {
                        callback.onSuccess(response.getData());
                    } else {
                        callback.onFailure(response.getCode(), response.getMessage());
                    }
                }, e -> {
                    callback.onFailure(-110, "");
                    Report185Sender.send(ApiClient.baseUrl + "/v3/video/smallDiscoverList");
                });
    }

    /**
     * Token-only request; the VideoPublishTipModel is forwarded as the server returns it.
     */
    public static void getPublishTip(final ResponseCallback<VideoPublishTipModel> callback) {
        apiService.getService().getPublishTip(AppUtils.getToken(YPApp.getAppContext2()))
                .compose(new IoMainTransformer())
                .subscribe((Consumer<ApiResponse<VideoPublishTipModel>>) response -> {
                    if (response.isSuccess()) {
                        callback.onSuccess(response.getData());
                    } else {
                        callback.onFailure(response.getCode(), response.getMessage());
                    }
                }, e -> {
                    callback.onFailure(-110, "");
                    Report185Sender.send(ApiClient.baseUrl + "/video/publishTip");
                });
    }

    /**
     * Token-only request like getMusicCategories; the CategoriesModel list goes straight to
     * onSuccess.
     */
    public static void getSmallVideoCategories(final ResponseCallback<List<CategoriesModel>> callback) {
        apiService.getService().getSmallVideoCategories(AppUtils.getToken(YPApp.getAppContext2()))
                .compose(new IoMainTransformer())
                .subscribe((Consumer<ApiResponse<List<CategoriesModel>>>) response -> {
                    if (response.isSuccess()) {
                        callback.onSuccess(response.getData());
                    } else {
                        callback.onFailure(response.getCode(), response.getMessage());
                    }
                }, e -> {
                    callback.onFailure(-110, "");
                    Report185Sender.send(ApiClient.baseUrl + "/video/smallVideoCategoryList");
                });
    }

    /**
     * Token-only request to the v2 endpoint; onSuccess receives the MakeVideoModel unchanged.
     */
    public static void checkMakeVideo(final ResponseCallback<MakeVideoModel> callback) {
        apiService.getService().checkMakeVideo(AppUtils.getToken(YPApp.getAppContext2()))
                .compose(new IoMainTransformer())
                .subscribe((Consumer<ApiResponse<MakeVideoModel>>) response -> {
                    if (response.isSuccess()) {
                        callback.onSuccess(response.getData());
                    } else {
                        callback.onFailure(response.getCode(), response.getMessage());
                    }
                }, e -> {
                    callback.onFailure(-110, "");
                    Report185Sender.send(ApiClient.baseUrl + "/v2/video/checkMakeVideo");
                });
    }

    /**
     * Together with getDiscoverSuggestions, this builds identical signed params through
     * buildSmallDiscoverParams. The two methods differ only in service method, result type and
     * reported URL.
     */
    @SuppressLint("CheckResult")
    public static void getDiscoverVideos(int categoryId, int source, final ResponseCallback<VideoListModel> callback) {
        // If building or signing throws, params is the empty string and the request still goes out
        // with it.
        String params = buildSmallDiscoverParams(categoryId, source);
        apiService.getService().getSmallDiscoverList(params, AppUtils.getToken(YPApp.getAppContext2()))
                .compose(new IoMainTransformer())
                .subscribe((Consumer<ApiResponse<VideoListModel>>) response -> {
                    if (response.isSuccess()) {
                        callback.onSuccess(response.getData());
                    } else {
                        callback.onFailure(response.getCode(), response.getMessage());
                    }
                }, e -> {
                    callback.onFailure(-110, "");
                    Report185Sender.send(ApiClient.baseUrl + "/v2/video/smallDiscoverList");
                });
    }

    @SuppressLint("CheckResult")
    public static void getDiscoverSuggestions(int categoryId, int source, final ResponseCallback<List<HomeSuggestModel>> callback) {
        // Same params as getDiscoverVideos, but the result is a list of HomeSuggestModel rather
        // than one VideoListModel.
        String params = buildSmallDiscoverParams(categoryId, source);
        apiService.getService().getSmallDiscoverListPlus(params, AppUtils.getToken(YPApp.getAppContext2()))
                .compose(new IoMainTransformer())
                .subscribe((Consumer<ApiResponse<List<HomeSuggestModel>>>) response -> {
                    if (response.isSuccess()) {
                        callback.onSuccess(response.getData());
                    } else {
                        callback.onFailure(response.getCode(), response.getMessage());
                    }
                }, e -> {
                    callback.onFailure(-110, "");
                    Report185Sender.send(ApiClient.baseUrl + "/v2/video/smallDiscoverListPlus");
                });
    }

    /**
     * ParamSigner.sign gets the bare video id string here rather than a JSON object. videoId is
     * also passed as its own argument after the token.
     */
    public static void checkWatchVideo(String videoId, final ResponseCallback<CheckVideoAccumulateTimeModel> callback) {
        String params = ParamSigner.sign(videoId);
        apiService.getService().checkVideo(params, AppUtils.getToken(YPApp.getAppContext2()), videoId)
                .compose(new IoMainTransformer())
                .subscribe((Consumer<ApiResponse<CheckVideoAccumulateTimeModel>>) response -> {
                    if (response.isSuccess()) {
                        callback.onSuccess(response.getData());
                    } else {
                        callback.onFailure(response.getCode(), response.getMessage());
                    }
                }, e -> {
                    callback.onFailure(-110, "");
                    Report185Sender.send(ApiClient.baseUrl + "/watch/checkVideo");
                });

    }

    /**
     * Signs the id the same way as checkWatchVideo but sends only the signed string and the token;
     * the id itself is not passed separately.
     */
    public static void captureWatchBubble(String id, final ResponseCallback<VideoWatchBubbleModel> callback) {
        String params = ParamSigner.sign(id);
        apiService.getService().captureWatchBubble(params, AppUtils.getToken(YPApp.getAppContext2()))
                .compose(new IoMainTransformer())
                .subscribe((Consumer<ApiResponse<VideoWatchBubbleModel>>) response -> {
                    if (response.isSuccess()) {
                        callback.onSuccess(response.getData());
                    } else {
                        callback.onFailure(response.getCode(), response.getMessage());
                    }
                }, e -> {
                    callback.onFailure(-110, "");
                    Report185Sender.send(ApiClient.baseUrl + "/v2/watch/capture");
                });

    }

    /**
     * Unlike the other calls, the token travels inside the map rather than as its own argument,
     * and nothing is signed. HashMap accepts null, so null arguments go in as null values. Success
     * passes an empty string and drops any data.
     */
    public static void republishVideo(String fileId, String title, String coverImageId, String music, String prop, final ResponseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("file_id", fileId);
        params.put("title", title);
        params.put("cover_image_id", coverImageId);
        params.put("category", music);
        params.put("tag", prop);
        params.put("token", AppUtils.getToken(YPApp.getAppContext2()));
        apiService.getService().republishVideo(params)
                .compose(new IoMainTransformer())
                .subscribe((Consumer<ApiResponse>) response -> {
                    if (response.isSuccess()) {
                        callback.onSuccess("");
                    } else {
                        callback.onFailure(response.getCode(), response.getMessage());
                    }
                }, e -> {
                    callback.onFailure(-110, "");
                    Report185Sender.send(ApiClient.baseUrl + "/video/republish");
                });
    }

    /**
     * Token first, then videoId, both unsigned; the CheckCanRepublishModel goes to onSuccess as
     * is.
     */
    public static void checkCanRepublish(String videoId, final ResponseCallback<CheckCanRepublishModel> callback) {
        apiService.getService().checkCanRepublish(AppUtils.getToken(YPApp.getAppContext2()), videoId)
                .compose(new IoMainTransformer())
                .subscribe((Consumer<ApiResponse<CheckCanRepublishModel>>) response -> {
                    if (response.isSuccess()) {
                        callback.onSuccess(response.getData());
                    } else {
                        callback.onFailure(response.getCode(), response.getMessage());
                    }
                }, e -> {
                    callback.onFailure(-110, "");
                    Report185Sender.send(ApiClient.baseUrl + "/video/checkCanRepublish");
                });
    }

    /**
     * Same argument order as checkCanRepublish; onSuccess receives the EditDetailModel for the one
     * video.
     */
    public static void getEditDetail(String videoId, final ResponseCallback<EditDetailModel> callback) {
        apiService.getService().getEditDetail(AppUtils.getToken(YPApp.getAppContext2()), videoId)
                .compose(new IoMainTransformer())
                .subscribe((Consumer<ApiResponse<EditDetailModel>>) response -> {
                    if (response.isSuccess()) {
                        callback.onSuccess(response.getData());
                    } else {
                        callback.onFailure(response.getCode(), response.getMessage());
                    }
                }, e -> {
                    callback.onFailure(-110, "");
                    Report185Sender.send(ApiClient.baseUrl + "/video/editDetail");
                });
    }

    /**
     * index goes unsigned ahead of the token, the same order getMyLikes in VideoLikeApi uses.
     */
    @SuppressLint("CheckResult")
    public static void getFollowVideoList(String index, final ResponseCallback<MemberVideoListModel> callback) {
        apiService.getService().getFollowVideoList(index, AppUtils.getToken(YPApp.getAppContext2()))
                .compose(new IoMainTransformer())
                .subscribe((Consumer<ApiResponse<MemberVideoListModel>>) response -> {
                    if (response.isSuccess()) {
                        callback.onSuccess(response.getData());
                    } else {
                        callback.onFailure(response.getCode(), response.getMessage());
                    }
                }, e -> {
                    callback.onFailure(-110, "");
                    Report185Sender.send(ApiClient.baseUrl + "/v2/video/followVideoList");
                });
    }

    /**
     * channelId is passed to the service's getChannelList, whose result is typed as
     * MemberVideoListModel, like the member and follow lists.
     */
    @SuppressLint("CheckResult")
    public static void getChannelVideoList(String channelId, final ResponseCallback<MemberVideoListModel> callback) {
        apiService.getService().getChannelList(channelId, AppUtils.getToken(YPApp.getAppContext2()))
                .compose(new IoMainTransformer())
                .subscribe((Consumer<ApiResponse<MemberVideoListModel>>) response -> {
                    if (response.isSuccess()) {
                        callback.onSuccess(response.getData());
                    } else {
                        callback.onFailure(response.getCode(), response.getMessage());
                    }
                }, e -> {
                    callback.onFailure(-110, "");
                    Report185Sender.send(ApiClient.baseUrl + "/v2/video/channelList");
                });
    }

    /**
     * Token and videoId are sent unsigned; the VideoCheckPlayModel is forwarded on success.
     */
    public static void checkPlay(String videoId, final ResponseCallback<VideoCheckPlayModel> callback) {
        apiService.getService().checkPlay(AppUtils.getToken(YPApp.getAppContext2()), videoId)
                .compose(new IoMainTransformer())
                .subscribe((Consumer<ApiResponse<VideoCheckPlayModel>>) response -> {
                    if (response.isSuccess()) {
                        callback.onSuccess(response.getData());
                    } else {
                        callback.onFailure(response.getCode(), response.getMessage());
                    }
                }, e -> {
                    callback.onFailure(-110, "");
                    Report185Sender.send(ApiClient.baseUrl + "/video/checkPlay");
                });
    }

    /**
     * Raw callback; success passes an empty string and discards any response data, as
     * republishVideo does.
     */
    public static void deleteVideo(String videoId, final ResponseCallback callback) {
        apiService.getService().deleteVideo(AppUtils.getToken(YPApp.getAppContext2()), videoId)
                .compose(new IoMainTransformer())
                .subscribe((Consumer<ApiResponse>) response -> {
                    if (response.isSuccess()) {
                        callback.onSuccess("");
                    } else {
                        callback.onFailure(response.getCode(), response.getMessage());
                    }
                }, e -> {
                    callback.onFailure(-110, "");
                    Report185Sender.send(ApiClient.baseUrl + "/video/delete");
                });
    }

    /**
     * activeKey is passed raw ahead of the token; the ActivityVideoModel goes to onSuccess
     * unchanged.
     */
    @SuppressLint("CheckResult")
    public static void getActivityVideos(String activeKey, final ResponseCallback<ActivityVideoModel> callback) {
        apiService.getService().getActivityVideos(activeKey, AppUtils.getToken(YPApp.getAppContext2()))
                .compose(new IoMainTransformer())
                .subscribe((Consumer<ApiResponse<ActivityVideoModel>>) response -> {
                    if (response.isSuccess()) {
                        callback.onSuccess(response.getData());
                    } else {
                        callback.onFailure(response.getCode(), response.getMessage());
                    }
                }, e -> {
                    callback.onFailure(-110, "");
                    Report185Sender.send(ApiClient.baseUrl + "/v2/video/activityVideos");
                });
    }

    /**
     * Parameter building is left to buildMyVideosParams; if that throws, the empty string is sent
     * as params.
     */
    public static void getMyVideos(int type, int type2, boolean tag, int position, final ResponseCallback<VideoListModel> callback) {
        String params = buildMyVideosParams(type, type2, tag, position);
        apiService.getService().getMyVideos(params, AppUtils.getToken(YPApp.getAppContext2()))
                .compose(new IoMainTransformer())
                .subscribe((Consumer<ApiResponse<VideoListModel>>) response -> {
                    if (response.isSuccess()) {
                        callback.onSuccess(response.getData());
                    } else {
                        callback.onFailure(response.getCode(), response.getMessage());
                    }
                }, e -> {
                    callback.onFailure(-110, "");
                    Report185Sender.send(ApiClient.baseUrl + "/v2/video/myVideos");
                });
    }

    /**
     * Signs page (from type) and page_size (from type2), adds tab_id 5 when tag is true, and adds
     * last_video_id when position is not -1. Example: (1, 20, true, 37) signs tab_id 5, page 1,
     * page_size 20 and last_video_id 37; (1, 20, false, -1) signs only page and page_size. Any
     * exception from a put or from signing is swallowed, and the empty string is returned.
     */
    private static String buildMyVideosParams(int type, int type2, boolean tag, int position) {
        String params = "";
        try {
            JSONObject obj = new JSONObject();
            if (tag) {
                obj.put("tab_id", 5);
            }
            obj.put("page", type);
            obj.put("page_size", type2);
            // -1 means no last video id is sent
            if (position != -1) {
                obj.put("last_video_id", position);
            }
            params = ParamSigner.sign(obj);
        } catch (Exception e) {

        }
        return params;
    }

    /**
     * Both discover calls depend on this layout, so a change here alters both requests. As in
     * buildMyVideosParams, any exception leaves params as the empty string.
     */
    private static String buildSmallDiscoverParams(int categoryId, int source) {
        String params = "";
        try {
            JSONObject obj = new JSONObject();
            obj.put("category_id", "");
            obj.put("source", categoryId);
            obj.put("page", source);
            params = ParamSigner.sign(obj);
        } catch (Exception e) {

        }
        return params;
    }
}
