package com.lanmerio.veltezo.event;

/**
 * 个人主页信息已保存，作品数需要刷新
 */
public class UpdatePersonWorkCountEvent {
}
