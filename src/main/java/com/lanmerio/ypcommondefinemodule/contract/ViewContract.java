package com.lanmerio.ypcommondefinemodule.contract;

/**
 * desc   : View 基接口
 *          泛型 P：绑定的 Presenter 类型（必须是 BasePresenter 的子类）
 */
public interface ViewContract<P extends BasePresenter> {
    // 空实现，仅作为类型约束使用
}
