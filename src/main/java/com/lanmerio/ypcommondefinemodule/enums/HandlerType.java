package com.lanmerio.ypcommondefinemodule.enums;

/**
 * Ordinals follow declaration order, so inserting or reordering constants changes ordinal() for
 * any code that relies on it.
 */
public enum HandlerType
{
    // 未知
    kHLTUnknonw,
    // 主handler
    kHLTMain,
    // 个人handler
    kHLTPerson,
    // 用户观看数据统计
    kHLTUserWatchProgress,
    // 个人中心任务handler
    kHLTPersonCenterUserTask,
    // 数据埋点handler
    kHLTDataReport,
    // 网络状态handler
    kHLTNetWorkState,
    // 悬浮按钮handler
    kHLTOperationFloating,
    // 小视频界面Handler
    kHLTSmallVideoTab,
    // 录制视频Handler
    kHLTMakeVideo,
    // 自动填充邀请码Handler
    kHLTInviteCodeAutoComplete,
    // 发布小视频页面刷新消息处理Handler
    kHLTPublishRecordVideo,
    // 升级等级后的Handler
    kHLTUpgrade,
    // 用户活跃度上报Handler
    kHLTSingleUserActivityReport,
    // 发布视频进度百分比Handler
    kHLTPublishVideoProgress,
    // H5静默下载帮助类
    kHLTH5Accelerate,
    // 我的视频条目Handler
    kHLTMyVideoItem,
    // 剪切板Handler
    kHLTClipboard,
    // 我的内页Handler
    kHLTMyVideoInner,
    // 评论的浮动LoadingDialogFragment
    kHLTFloatComment,
    // 评论点赞半透明动画
    kHLTFloatCommentAnimation
};
