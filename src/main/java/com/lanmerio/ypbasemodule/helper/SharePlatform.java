/*
 * Enumerates five share destinations, with ordinals in declaration order.
 */
package com.lanmerio.ypbasemodule.helper;

public enum SharePlatform {
    QQ_FRIEND,
    WX_FRIEND,
    WX_CIRCLE,
    QQ_ZONE,
    SINA_WEB;
}
