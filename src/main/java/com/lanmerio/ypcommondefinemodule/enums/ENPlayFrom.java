package com.lanmerio.ypcommondefinemodule.enums;

/**
 * Position sets each value, as the trailing numbers show. Reserved entries hold later positions,
 * so kPFMsgCenter stays 17. Add only at the end.
 */
public enum ENPlayFrom {

    kPFUnknown,//0
    kPFRecommendAutoPlay, // 1 推荐 首页视频 自动播放
    kPFRecommendSlidePlay,// 2 推荐精选 用户滑动浏览
    kPFMyVideo,//3 首页 我自己的视频
    kPFMyLikeVideo,//4 首页 我赞过的视频
    kPFHisVideo,//5 首页 他人的视频
    kPFHisLikeVideo,//6 首页 他人赞过的视频
    kPFVideoWaterFullList,//7 视频瀑布流列表.我,他人主页都有
    kPFPush,//8 推送消息点击播放
    kPFHomePageAttention,//9 首页 关注
    kPFOpenScreenAd,//10 首页 开屏广告
    kPFReserved11,//11 预留
    kPFReserved12,//12 预留
    kPFReserved13,//13 预留
    kPFReserved14,//14 预留
    kPFReserved15,//15 预留
    kPFReserved16,//16 预留
    kPFMsgCenter,//17 消息中心
    kPFReserved18,//18 预留
    kPFTakVideoActivityPage,//19 运营活动发视频页面
    kPFOutSiteShare, //20 外部分享
    kPFReserved21,//21 预留
    kPFReserved22,//22 预留
    kPFReserved23,//23 预留
    kPFReserved24,//24 预留
    kPFReserved25,//25 预留
    kPFReserved26,//26 预留
    kPFReserved27,//27 预留
    kPFReserved28,//28 预留
    kPFReserved29,//29 预留
    kPFReserved30,//30 预留
    kPFReserved31,//31 预留
    kPFReserved32,//32 预留
    kPFReserved33,//33 预留
    kPFReserved34,//34 预留
    kPFReserved35,//35 预留
    kPFReserved36,//36 预留
    kPFReserved37,//37 预留
    kPFReserved38,//38 预留
    kPFReserved39,//39 预留
    kPFReserved40,//40 预留
    kPFReserved41,//41 预留
    kPFReserved42,//42 预留
    kPFReserved43,//43 预留
    kPFReserved44,//44 预留
    kPFReserved45,//45 预留
    kPFReserved46,//46 预留
    kPFReserved47,//47 预留
    kPFReserved48,//48 预留
    kPFReserved49,//49 预留
    kPFReserved50,//50 预留
    kPFOther,//51 其他来源播放
    kPFActivityTabClick, // 52 通过点击activity tab 以及从运营位活动上报的计入
    KPFBOTTOM_WIDE_VIDEO // 53 底部宽视频列表
}
