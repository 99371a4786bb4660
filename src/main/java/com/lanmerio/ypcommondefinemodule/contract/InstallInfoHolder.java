/*
 * Managed presenter with read-only access to one InstallExtraInfoModel; InstallInfoPresenter adds
 * setters and referrer info.
 */
package com.lanmerio.ypcommondefinemodule.contract;

import com.lanmerio.ypcommondefinemodule.model.InstallExtraInfoModel;

/**
 * desc   : 安装信息持有者接口
 *          定义获取安装信息的操作，继承 ManagedPresenter
 */
public interface InstallInfoHolder extends ManagedPresenter {
    InstallExtraInfoModel getInstallInfo();
}
