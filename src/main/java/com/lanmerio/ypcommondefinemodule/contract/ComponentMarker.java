package com.lanmerio.ypcommondefinemodule.contract;

/**
 * desc   : 组件标记接口（空接口，用于类型标识）
 */
public interface ComponentMarker {
    // 空接口，无需实现方法，仅用于类型区分
}
