/*
 * Managed presenter holding two InstallExtraInfoModel values, install info and referrer info. Each
 * has its own getter and setter, and both use the same model type.
 */
package com.lanmerio.ypcommondefinemodule.contract;

import com.lanmerio.ypcommondefinemodule.model.InstallExtraInfoModel;

/**
 * desc   : 安装信息 Presenter 接口
 *          定义获取/设置安装信息与推荐信息的操作
 */
public interface InstallInfoPresenter extends ManagedPresenter {
    InstallExtraInfoModel getInstallInfo();

    void setInstallInfo(InstallExtraInfoModel model);

    InstallExtraInfoModel getReferrerInfo();

    void setReferrerInfo(InstallExtraInfoModel model);
}
