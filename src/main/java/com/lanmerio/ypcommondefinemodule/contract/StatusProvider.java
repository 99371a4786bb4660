/*
 * Exposes a readiness flag together with an int status code.
 */
package com.lanmerio.ypcommondefinemodule.contract;

/**
 * desc   : 状态提供者接口，定义状态查询方法
 */
public interface StatusProvider {
    boolean isReady();
    
    int getStatus();
}
