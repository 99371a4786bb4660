package com.lanmerio.ypcommondefinemodule.contract;

/**
 * desc   : 上下文持有者接口，继承 ViewHost
 */
public interface ContextHolder extends ViewHost {
    // 无额外方法，通过继承 ViewHost 统一接口规范
}
