package com.lanmerio.ypcommondefinemodule.contract;

import com.lanmerio.ypcommondefinemodule.interfaces.WatchTaskConfig;

public interface WatchProgressPresenter extends ManagedPresenter {
    // 绑定观看进度视图
    void attachView(WatchTaskConfig view);
}
