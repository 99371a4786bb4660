package com.lanmerio.ypcommondefinemodule.enums;

public enum ManagerType {

    /**
     * Key for AppManager.getManager. UserSession casts the kMTLogin entry to UserManager.
     */
    kMTUnknown,   // 未知类型
    kMTLogin, 		// 登录模块，用户信息
    kMTInnoMain,  //inno类
    kMTReportDBMgr,     //数据库操作
    kMTDataBaseMgr,
    kMTStartManager,
    kMTGlobalDataManager,
    kMTGlobalUploadViewManager,
    kMTDevModeManager,
    kMTCachedDataManager,//数据自动缓存
    kMTPageManager, //活动H5 页面管理类
    kMTGlobalDialogManager, //弹窗管理类
    kMTShakeActivity, // 喊话活动管理类
}
