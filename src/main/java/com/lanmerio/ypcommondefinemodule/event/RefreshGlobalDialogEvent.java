/*
 * Carries a refresh reason code in a public field; the constructor does not check it against the
 * three constants.
 */
package com.lanmerio.ypcommondefinemodule.event;

public class RefreshGlobalDialogEvent {

    //开始进行调用
    public static final int TYPE_START = 1;

    //心跳
    public static final int TYPE_HEART = 2;

    //改变了某些条件
    public static final int TYPE_CHANGE= 3;

    public int type;

    public RefreshGlobalDialogEvent(int type) {
        this.type = type;
    }
}
