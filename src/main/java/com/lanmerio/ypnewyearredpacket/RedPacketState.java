package com.lanmerio.ypnewyearredpacket;

/**
 * 描述 : 新春红包状态机状态
 */
public enum RedPacketState {
    //准备中
    STATE_PREPARING,
    //摇一摇中
    STATE_SHAKING,
    //摇一摇结束
    STATE_SHAKING_STOPPED,
    //请求开启红包
    STATE_REQUEST_RED_PACKET,
    //正在弹出开启红包弹窗
    STATE_SHOW_RED_PACKET_DIALOG,
    //开包中
    STATE_OPEN_RED_PACKET,
    //正在弹出开包得到的金额弹窗
    STATE_SHOW_RED_PACKET_MONEY_DIALOG,
    //正在弹出空气弹窗
    STATE_SHOW_NO_REWARD_DIALOG,
    //正在弹出摇晃结束弹窗
    STATE_SHOW_SESSION_OVER_DIALOG,
    //正在弹出游戏结束弹窗
    STATE_SHOW_GAME_OVER_DIALOG,
}
