package com.lanmerio.ypbasemodule.push;

/**
 * 分享渠道
 */
public enum ShareChannel {
    WX_FRIEND, WX_CIRCLE, QQ_FRIEND, QQ_ZONE
}
