package com.lanmerio.veltezo.event;

/**
 * 个人页数据变了（登录、刷新），作品列表重新加载
 */
public class PersonFragmentRefreshEvent {
}
