package com.lanmerio.ypcommondefinemodule.contract;

/**
 * desc   : 任务管理器接口
 */
public interface TaskManager extends BaseManager {

}
