package com.lanmerio.ypcommondefinemodule.enums;

public enum ShareType {
    /**
     * Unknown is ordinal 0. SDK and system follow as 1 and 2.
     */
    kSTUnknown,
    kSTSdk,    //SDK 调起
    kSTSystem,    //系统调起
}
