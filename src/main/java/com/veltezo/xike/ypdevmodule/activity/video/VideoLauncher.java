/*
 * Opens a video's detail page when only its video id is known. It builds a JSON request from the
 * session token and the id, signs it with ParamSigner, and sends it to FileTransferApi's file-id
 * query. On a successful reply, it passes the returned file id on to DetailLauncher. Any failed
 * reply, bad payload or request error shows an "error" toast.
 */
package com.veltezo.xike.ypdevmodule.activity.video;

import android.annotation.SuppressLint;
import android.app.Activity;

import io.reactivex.functions.Consumer;

import com.base.runtime.error.report.log.util.ExceptionLogger;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.DetailLauncher;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypbasemodule.service.api.FileTransferApi;
import com.lanmerio.ypcommondefinemodule.model.FileIdModel;
import com.lanmerio.ypnetmodule.ApiResponse;
import com.lanmerio.ypnetmodule.util.ParamSigner;
import com.lanmerio.ypnetmodule.scheduler.IoMainTransformer;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoLauncher {

    /**
     * 通过视频ID查询fileId后打开详情
     */
    @SuppressLint("CheckResult")
    public static void openVideoById(Activity activity, String fileId, boolean canGotoMore, String from) {

        JSONObject params = new JSONObject();
        try {
            params.put("token", AppUtils.getToken());
            // The parameter named fileId carries the video id here; the empty-string prefix sends
            // a null id as "null".
            params.put("video_id", "" + fileId);
        } catch (JSONException e) {
            // A JSON error is only logged; the request is still signed and sent with whatever
            // fields were added.
            ExceptionLogger.printStackTrace(e);
        }
        String sign = ParamSigner.sign(params);

        FileTransferApi.api.getService().queryVideoFileId(sign).compose(new IoMainTransformer())
                .subscribe((Consumer<ApiResponse>) apiResponse -> {
                    if (apiResponse.isSuccess()) {

                        try {
                            // The reply data is expected to be a FileIdModel; a wrong type or null
                            // data is caught below and shown as the same error toast.
                            FileIdModel fileIdModel = (FileIdModel) apiResponse.getData();
                            DetailLauncher.openDetail(activity, fileIdModel.getFileId(), canGotoMore, from);
                        } catch (Exception e) {
                            ToastUtils.show("error");
                        }
                    } else {
                        ToastUtils.show("error");
                    }
                }, throwable -> {
                    ToastUtils.show("error");
                });
    }

}
