package com.lanmerio.ypcommondefinemodule.contract;

/**
 * desc   : 状态管理器接口
 */
public interface StateManager extends BaseManager {

}
