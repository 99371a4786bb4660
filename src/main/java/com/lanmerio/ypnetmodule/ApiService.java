/*
 * Declares the Retrofit contract the app uses to reach its backend: login and session, follow and
 * fan lists, comments, likes, video publishing and upload, music, tasks, rewards, sharing,
 * messages and raw file transfer. Retrofit builds the implementation from the annotations, and
 * each method maps to exactly one HTTP request: a GET with query parameters, or a POST with form
 * fields, multipart parts or a converter-serialized body. Most calls pass a pre-built data string
 * plus a token, and most replies are decoded into the ApiResponse envelope around a typed model. A
 * few bypass that envelope: pushRelation returns a String, addCard returns an Object, and the
 * downloads return a raw ResponseBody. Every method returns a cold RxJava Flowable, so nothing is
 * sent until a subscriber attaches, and each new subscription issues a fresh request.
 */
package com.lanmerio.ypnetmodule;

import io.reactivex.Flowable;

import com.lanmerio.ypcommondefinemodule.model.ActiveConfigModel;
import com.lanmerio.ypcommondefinemodule.model.ActiveModelList;
import com.lanmerio.ypcommondefinemodule.model.ActivityVideoModel;
import com.lanmerio.ypcommondefinemodule.model.AlertInfoModel;
import com.lanmerio.ypcommondefinemodule.model.AutoReceiveRewardModel;
import com.lanmerio.ypcommondefinemodule.model.CalendarRewardModel;
import com.lanmerio.ypcommondefinemodule.model.CategoriesModel;
import com.lanmerio.ypcommondefinemodule.model.CheckCanRepublishModel;
import com.lanmerio.ypcommondefinemodule.model.CheckVideoAccumulateTimeModel;
import com.lanmerio.ypcommondefinemodule.model.CommentItemModel;
import com.lanmerio.ypcommondefinemodule.model.CommentListModel;
import com.lanmerio.ypcommondefinemodule.model.ContributionDiffModel;
import com.lanmerio.ypcommondefinemodule.model.EditDetailModel;
import com.lanmerio.ypcommondefinemodule.model.EmptyModel;
import com.lanmerio.ypcommondefinemodule.model.FileIdModel;
import com.lanmerio.ypcommondefinemodule.model.FloatCommentItemModel;
import com.lanmerio.ypcommondefinemodule.model.FloatingWindowModel;
import com.lanmerio.ypcommondefinemodule.model.FollowInfoModel;
import com.lanmerio.ypcommondefinemodule.model.FollowStatusModel;
import com.lanmerio.ypcommondefinemodule.model.FriendShareDescModel;
import com.lanmerio.ypcommondefinemodule.model.FriendShareModel;
import com.lanmerio.ypcommondefinemodule.model.FriendShareRewardModel;
import com.lanmerio.ypcommondefinemodule.model.GetShareHintModel;
import com.lanmerio.ypcommondefinemodule.model.H5CommentDetailModel;
import com.lanmerio.ypcommondefinemodule.model.H5CommentListModel;
import com.lanmerio.ypcommondefinemodule.model.HeartModel;
import com.lanmerio.ypcommondefinemodule.model.HomeSuggestModel;
import com.lanmerio.ypcommondefinemodule.model.InvateCodeModel;
import com.lanmerio.ypcommondefinemodule.model.InviteFriendShareModel;
import com.lanmerio.ypcommondefinemodule.model.LogoutModel;
import com.lanmerio.ypcommondefinemodule.model.MakeVideoModel;
import com.lanmerio.ypcommondefinemodule.model.MemberVideoListModel;
import com.lanmerio.ypcommondefinemodule.model.MessageInfoModel;
import com.lanmerio.ypcommondefinemodule.model.MsgSystemModel;
import com.lanmerio.ypcommondefinemodule.model.MsgThumbsModel;
import com.lanmerio.ypcommondefinemodule.model.MusicCategoryModel;
import com.lanmerio.ypcommondefinemodule.model.MusicListModel;
import com.lanmerio.ypcommondefinemodule.model.NewbieRewardModel;
import com.lanmerio.ypcommondefinemodule.model.OtherCenterModelS;
import com.lanmerio.ypcommondefinemodule.model.PtModel;
import com.lanmerio.ypcommondefinemodule.model.PublishModel;
import com.lanmerio.ypcommondefinemodule.model.PushContributionModel;
import com.lanmerio.ypcommondefinemodule.model.RedEnvelopeModel;
import com.lanmerio.ypcommondefinemodule.model.RedPacketAmountModel;
import com.lanmerio.ypcommondefinemodule.model.RedPoint;
import com.lanmerio.ypcommondefinemodule.model.ReportOperateModel;
import com.lanmerio.ypcommondefinemodule.model.ShakeModel;
import com.lanmerio.ypcommondefinemodule.model.ShareQrCodeModel;
import com.lanmerio.ypcommondefinemodule.model.ShareUrlModel;
import com.lanmerio.ypcommondefinemodule.model.ShareWebModel;
import com.lanmerio.ypcommondefinemodule.model.SmallVideoItemModel;
import com.lanmerio.ypcommondefinemodule.model.SpringFestivalActivityModel;
import com.lanmerio.ypcommondefinemodule.model.StartModel;
import com.lanmerio.ypcommondefinemodule.model.TaskUrlModel;
import com.lanmerio.ypcommondefinemodule.model.TimerBoxGiftModel;
import com.lanmerio.ypcommondefinemodule.model.TreasureModel;
import com.lanmerio.ypcommondefinemodule.model.UploadImageModel;
import com.lanmerio.ypcommondefinemodule.model.UserGetOneCashResponseModel;
import com.lanmerio.ypcommondefinemodule.model.UserModel;
import com.lanmerio.ypcommondefinemodule.model.V2MemberMyhomeModel;
import com.lanmerio.ypcommondefinemodule.model.VideoCheckPlayModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;
import com.lanmerio.ypcommondefinemodule.model.VideoListModel;
import com.lanmerio.ypcommondefinemodule.model.VideoPublishTipModel;
import com.lanmerio.ypcommondefinemodule.model.VideoSignatureModel;
import com.lanmerio.ypcommondefinemodule.model.VideoWatchBubbleModel;
import com.lanmerio.ypcommondefinemodule.model.WatchVideoModel;
import com.lanmerio.ypcommondefinemodule.model.dialog.GlobalDialogItems;
import com.lanmerio.ypcommondefinemodule.model.request.PushRelationBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public interface ApiService {
    /**
     * 取消点赞
     *
     * @param data
     * @param gwToken
     * @return
     */
    @FormUrlEncoded
    @POST("/v2/comment/cancelLike")
    Flowable<ApiResponse<EmptyModel>> cancelCommentLike(@Field("data") String data, @Field("token") String gwToken);

    /**
     * 点赞
     *
     * @param data
     * @param gwToken
     * @return
     */
    @FormUrlEncoded
    @POST("/v2/comment/like")
    Flowable<ApiResponse<EmptyModel>> likeComment(@Field("data") String data, @Field("token") String gwToken);

    /**
     * 获取评论
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/v2/comment/videoCommentsPlus")
    Flowable<ApiResponse<CommentListModel>> getVideoCommentsPlus(@Field("data") String data, @Field("token") String gwToken);

    /**
     * 提交 回复
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/v2/comment/submit")
    Flowable<ApiResponse<CommentItemModel>> submitComment(@Field("data") String data, @Field("token") String gwToken);

    /**
     * 获取任务中心任务地址
     *
     * @param token
     * @return
     */
    @GET("/v2/app/taskUrl")
    Flowable<ApiResponse<TaskUrlModel>> getTaskUrl(@Query("token") String token);

    /**
     * 获取任务中心任务积分
     *
     * @param token
     * @return
     */
    @GET("/v2/app/taskPoint")
    Flowable<ApiResponse<String>> getTaskPoint(@Query("token") String token);

    /**
     * 获取其他用户中心
     *
     * @param page
     * @param param
     * @return
     */
    @GET("/v2/member/memberCenter")
    Flowable<ApiResponse<OtherCenterModelS>> getMemberCenter(@Query("data") String page, @Query("token") String param);

    /**
     * 首页 获取登陆信息
     *
     * @param data
     * @return
     */
    @POST("/v2/member/login")
    @FormUrlEncoded
    Flowable<ApiResponse<UserModel>> login(@Field("data") String data);

    /**
     * 退出登陆
     *
     * @param token
     * @return
     */
    @GET("/v2/member/logout")
    Flowable<ApiResponse<LogoutModel>> logout(@Query("token") String token);

    /**
     * 获取自己的关注列表
     *
     * @param data
     * @return
     */
    @GET("/v2/member/followList")
    Flowable<ApiResponse<FollowInfoModel>> getFollowList(@Query("data") String data, @Query("token") String param);

    /**
     * 获取他人的关注列表
     *
     * @param data
     * @return
     */
    @GET("/v2/member/memberFollowList")
    Flowable<ApiResponse<FollowInfoModel>> getMemberFollowList(@Query("data") String data, @Query("token") String param);

    /**
     * 获取自己的粉丝列表
     *
     * @param data
     * @return
     */
    @GET("/v2/member/fansList")
    Flowable<ApiResponse<FollowInfoModel>> getFansList(@Query("data") String data, @Query("token") String param);

    /**
     * 获取他人的粉丝列表
     *
     * @param data
     * @return
     */
    @GET("/v2/member/memberFansList")
    Flowable<ApiResponse<FollowInfoModel>> getMemberFansList(@Query("data") String data, @Query("token") String param);

    @POST
    Flowable<String> pushRelation(@Url String url, @HeaderMap HashMap<String, String> headers, @Body PushRelationBody body);

    /**
     * 获取推送贡献值
     *
     * @param data
     * @return
     */
    @GET("/member/getPushContribution")
    Flowable<ApiResponse<PushContributionModel>> getPushContribution(@Query("data") String data);

    /**
     * 我喜欢的视频
     *
     * @param data
     * @return
     */
    @GET("/v2/video/myLike")
    Flowable<ApiResponse<VideoListModel>> getMyLikedVideos(@Query("data") String data, @Query("token") String param);

    /**
     * 我的视频详情
     *
     * @param data
     * @param param
     * @return
     */
    @GET("/v2/video/newDetail")
    Flowable<ApiResponse<VideoItemModel>> getVideoNewDetail(@Query("data") String data, @Query("token") String param);
    /**
     * 他人视频列表
     *
     * @param data
     * @return
     */
    @GET("/v2/video/memberVideos")
    Flowable<ApiResponse<MemberVideoListModel>> getMemberVideos(@Query("data") String data, @Query("token") String param);

    /**
     * 他人点赞列表
     *
     * @param data
     * @return
     */
    @GET("/v2/video/memberLikeVideos")
    Flowable<ApiResponse<MemberVideoListModel>> getMemberLikeVideos(@Query("data") String data, @Query("token") String param);

    /**
     * 繁星计划-我的视频列表
     * @param data
     * @param param
     * @return
     */
    @GET("/v2/video/myVideos")
    Flowable<ApiResponse<VideoListModel>> getMyVideos(@Query("data") String data, @Query("token") String param);

    /**
     * 活动视频列表
     *
     * @param data
     * @param param
     * @return
     */
    @GET("/v2/video/activityVideos")
    Flowable<ApiResponse<ActivityVideoModel>> getActivityVideos(@Query("data") String data, @Query("token") String param);

    /**
     * 第三方页面获取活动中心tab显示配置
     *
     * @param data
     * @param param
     * @return
     */
    @GET("/v2/activity/tabConfig")
    Flowable<ApiResponse<ActiveConfigModel>> getActivityTabConfig(@Query("data") String data, @Query("token") String param);

    /**
     * 第三方页面获取活动中心动态信息
     *
     * @param data
     * @param param
     * @param type
     * @param page
     * @param pageSize
     * @return
     */
    @GET("/v2/activity/feed")
    Flowable<ApiResponse<ActiveModelList>> getActivityFeed(@Query("data") String data, @Query("token") String param, @Query("type") String type, @Query("page") String page, @Query("page_size") String pageSize);

    /**
     * 关注用户、邀请好友时根据激活用户返回结果callback
     *
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST("/member/inviteCode")
    Flowable<ApiResponse<InvateCodeModel>> inviteCode(@Field("token") String token, @Field("invite_code") String inviteCode, @Field("auto_complete") int isShowToast, @Field("activity_id") String activityId);

    /**
     * 修改用户信息 昵称、签名、头像、生日、性别
     *
     * @param token
     * @param nickname
     * @param idiograph
     * @param avatar
     * @param birth
     * @param sex
     * @return
     */
    @FormUrlEncoded
    @POST("/member/modify")
    Flowable<ApiResponse> modifyMember(@Field("token") String token, @Field("nickname") String nickname, @Field("idiograph") String idiograph, @Field("avatar") String avatar,
                                      @Field("birth") String birth, @Field("sex") String sex);

    /**
     * 绑定手机号
     *
     * @param token
     * @param telephone
     * @param captcha
     * @return
     */
    @FormUrlEncoded
    @POST("/member/bindTelephone")
    Flowable<ApiResponse> bindTelephone(@Field("token") String token, @Field("telephone") String telephone, @Field("captcha") String captcha);

    /**
     * 更换手机号
     *
     * @param token
     * @param newTelephone
     * @param newCaptcha
     * @param originCaptcha
     * @return
     */
    @FormUrlEncoded
    @POST("/member/changeTelephone")
    Flowable<ApiResponse> changeTelephone(@Field("token") String token, @Field("telephone") String newTelephone, @Field("captcha") String newCaptcha, @Field("origin_captcha") String originCaptcha);

    /**
     * login by wx获取wx的access_token，openId
     *
     * @param data
     * @return
     */
    @POST("/v2/member/wx")
    @FormUrlEncoded
    Flowable<ApiResponse<UserModel>> wxLogin(@Field("data") String data);


    /**
     * 轻视频--关注主页tab-我关注视频列表
     *
     * @param data
     * @return
     */
    @GET("/v2/video/followVideoList")
    Flowable<ApiResponse<MemberVideoListModel>> getFollowVideoList(@Query("data") String data, @Query("token") String param);

    /**
     * 轻视频--主页关注
     *
     * @param data
     * @return
     */
    @FormUrlEncoded
    @POST("/v2/member/follow")
    Flowable<ApiResponse<FollowStatusModel>> followMember(@Field("data") String data, @Field("token") String param);

    /**
     * 轻视频--主页取消关注
     *
     * @param data
     * @return
     */
    @FormUrlEncoded
    @POST("/v2/member/cancelFollow")
    Flowable<ApiResponse<FollowStatusModel>> cancelFollow(@Field("data") String data, @Field("token") String param);

    /**
     * 消息中心接口
     *
     * @param data
     * @return
     */
    @GET("/message/page")
    Flowable<ApiResponse<MessageInfoModel>> getMessagePage(@Query("data") String data);

    /**
     * 短视频/轻视频 视频详情弹出评论窗口的评论数据列表
     *
     * @param data
     * @param param
     * @param fileId
     * @return
     */
    @FormUrlEncoded
    @POST("/v2/comment/floatComments")
    Flowable<ApiResponse<FloatCommentItemModel>> getFloatComments(@Field("data") String data, @Field("token") String param, @Field("file_id") String fileId);

    /**
     * 获取小视频分类列表
     *
     * @param token
     * @return
     */
    @GET("/video/smallVideoCategoryList")
    Flowable<ApiResponse<List<CategoriesModel>>> getSmallVideoCategories(@Query("token") String token);

    /**
     * 发布小视频
     *
     * @param data
     * @param token
     * @return
     */
    @POST("/v2/video/publish")
    @FormUrlEncoded
    Flowable<ApiResponse<PublishModel>> publishVideo(@Field("data") String data, @Field("token") String token);

    /**
     * 获取中奖结果
     *
     * @param data
     * @param token
     * @param giftId
     * @return
     */
    @GET("/v2/gift/receiveTimerBoxGift")
    Flowable<ApiResponse<TimerBoxGiftModel>> receiveTimerBoxGift(@Query("data") String data, @Query("token") String token, @Query("gift_id") String giftId);

    /**
     * 视频圈选
     *
     * @param data
     * @param token
     * @return
     */
    @POST("/v2/watch/capture")
    @FormUrlEncoded
    Flowable<ApiResponse<VideoWatchBubbleModel>> captureWatchBubble(@Field("data") String data, @Field("token") String token);


    /**
     * 视频贡献值
     *
     * @param data
     * @return
     */
    @GET("/v2/contribution/alertSetting")
    Flowable<ApiResponse<AlertInfoModel>> getAlertSetting(@Query("data") String data);


    /**
     * 我的游戏中心
     *
     * @param data
     * @param param
     * @return
     */
    @GET("/v2/app/getTimerBox")
    Flowable<ApiResponse<TreasureModel>> getTimerBox(@Query("data") String data, @Query("token") String param);

    /**
     * 固定任务 推荐任务 红点接口
     *
     * @param data
     * @param param
     * @return
     */
    @GET("/v2/app/redPoint")
    Flowable<ApiResponse<RedPoint>> getRedPoint(@Query("data") String data, @Query("token") String param);


    /**
     * 固定任务--好友助力，专用接口
     *
     * @param token
     * @return
     */
    @GET("/v2/app/friendShareDesc")
    Flowable<ApiResponse<FriendShareDescModel>> getFriendShareDesc(@Query("token") String token);


    /************************************** 固定任务 start **********************************************/

    /**
     * 固定任务--获取首登配图
     *
     * @param data
     * @return
     */
    @POST("/app/firstStartApp")
    @FormUrlEncoded
    Flowable<ApiResponse> firstStartApp(@Field("data") String data);

    /**
     * 固定任务--通知服务器启动app，获取app的启动配置
     *
     * @param token
     * @return
     */
    @GET("/app/start")
    Flowable<ApiResponse<StartModel>> startApp(@Query("token") String token);

    /**
     * 固定任务--弹窗数据
     *
     * @param data
     * @return
     */
    @GET("/v2/app/globalPopUp")
    Flowable<ApiResponse<GlobalDialogItems>> getGlobalPopUp(@Query("data") String data);


    /**
     * 获取分享链接
     *
     * @param data
     * @param param
     * @return
     */
    @GET("/app/getShareUrl")
    Flowable<ApiResponse<ShareUrlModel>> getShareUrl(@Query("data") String data, @Query("token") String param);

    /**
     * 获取首单分享二维码
     *
     * @param token
     * @param data
     * @return
     */
    @GET("/app/getShareDate")
    Flowable<ApiResponse<ShareQrCodeModel>> getShareDate(@Query("token") String token, @Query("data") String data);

    /**
     * 固定任务--领取新人奖励
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/v2/gift/receiveNoviceGuideRedPacket")
    Flowable<ApiResponse<NewbieRewardModel>> receiveNoviceRedPacket(@Field("token") String token, @Field("data") String data);

    /**
     * 固定任务--随机奖励
     *
     * @return
     */
    @GET("/v2/gift/receiveOpenCalendarReward")
    Flowable<ApiResponse<CalendarRewardModel>> receiveOpenCalendarReward(@Query("token") String token, @Query("data") String data);

    /**
     * 固定任务--获取新的好友助力分享数据
     *
     * @return
     */
    @GET("/v2/app/friendShareNew")
    Flowable<ApiResponse<FriendShareModel>> getFriendShareNew(@Query("data") String data, @Query("token") String param);

    /**
     * 固定任务--好友助力分享完成回调
     *
     * @param token
     * @return
     */
    @GET("/v2/app/shareReward")
    Flowable<ApiResponse<FriendShareRewardModel>> getShareReward(@Query("token") String token);

    /**
     * 固定任务--获取邀请好友页面非动态参数
     *
     * @param data
     * @param param
     * @return
     */
    @GET("/v2/app/friendPageShare")
    Flowable<ApiResponse<InviteFriendShareModel>> getFriendPageShare(@Query("data") String data, @Query("token") String param);

    /**
     * 固定任务--上传手机通讯录
     *
     * @param gwToken
     * @param bodyData
     * @return
     */
    @FormUrlEncoded
    @POST("/v2/contact/upload")
    Flowable<ApiResponse<com.lanmerio.ypcommondefinemodule.model.UserListModel>> uploadContacts(@Field("token") String gwToken, @Field("data") String bodyData);

    /**
     * 固定任务--视频贡献值红点
     *
     * @param token
     * @return
     */
    @GET("/v2/app/contributionDiff")
    Flowable<ApiResponse<ContributionDiffModel>> getContributionDiff(@Query("token") String token);

    /************************************** 固定任务 end **********************************************/


    /**
     * 获取引导提示
     *
     * @param data
     * @return
     */
    @GET("/v2/app/guideTips")
    Flowable<ApiResponse<WatchVideoModel>> getGuideTips(@Query("data") String data);


    /**
     * 心跳接口
     *
     * @param token
     * @return
     */
    @GET("/v2/app/heart")
    Flowable<ApiResponse<HeartModel>> getHeart(@Query("token") String token);

    /**
     * 聚合应用皮肤 接口
     *
     * @param url
     * @param data
     * @return
     */
    @POST
    @FormUrlEncoded
    Flowable<ApiResponse<RedPacketAmountModel>> getRedPacketAmount(@Url String url, @Field("data") String data);


    /**
     * 聚合应用皮肤 接口
     *
     * @param url
     * @param data
     * @return
     */
    @GET
    Flowable<ApiResponse<SpringFestivalActivityModel>> getSpringFestivalActivity(@Url String url, @Query("data") String data);

    /**
     * 聚合应用皮肤 摇一摇 接口
     *
     * @param url
     * @param data
     * @return
     */

    @POST
    @FormUrlEncoded
    Flowable<ApiResponse<ShakeModel>> getShake(@Url String url, @Field("data") String data);

    /************************ video使用***********************************/

    /**
     * 上传小视频后需要调用该接口完成上传流程
     *
     * @return
     */
    @POST("/video/republish")
    @FormUrlEncoded
    Flowable<ApiResponse> republishVideo(@FieldMap HashMap<String, String> data);

    /************************ video使用***********************************/


    /**
     * 分享到微信、朋友圈 分享参数下载接口
     *
     * @return
     */
    @GET("/app/newInviteShareParams")
    Flowable<ApiResponse<ShareWebModel>> getNewInviteShareParams(@QueryMap Map<String, Object> dataMap);

    /************************ pintuan使用***********************************/
    /**
     * 判断这个用户是不是可以 拼团 限制数量
     */
    @POST("/Operate/tuanBindTeacher")
    @FormUrlEncoded
    Flowable<ApiResponse<PtModel>> bindTeacher(@Field("token") String token, @Field("data") String data);

    /**
     * 用户确认拼团 拼团
     */
    @POST("/Operate/tuanJoin")
    @FormUrlEncoded
    Flowable<ApiResponse> joinTuan(@Field("token") String token, @Field("data") String data);
    ///Operate/addCard//
    @GET("/Operate/addCard")
    Flowable<Object> addCard(@Query("data") String data, @Query("token") String token, @Query("pageId") String pageId, @Query("memberId") String memberId, @Query("activityId") String activityId);

    /**
     * 根据首字母、音乐分类获取音乐的分类列表
     *
     * @param token
     * @return
     */
    @GET("/music/musicCategory")
    Flowable<ApiResponse<List<MusicCategoryModel>>> getMusicCategories(@Query("token") String token);

    /**
     * 音乐列表接口
     *
     * @param data
     * @param param
     * @return
     */
    @GET("/music/list")
    Flowable<ApiResponse<MusicListModel>> getMusicList(@Query("data") String data, @Query("token") String param);

    /**
     * 我的音乐接口（轻视频音乐收藏列表）
     *
     * @param data
     * @param param
     * @return
     */
    @GET("/music/myList")
    Flowable<ApiResponse<MusicListModel>> getMyMusicList(@Query("data") String data, @Query("token") String param);

    /**
     * 音乐收藏功能接口
     *
     * @param data
     * @param param
     * @return
     */
    @FormUrlEncoded
    @POST("/music/collect")
    Flowable<ApiResponse> collectMusic(@Field("data") String data, @Field("token") String param);

    /**
     * 根据音乐id获取详情
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/music/detail")
    Flowable<ApiResponse<MusicListModel.MusicListItem>> getMusicDetail(@Field("data") String data, @Field("token") String param);

    /**
     * 获取音频文件plus
     *
     * @param data
     * @param token
     * @return
     */
    @GET("/v2/video/musicSignature")
    Flowable<ApiResponse<VideoSignatureModel>> getMusicSignature(@Query("data") String data, @Query("token") String token);

    /**
     * 视频绑定音乐
     *
     * @param data
     * @param token
     * @return
     */
    @GET("/v2/video/bindMusic")
    Flowable<ApiResponse<Object>> bindMusic(@Query("data") String data, @Query("token") String token);

    /**
     * 首页获取默认推荐列表的接口
     *
     * @return
     */
    @GET("/v2/video/smallDiscoverListPlus")
    Flowable<ApiResponse<List<HomeSuggestModel>>> getSmallDiscoverListPlus(@Query("data") String data, @Query("token") String token);

    /**
     * 小视频发现列表
     *
     * @param data
     * @param token
     * @return
     */
    @GET("/v2/video/smallDiscoverList")
    Flowable<ApiResponse<VideoListModel>> getSmallDiscoverList(@Query("data") String data, @Query("token") String token);

    /**
     * 视频上传plus
     *
     * @return
     */
    @GET("/app/fileSignature")
    Flowable<ApiResponse<VideoSignatureModel>> getFileSignature(@Query("token") String token);


    /**
     * 判断用户在微信端是否已解绑微信
     *
     * @param token
     * @return
     */
    @GET("/wechat/unbinding")
    Flowable<ApiResponse> getWechatUnbinding(@Query("token") String token);

    /**
     * 取消解绑微信
     *
     * @return
     */
    @GET("/wechat/cancelUnbinding")
    Flowable<ApiResponse> cancelWechatUnbinding(@Query("token") String token);

    /**
     * 个人主页
     *
     * @param token
     * @return
     */
    @GET("/v2/member/myHome")
    Flowable<ApiResponse<V2MemberMyhomeModel>> getMyHome(@Query("token") String token);

    /**
     * 个人信息
     *
     * @param token
     * @return
     */
    @GET("/v2/member/getMemberInfo")
    Flowable<ApiResponse<UserModel>> getMemberInfo(@Query("token") String token);

    /**
     * 视频举报
     *
     * @param data
     * @return
     */
    @POST("/app/reportVideo")
    @FormUrlEncoded
    Flowable<ApiResponse> reportVideo(@Field("data") String data);

    /**
     * 获取视频签名
     *
     * @param token
     * @return
     */
    @GET("/video/signature")
    Flowable<ApiResponse<VideoSignatureModel>> getVideoSignature(@Query("token") String token);

    /**
     * 发布完成获取视频FileId
     *
     * @param data
     * @return
     */
    @GET("/v2/video/queryVideoFileId")
    Flowable<ApiResponse<FileIdModel>> queryVideoFileId(@Query("data") String data);

    /**
     * 首页获取默认推荐列表接口
     *
     * @param data
     * @param token
     * @return
     */
    @GET("/v3/video/smallDiscoverList")
    Flowable<ApiResponse<List<SmallVideoItemModel>>> getSmallDiscoverListV3(@Query("data") String data, @Query("token") String token);

    /**
     * Both arguments are appended to the URL as query parameters, token after data, following the
     * parameter order. Retrofit percent-encodes them, so a data value such as a&b is sent as
     * data=a%26b and cannot break the query apart. Because everything travels in the URL, the data
     * string is visible in request logs and subject to URL length limits on the server side. A
     * null token drops the token parameter entirely, leaving only data. The payload is decoded
     * into ReportOperateModel inside the ApiResponse envelope.
     */
    @GET("/app/reportOperate")
    Flowable<ApiResponse<ReportOperateModel>> reportOperate(@Query("data") String data, @Query("token") String token);

    /**
     * Follows the same data-plus-token GET pattern as reportOperate, giving a URL like
     * /v2/app/getFloatingWindowConfig?data=...&token=...; only the decoded model differs, here
     * FloatingWindowModel. The leading slash means the v2 prefix sits directly under the host,
     * whatever path the base URL has. Resubscribing to the returned Flowable fetches the
     * configuration again, and nothing is cached at this layer.
     */
    @GET("/v2/app/getFloatingWindowConfig")
    Flowable<ApiResponse<FloatingWindowModel>> getFloatingWindowConfig(@Query("data") String data, @Query("token") String token);

    /**
     * Sent as an application/x-www-form-urlencoded POST with three fields. The video's file_id
     * travels as its own field beside the data string, unlike most v2 calls that carry everything
     * inside data. If fileId is null, Retrofit leaves the field out and the body holds only data
     * and token. The reply is decoded as CheckVideoAccumulateTimeModel.
     */
    @FormUrlEncoded
    @POST("/watch/checkVideo")
    Flowable<ApiResponse<CheckVideoAccumulateTimeModel>> checkVideo(@Field("data") String data, @Field("token") String token, @Field("file_id") String fileId);

    /**
     * This is the form-POST counterpart of cancelVideoThumbs, with the same two fields and the
     * same raw ApiResponse reply. No payload type is declared, so the converter fills only the
     * envelope, and any payload it carries comes back untyped. This call sends its identifiers
     * inside data, whereas likeVideo and cancelVideoLike send token and file_id as separate fields
     * to different paths, so the two pairs are not interchangeable.
     */
    @FormUrlEncoded
    @POST("/v2/video/addThumbs")
    Flowable<ApiResponse> addVideoThumbs(@Field("data") String data, @Field("token") String token);
    /**
     * The form body has the same shape as in addVideoThumbs, so switching between adding and
     * cancelling changes only the path. With both arguments null, Retrofit omits both fields and
     * posts an empty form body.
     */
    @FormUrlEncoded
    @POST("/v2/video/cancelThumbs")
    Flowable<ApiResponse> cancelVideoThumbs(@Field("data") String data, @Field("token") String token);

    /**
     * Posts the token and gift_id as form fields, and the result is decoded into RedEnvelopeModel.
     * By contrast, receiveTimerBoxGift is a GET that sends gift_id as a query parameter next to
     * data and token. A caller moving between the two must change how the id is sent, not just the
     * path.
     */
    @FormUrlEncoded
    @POST("/gift/receiveGift")
    Flowable<ApiResponse<RedEnvelopeModel>> receiveGift(@Field("token") String token, @Field("gift_id") String giftId);

    /**
     * The only input is the token, sent as a query parameter, so a call with a null token goes out
     * as a bare GET with no parameters. The reply is decoded as UserGetOneCashResponseModel inside
     * ApiResponse.
     */
    @GET("/member/microfinanceConvert")
    Flowable<ApiResponse<UserGetOneCashResponseModel>> microfinanceConvert(@Query("token") String token);

    /**
     * A GET carrying only the token as a query parameter; the payload is decoded into
     * GetShareHintModel. As with every method here, a hint is fetched only when the Flowable is
     * subscribed.
     */
    @GET("/video/getShareHint")
    Flowable<ApiResponse<GetShareHintModel>> getShareHint(@Query("token") String token);

    @FormUrlEncoded
    @POST("/gift/autoReceiveReward")
    Flowable<ApiResponse<AutoReceiveRewardModel>> autoReceiveReward(@Field("token") String token);

    @POST("/video/like")
    @FormUrlEncoded
    Flowable<ApiResponse<EmptyModel>> likeVideo(@Field("token") String token, @Field("file_id") String fileId);

    /**
     * Mirrors likeVideo field for field, so the same token and fileId pair both sets and clears a
     * like. Calling it for a video that was never liked still sends the request; whatever the
     * reply, it comes through the envelope with an EmptyModel payload.
     */
    @POST("/video/cancelLike")
    @FormUrlEncoded
    Flowable<ApiResponse<EmptyModel>> cancelVideoLike(@Field("token") String token, @Field("file_id") String fileId);

    //频道视频列表
    @GET("/v2/video/channelList")
    Flowable<ApiResponse<MemberVideoListModel>> getChannelList(@Query("data") String data, @Query("token") String token);

    //获取视频校验
    @GET("/video/checkCanRepublish")
    Flowable<ApiResponse<CheckCanRepublishModel>> checkCanRepublish(@Query("token") String token, @Query("file_id") String fileId);

    //视频编辑详情
    @GET("/video/editDetail")
    Flowable<ApiResponse<EditDetailModel>> getEditDetail(@Query("token") String token, @Query("file_id") String fileId);
    //删除视频
    @FormUrlEncoded
    @POST("/video/delete")
    Flowable<ApiResponse> deleteVideo(@Field("token") String token, @Field("file_id") String fileId);

    //播放鉴权
    @GET("/video/checkPlay")
    Flowable<ApiResponse<VideoCheckPlayModel>> checkPlay(@Query("token") String token, @Query("file_id") String fileId);

    //发布提示
    @GET("/video/publishTip")
    Flowable<ApiResponse<VideoPublishTipModel>> getPublishTip(@Query("token") String token);

    /**
     * 发布视频鉴权接口
     *
     * @param token
     * @return
     */

    @POST("/v2/video/checkMakeVideo")
    @FormUrlEncoded
    Flowable<ApiResponse<MakeVideoModel>> checkMakeVideo(@Field("token") String token);



    /********************* h5_comment_plugin **********************************/
    /**
     * 获取消息列表
     */
    @GET("/message/list")
    Flowable<ApiResponse<H5CommentListModel>> getMessageList(@Query("page") int data, @Query("page_size") int page_size, @Query("token") String token, @Query("type") String type);

    /**
     * 获取评论详情
     */
    @GET("/comment/infoList")
    Flowable<ApiResponse<H5CommentDetailModel>> getCommentInfoList(@Query("video_id") String video_id, @Query("comment_id") String comment_id, @Query("token") String token);

    /**
     * Shares the /message/list path with getMessageList and getSystemMessageList. The three differ
     * only in their Java types: this one takes page and page_size as strings and decodes the
     * payload as MsgThumbsModel. Retrofit renders an int and a String the same way in a query, so
     * a page of 2 is sent as page=2 from either method. The type string passed by the caller is
     * forwarded as is.
     */
    @GET("/message/list")
    Flowable<ApiResponse<MsgThumbsModel>> getThumbsMessageList(@Query("page") String data, @Query("page_size") String page_size, @Query("token") String token, @Query("type") String type);

    /**
     * Produces the same request as getThumbsMessageList for the same arguments; only the decoding
     * target changes, here MsgSystemModel. The model the reply is parsed into is fixed by which
     * method is called, not by the type value. The caller must therefore pass a type whose reply
     * actually matches MsgSystemModel.
     */
    @GET("/message/list")
    Flowable<ApiResponse<MsgSystemModel>> getSystemMessageList(@Query("page") String data, @Query("page_size") String page_size, @Query("token") String token, @Query("type") String type);
    /********************* h5_comment_plugin **********************************/
    /**
     * 校验短信验证码
     */
    @POST("/captcha/verifyCaptcha")
    @FormUrlEncoded
    Flowable<ApiResponse> verifyCaptcha(@Field("token") String token, @Field("use_way") int use_way, @Field("captcha") String captcha);

    /**
     * 判断是否发送短信验证码并发送短信
     */
    @POST("/captcha/sendSmsCaptcha")
    @FormUrlEncoded
    Flowable<ApiResponse> sendSmsCaptcha(@Field("telephone") String telephone, @Field("use_way") int use_way);

    //上传图片
    @Multipart
    @POST("/upload/uploadFile")
    Flowable<ApiResponse<UploadImageModel>> uploadFile(@Part("token") String token, @Part MultipartBody.Part param);

    //直传文件 不需要网关返回
    @POST
    Flowable<ApiResponse> uploadToUrl(@Url String url, @Body RequestBody file);

    //下载
    @Headers("download:true")
    @Streaming
    @GET
    Flowable<ResponseBody> downloadFile(@Url String url);
    //下载
    @Headers({"download:true", "Cache-Control:no-store,no-cache"})
    @Streaming
    @GET
    Flowable<ResponseBody> downloadFileNoCache(@Url String url);

    /**
     * Sends four separate form fields, while reportVideo sends everything inside a single data
     * field; the two use different paths. Null arguments are omitted, so a report with no fileId
     * goes out as just token, type and body. The reply is a raw ApiResponse with no declared
     * payload type.
     */
    @FormUrlEncoded
    @POST("/app/report")
    Flowable<ApiResponse> reportContent(@Field("token") String token, @Field("type") String type, @Field("body") String body, @Field("file_id") String file_id);

    /**
     * Returns the same V2MemberMyhomeModel as getMyHome but also sends a data query parameter.
     * Parameters are appended in declaration order, giving
     * /v2/member/myHomePlus?token=...&data=.... Passing a null data makes the query string differ
     * from getMyHome's only in the path.
     */
    @GET("/v2/member/myHomePlus")
    Flowable<ApiResponse<V2MemberMyhomeModel>> getMyHomePlus(@Query("token") String token, @Query("data") String data);

    /**
     * 上报 token
     */
    @FormUrlEncoded
    @POST("/app/sendToken")
    Flowable<ApiResponse> sendToken(@Field("token") String token);
}
