/*
 * Carries no data; only the object's type tells receivers what happened.
 */
package com.lanmerio.ypcommondefinemodule.event;

/**
 * 抽奖活动激活时候的通知H5页面刷新事件
 */
public class ShakeRefreshH5Event {

    public ShakeRefreshH5Event() {}
}
