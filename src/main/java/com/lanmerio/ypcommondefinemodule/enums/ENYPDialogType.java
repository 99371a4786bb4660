package com.lanmerio.ypcommondefinemodule.enums;

/**
 * 所有类型弹窗
 */
public enum ENYPDialogType {


    /**
     * Ordinal 0 is the unknown type. Real dialog types start at 1.
     */
    kDTUnknown,// 0位未知类型

    kDTWatchRuleTips,// 视频浏览规则提示弹窗

    kDTMakeVideoTips,//拍摄教程弹窗


    KDTHOPELOGINDIALOG,//唤起登录弹窗

    KDTCONTINUOUS_LOGIN, //连续登录弹窗

    KDTHomeNoWifiTips, //首页非wifi弹窗提醒

    KDTStartDialog, //启动弹框

    kDTMessageReward, // 获得赞赏奖励

    KDTBaseGlobalDialog, //普通弹框

    KDTAutoReceiveRewardDialog, //自动领取奖励弹框

    KDTPtDialog    //平台弹窗
    ;


}
