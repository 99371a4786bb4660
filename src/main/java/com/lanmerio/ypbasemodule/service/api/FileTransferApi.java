/*
 * Uploads an image as a multipart form part, and downloads files into a File through a
 * caller-supplied DownloadCallback. The upload follows the same envelope-to-callback mapping as
 * the other api classes, but uses -1 as the code for a thrown error. Both download methods share
 * one static ten-thread pool wrapped as an RxJava Scheduler. The request, the byte-stream
 * extraction and callback.convert run on that pool; the File is then handed to callback.onSuccess
 * on the Android main thread. Errors go through FileDownloadCallback before the download URL is
 * sent to Report185Sender. createDownloadPath builds a fresh cache path that callers can write
 * into.
 */
package com.lanmerio.ypbasemodule.service.api;

import android.content.Context;

import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.Report185Sender;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.model.UploadImageModel;
import com.lanmerio.ypnetmodule.ApiClient;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;
import com.lanmerio.ypnetmodule.download.DownloadCallback;
import com.lanmerio.ypnetmodule.download.FileDownloadCallback;
import com.lanmerio.ypnetmodule.scheduler.IoMainTransformer;
import com.lanmerio.ypnetmodule.params.HeaderManager;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 文件传输相关 api
 */
public class FileTransferApi {
    public static ApiClient api = ApiClient.getInstance();
    /**
     * 下载线程池
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(10);
    /**
     * 下载 scheduler
     */
    private static Scheduler scheduler = Schedulers.from(executor);
    /**
     * 上传文件(图片)
     *
     * @param filePath 图片路径
     * @param callback 上传图片 callback
     */
    public static void uploadImage(final String filePath, final ResponseCallback<UploadImageModel> callback) {
        String token = AppUtils.getToken(ManagerHolder.getRegistry().getCurrent());
        // The token is written into HeaderManager under the key "token" before the request is
        // built, and is also passed to uploadFile as an argument.
        HeaderManager.getInstance().put("token", token);
        File file = new File(filePath);
        // If the path does not exist, no request is made and neither callback method is invoked.
        if (file != null && file.exists()) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The form field name is uploadFile and the part's filename is the last path segment,
            // so /sdcard/a/b.jpg is sent as b.jpg.
            MultipartBody.Part filePart = MultipartBody.Part.createFormData("uploadFile", file.getName(), requestBody);
            api.getService().uploadFile(token, filePart)
                    .compose(new IoMainTransformer<>())
                    .subscribe(apiResponse -> {
                        if (apiResponse.isSuccess()) {
                            callback.onSuccess(apiResponse.getData());
                        } else {
                            callback.onFailure(apiResponse.getCode(), apiResponse.getMessage());
                        }
                    }, throwable -> {
                        callback.onFailure(-1, "");
                        Report185Sender.send(ApiClient.baseUrl + "/upload/uploadFile");
                    });
        }
    }

    /**
     * 下载文件
     *
     * @param url 下载地址
     */
    public static void downloadFile(final String url, final DownloadCallback<File> callback) {
        // In RxJava the subscribeOn closest to the source sets where the request is subscribed, so
        // the call starts on the download pool; convert then reads the stream on that pool too.
        api.getService().downloadFile(url)
                .subscribeOn(scheduler)
                .observeOn(scheduler)
                .map(responseBody -> responseBody.byteStream())
                .observeOn(scheduler)
                .map(inputStream -> callback.convert(inputStream))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext((Consumer<File>) file -> callback.onSuccess(file))
                .compose(new IoMainTransformer<>())
                .subscribe(new FileDownloadCallback<File>(callback) {
                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs first so the caller's callback sees the error, and
                        // then the raw download url itself is reported rather than a baseUrl path.
                        super.onError(e);
                        Report185Sender.send(url);
                    }
                });

    }

    public static String createDownloadPath() {
        Context context = ManagerHolder.getContext();
        // The name joins the current milliseconds with a random int from 0 to 99, such as
        // _download_<millis>_42, so two calls in the same millisecond clash only if the random
        // parts match. Only the path is returned; no directory is created here.
        File dir = new File(context.getCacheDir().getAbsolutePath(), "_download_" + System.currentTimeMillis() + "_" + ((int) (Math.random()*100)));
        return dir != null ? dir.getAbsolutePath() : "";
    }

    /**
     * 下载文件
     *
     * @param url 下载地址
     */
    public static void downloadFileAlternate(final String url, final DownloadCallback<File> callback) {
        // This is the same pipeline as downloadFile, except that the request goes through
        // downloadFileNoCache.
        api.getService().downloadFileNoCache(url)
                .subscribeOn(scheduler)
                .observeOn(scheduler)
                .map(responseBody -> responseBody.byteStream())
                .observeOn(scheduler)
                .map(inputStream -> callback.convert(inputStream))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext((Consumer<File>) file -> callback.onSuccess(file))
                .compose(new IoMainTransformer<>())
                .subscribe(new FileDownloadCallback<File>(callback) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Report185Sender.send(url);
                    }
                });
    }

}
