/*
 * Fetches the task URL model using the cached login token and hands the data, or the server's code
 * and message, to the callback.
 */
package com.lanmerio.veltezo.main.api;

import io.reactivex.functions.Consumer;

import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypcommondefinemodule.model.TaskUrlModel;
import com.lanmerio.ypnetmodule.ApiClient;
import com.lanmerio.ypnetmodule.ApiResponse;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;
import com.lanmerio.ypnetmodule.scheduler.IoMainTransformer;

/**
 * @name：TaskApi
 */
public class TaskApi {
    private static ApiClient service = ApiClient.getInstance();

    public static void getTaskUrl(ResponseCallback<TaskUrlModel> callback) {
        // The token comes from getCachedToken rather than from the application context as in the
        // other API classes.
        final String token = AppUtils.getCachedToken();
        service.getService()
                .getTaskUrl(token)
                .compose(new IoMainTransformer())
                .subscribe((Consumer<ApiResponse<TaskUrlModel>>) response ->{
                            if (response.isSuccess()) {
                                callback.onSuccess(response.getData());
                            } else {
                                callback.onFailure(response.getCode(), response.getMessage());
                            }

                        },
                        throwable -> callback.onFailure(-1, ""));

    }
}
