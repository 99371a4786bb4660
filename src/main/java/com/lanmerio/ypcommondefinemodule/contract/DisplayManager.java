/*
 * Manager contract for one int display mode, set from a message code, a scroll direction and a
 * reset flag.
 */
package com.lanmerio.ypcommondefinemodule.contract;

/**
 * desc   : 显示状态管理器接口
 */
public interface DisplayManager extends BaseManager {
    void setDisplayMode(int msgCode, boolean isScrollUp, boolean reset);

    int getDisplayMode();
}
