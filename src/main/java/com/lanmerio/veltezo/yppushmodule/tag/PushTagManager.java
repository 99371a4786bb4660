/*
 * Forwards the sex tag to PushTagHelper.setSexTag.
 */
package com.lanmerio.veltezo.yppushmodule.tag;

import android.content.Context;

/**
 * 启动配置下发的性别标签
 */
public class PushTagManager {

    public static void setSex(Context context, String sex) {
        PushTagHelper.setSexTag(context, sex);
    }
}
