/*
 * Fetches the user's contribution point difference with the stored auth token and hands the point
 * to a ResponseCallback, turning every outcome into onSuccess or onFailure.
 */
package com.lanmerio.veltezo.business.contribution.api;

import io.reactivex.functions.Consumer;

import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypcommondefinemodule.model.ContributionDiffModel;
import com.lanmerio.ypnetmodule.ApiClient;
import com.lanmerio.ypnetmodule.ApiResponse;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;
import com.lanmerio.ypnetmodule.scheduler.IoMainTransformer;

public class ContributionPointFetcher {

    public static final ApiClient netApi = ApiClient.getInstance();

    public static void fetchContributionPoint(ResponseCallback<Double> callBack)
    {
        netApi.getService()
                .getContributionDiff(AppUtils.getAuthToken(YPApp.getAppContext2()))
                .compose(new IoMainTransformer())
                .subscribe((Consumer<ApiResponse>) res -> {
                    if (res.isSuccess())
                    {
                        // Assumes that the data of a successful response is a
                        // ContributionDiffModel; only its point is passed on.
                        ContributionDiffModel diff = (ContributionDiffModel)res.getData();
                        double point = diff.getPoint();
                        callBack.onSuccess(point);
                    }
                    else
                    {
                        callBack.onFailure(res.getCode(),res.getMessage());
                    }
                }, error -> {
                    // Any error in the stream is reported with the fixed code -110 and an empty
                    // message; the Throwable itself is dropped.
                    callBack.onFailure(-110,"");
                });
    }

}
