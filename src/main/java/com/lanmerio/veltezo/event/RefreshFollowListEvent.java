package com.lanmerio.veltezo.event;

/**
 * 关注页有新内容时切到关注tab，通知关注列表刷新。
 */
public class RefreshFollowListEvent {
}
