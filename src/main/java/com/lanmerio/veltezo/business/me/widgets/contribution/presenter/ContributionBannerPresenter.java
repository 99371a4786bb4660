/*
 * Presents a publish banner by passing each model change straight to the view's bindModel. A tap
 * on the banner root only gets here after the base class's double-click filter lets it through. It
 * then reports whether the model is published and opens the model's card URL in the web view
 * route. Nothing is reported or opened while the model is null or its card URL is empty.
 */
package com.lanmerio.veltezo.business.me.widgets.contribution.presenter;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.business.me.widgets.contribution.ContributionPublishBanner;
import com.lanmerio.ypbasemodule.report.ReportCmd157;
import com.lanmerio.ypbasemodule.helper.UrlUtils;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.model.ContributionModel;

import java.text.DecimalFormat;

public class ContributionBannerPresenter extends ContributionPresenter<ContributionModel, ContributionPublishBanner> {

    private final String tag = getClass().getName();
    private static DecimalFormat decimalFormat = new DecimalFormat("0.00");

    public ContributionBannerPresenter(ContributionPublishBanner view) {
        super(view);
    }

    @Override
    void onModelChanged(ContributionModel model) {
        updateModel(model);
    }

    /**
     * The model is forwarded even when null, so the view decides how an empty state looks; only a
     * missing view skips binding.
     */
    void updateModel(ContributionModel model){
        ContributionPublishBanner view = getView();
        if(view != null){
            view.bindModel(model);
        }
    }

    @Override
    public void onViewClick(ContributionPublishBanner view) {
        AppLogger.debug(tag, "onViewClick");
        if(getModel() != null){
            String cardUrl = getModel().getCardUrl();
            if(!TextUtils.isEmpty(cardUrl)){
                // Reporting runs before navigation and only when there is a URL to open, so a tap
                // that leads nowhere sends no report.
                reportPublishState();
                ARouter.getInstance().build("/activity/webview")
                        .withString("field_url", UrlUtils.buildUrl(ManagerHolder.getContext(), cardUrl)).navigation();
            }
        }
    }

    /**
     * 上报点击的发布状态
     */
    private void reportPublishState(){
        if(getModel() != null){
            //发布状态
            String state = getModel().isPublish() ? "1" : "0";
            ReportCmd157 reportC157 = new ReportCmd157("31", state);
            reportC157.reportImmediatelly();
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onChildClick(View view) {

    }

    @Override
    public void release() {

    }

}
