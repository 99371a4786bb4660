package com.lanmerio.ypcommondefinemodule.contract;

/**
 * desc   : 按钮宿主接口
 *          继承 ViewHost，同时提供按钮状态控制能力
 */
public interface ButtonHost extends ViewHost {
    // 设置按钮状态（启用/禁用）
    void setButtonEnable(boolean enable);
}
