/*
 * Enumerates presenter kinds as plain constants with no fields or behaviour. No explicit codes are
 * declared, so inserting or reordering a constant changes the ordinal() of every constant after
 * it.
 */
package com.lanmerio.ypcommondefinemodule.enums;

public enum PresenterType {



    kHLTUnknonw,
    kHLTMain,
    kHLTPerson,
    kHLTUserWatchProgress,
    kHLTPersonCenterUserTask,
    kHLTDataReport,
    kHLTNetWorkState,
    kHLTOperationFloating,
    kHLTSmallVideoTab,
    kHLTFollowTab,
    kHLTMakeVideo,
    kHLTInviteCodeAutoComplete,
    kHLTPublishRecordVideo,
    kHLTSingleUserActivityReport,
    kHLTPublishVideoProgress,
    kHLTH5Accelerate,//h5页加速加载
    kHLTMyVideoItem,
    kHLTClipboard,
    kHLTMyVideoInner,
    kHLTFloatComment,
    kHLTFloatCommentAnimation,
    kHLTHomeTab,
    kHLTBottomNavTabs, // 启动底部导航栏tab页
    kHLTTask, // 任务
    kHLTAppUpdate, // app更新
    kHLTAutoReceiveReward, // 自动领取奖励

    kHLTChannelTab, //频道tab
    kHLTChannelFragment, //频道Fragment
    kHLTH5Launch, //h5页启动
    kHLTUserMonitor, //ES日志上报
    kHLTInviteFriend, //邀请好友
}
