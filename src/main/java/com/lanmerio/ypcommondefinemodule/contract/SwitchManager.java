/*
 * Manager holding collapsed and expanded states; each setter returns a boolean result and each
 * state has its own getter.
 */
package com.lanmerio.ypcommondefinemodule.contract;

/**
 * desc   : 切换管理器接口，定义折叠/展开状态切换能力
 */
public interface SwitchManager extends BaseManager {
    boolean setCollapsed(boolean collapsed);

    boolean setExpanded(boolean expanded);

    boolean isCollapsed();

    boolean isExpanded();
}
