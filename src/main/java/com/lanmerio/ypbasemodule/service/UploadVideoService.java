/*
 * Uploads a recorded video to an OSS bucket with a resumable upload, then publishes it through the
 * app's HTTP API, and afterwards moves on to the next queued entry in the user's saved list of
 * unfinished uploads. onStartCommand fills the video fields from the intent or from a saved entry
 * and requests a signature (request id 3). onResponse passes the returned STS credentials to
 * startOssUpload, which runs resumableUpload on a new thread, and the OSS success callback calls
 * publishVideo (request id 5). The fields hold the current video and are shared by every step,
 * while the unfinished list is reloaded from storage and saved back per user id around each status
 * change. Each failure posts progress events and stops the service.
 */
package com.lanmerio.ypbasemodule.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.umeng.analytics.MobclickAgent;
import com.lanmerio.ypcommondefinemodule.config.StoragePaths;
import com.lanmerio.ypcommondefinemodule.event.PublishVideoProgressEvent;
import com.lanmerio.veltezo.event.UploadSuccessEvent;
import com.lanmerio.ypcommondefinemodule.event.UploadVideoProgressEvent;
import com.lanmerio.ypcommondefinemodule.model.PublishModel;
import com.lanmerio.ypcommondefinemodule.model.UnfinishVideoUploadModel;
import com.lanmerio.ypcommondefinemodule.model.VideoSignatureModel;
import com.lanmerio.veltezo.model.VodModel;
import com.lanmerio.ypbasemodule.push.LogUtils;
import com.lanmerio.ypbasemodule.push.RequestParams;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;
import com.lanmerio.ypbasemodule.push.HttpRequest;
import com.lanmerio.veltezo.utils.CommonUtils;
import com.lanmerio.ypbasemodule.helper.JsonUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements HttpCallback so that both the signature response and the publish response come back
 * to onResponse, where they are told apart by their request id.
 */
public class UploadVideoService extends Service implements HttpRequest.HttpCallback {
    /**
     * oss
     */
    private OSS ossClient;
    /**
     * Kept so that onDestroy can cancel an upload that is still in flight.
     */
    private OSSAsyncTask uploadTask;

    /**
     * 视频信息
     */
    private String videoFilePath;
    private String videoTitle;
    private String imgUrl;
    private boolean isOriginal;
    private String category;
    private String userId;

    /**
     * In-memory copy of the user's saved unfinished uploads; the OSS callbacks reload it from
     * storage before they edit a status, so they work on the current saved state before writing it
     * back.
     */
    private List<UnfinishVideoUploadModel> unfinishedUploads = new ArrayList<>();

    /**
     * 新上传
     */
    private boolean isNew = true;


    /**
     * Last upload percentage posted, kept as a string; used to throttle progress events and reset
     * to "0" at 100 so the next file starts from zero.
     */
    private String lastProgress = "0";//上传进度
    private String fileName;
    private String videoTime;
    private String videoCutMd5;
    private String videoMd5;
    private String musicName;
    private int musicId;
    /**
     * Set only when the OSS upload succeeds; the publish response uses it to delete the local file
     * and find its saved entry.
     */
    private String uploadFilePath;
    private String activityId;

    private final String TAG = getClass().getName();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only ever started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without an intent there is nothing to upload, so the service stops and asks not to be
        // restarted.
        if (intent == null) {
            stopService();
            return START_NOT_STICKY;
        }

        videoFilePath = intent.getStringExtra("key_video_file_path");
        videoTitle = intent.getStringExtra("key_video_title");
        imgUrl = intent.getStringExtra("key_img_url");
        // Defaults when an extra is absent: original is true, isNew is true, and musicId -999
        // marks a video with no music.
        isOriginal = intent.getBooleanExtra("key_is_original", true);
        category = intent.getStringExtra("key_category");
        // The user id keys the saved unfinished list, so every load and save in this class goes
        // through it.
        userId = (String) PrefsHelper.loadPref(this, "key_user_id", "");
        isNew = intent.getBooleanExtra("key_is_new", true);
        unfinishedUploads = ActivityUtils.loadUnfinishedUploads(this, userId);
        videoTime = intent.getStringExtra("key_video_time");
        fileName = intent.getStringExtra("key_video_file_name");
        videoCutMd5 = intent.getStringExtra("key_video_cut_md5");
        videoMd5 = intent.getStringExtra("key_video_md5");
        musicName = intent.getStringExtra("key_video_music_name");
        musicId = intent.getIntExtra("key_video_music_id", -999);
        activityId = intent.getStringExtra("key_activity_id_for_upload");
        // The newer pages only send the index of the saved entry to upload.
        int index = intent.getIntExtra("key_upload_current_index", -1);
        // The saved entry is used only when no file path came in the intent and the index is in
        // range; for example, index 2 with three saved entries loads entry 2, while index 3 is
        // ignored and the path stays null.
        if (videoFilePath == null && index >= 0 && index < unfinishedUploads.size()) {
            UnfinishVideoUploadModel entry = unfinishedUploads.get(index);
            videoFilePath = entry.getFilePath();
            videoTitle = entry.getTitle();
            imgUrl = entry.getCoverUrl();
            isOriginal = entry.isOriginal();
            category = entry.getCategory();
            // A saved object name means a resumable upload was already started, so isNew is false
            // only when that name is present.
            isNew = TextUtils.isEmpty(entry.getFileName());
            videoTime = entry.getVideoTime();
            fileName = entry.getFileName();
            videoCutMd5 = entry.getVideoCutMd5();
            videoMd5 = entry.getVideoMd5();
            musicName = entry.getMusicName();
            // An empty music id becomes -999; any other value is parsed as an int, and a
            // non-numeric string throws NumberFormatException.
            musicId = TextUtils.isEmpty(entry.getMusicId()) ? -999 : Integer.parseInt(entry.getMusicId());
            activityId = entry.getActivityId();
        }
        LogUtils.log(TAG,"onStartCommand activityId:"+activityId);
        // The signature comes back asynchronously through onResponse, which starts the OSS upload.
        requestVideoSignature(isNew);
        // If the process is killed, the system restarts the service with the same intent, so the
        // upload is started again from the intent data.
        return START_REDELIVER_INTENT;
    }

    /**
     * Records whether this is a new upload and sends the token-only signature request with id 3.
     */
    private void requestVideoSignature(boolean isNew) {
        this.isNew = isNew;
        String token = AppUtils.getToken(this);
        HttpRequest.get(this, 3,
                RequestParams.create().put("token", token).build(), this,false);
    }

    /**
     * Used when chaining to the next queued entry: it overwrites the current-video fields before
     * the signature request, because startOssUpload and publishVideo read those fields and not
     * their arguments. The original flag, music and activity id are not parameters, so the caller
     * sets them first.
     */
    private void requestSignatureWithParams(boolean isNew, String videoTitle, String imgUrl, String category, String fileName, String videoFilePath, String videoMd5, String videoCutMd5) {
        this.isNew = isNew;
        this.videoTitle = videoTitle;
        this.imgUrl = imgUrl;
        this.category = category;
        this.fileName = fileName;
        this.videoFilePath = videoFilePath;
        this.videoMd5 = videoMd5;
        this.videoCutMd5 = videoCutMd5;

        String token = AppUtils.getToken(this);
        HttpRequest.get(this, 3,
                RequestParams.create().put("token", token).build(), this, false);
    }

    /**
     * 断点续传上传文件
     *
     * @param bucketName 空间名称
     * @param fileName   断点续传的文件名称
     * @param filePath   上传的文件路径
     */
    public void resumableUpload(OSS oss, String bucketName, final String filePath, String fileName, String fileId) {
        // Stores the path being uploaded; it is cleared again on success.
        PrefsHelper.savePref(this, "key_upload_file_path", filePath);
        int i = 0;
        // Finds the saved entry for this path, records the object name and sets the queued status.
        // An entry that already has a file id keeps it, and that id replaces the one from the new
        // signature, so a resumed upload stays tied to the id of its first attempt. With no
        // matching entry, the signature's id is used and the unchanged list is saved.
        while (i < unfinishedUploads.size()) {
            if (unfinishedUploads.get(i).getFilePath().equals(filePath)) {
                unfinishedUploads.get(i).setFileName(fileName);
                unfinishedUploads.get(i).setStatus("\u6392\u961f\u4e2d");
                if (TextUtils.isEmpty(unfinishedUploads.get(i).getFileId())) {
                    unfinishedUploads.get(i).setFileId(fileId);
                } else {
                    fileId = unfinishedUploads.get(i).getFileId();
                }
                break;
            }
            i++;
        }
        ActivityUtils.saveUnfinishedUploads(this, userId, unfinishedUploads);
        // The record directory holds the SDK's resumable-upload checkpoints, which let a retry
        // continue from the parts already sent.
        File recordDir = new File(StoragePaths.ossRecordDir);
        // 要保证目录存在，如果不存在则主动创建
        if (!recordDir.exists()) {
            recordDir.mkdirs();
        }
        // 创建断点续传请求
        ResumableUploadRequest request = null;
        try {
            request = new ResumableUploadRequest(bucketName, fileName, filePath, StoragePaths.ossRecordDir);
        } catch (Exception e) {
            // If the request cannot be built, the service stops without posting events or changing
            // any saved status.
            stopService();
            return;
        }

        // Each part is 1 * 1024 * 1000 = 1,024,000 bytes.
        request.setPartSize(1 * 1024 * 1000);
        // The file id is wrapped in a VodModel, serialized to JSON, Base64-encoded and attached as
        // x-oss-notification user metadata, which ties the stored object to this file id.
        VodModel vodModel = new VodModel();
        VodModel.VodEntity vodEntity = new VodModel.VodEntity();
        vodEntity.setUserData(fileId);
        vodModel.setVod(vodEntity);
        ObjectMetadata metadata = new ObjectMetadata();
        String base64 = CommonUtils.encodeBase64(JsonUtils.toJson(vodModel));
        metadata.addUserMetadata("x-oss-notification", base64);
        Log.e("base64", base64);
        request.setMetadata(metadata);
        // 设置上传过程回调
        request.setProgressCallback(new OSSProgressCallback<ResumableUploadRequest>() {
            @Override
            public void onProgress(ResumableUploadRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                // For example, 3,500,000 of 10,000,000 bytes gives 35.0, which is formatted as
                // "35".
                NumberFormat numberFormat = NumberFormat.getInstance();
                //不保留小数
                numberFormat.setMaximumFractionDigits(0);
                String result = numberFormat.format((float) currentSize / (float) totalSize * 100);
                // This flag stays true while progress arrives and is set back to false on success
                // or failure.
                PrefsHelper.savePref(UploadVideoService.this, "key_is_upload", true);
                // Posts only after a gain of at least 2 points or at 100; from "34", a value of
                // "35" is skipped and "36" is posted. Publish progress maps the upload into the
                // 70–100 range, so 50 gives (int) (0.3 * 50) + 70 = 85.
                if (Integer.valueOf(result) - Integer.valueOf(lastProgress) >= 2 || result.equals("100")) {
                    EventBus.getDefault().post(new UploadVideoProgressEvent(result, filePath));
                    EventBus.getDefault().post(new PublishVideoProgressEvent(0, 0, (int)(0.3 * Integer.valueOf(result)) + 70));
                    lastProgress = result;
                    if (result.equals("100")) {
                        lastProgress = "0";
                    }
                }
            }

        });
        // A final copy is needed for the callbacks, because the fileId parameter may have been
        // reassigned above.
        final String currentFileId = fileId;
        uploadTask = oss.asyncResumableUpload(request, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
            @Override
            public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                Log.d("resumableUpload", "success!");
                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());
                PrefsHelper.savePref(UploadVideoService.this, "key_is_upload", false);
                PrefsHelper.savePref(UploadVideoService.this, "key_upload_file_path", "");
                // Reloads the list and clears this file's object name, so the entry no longer
                // counts as a resumable upload; the entry itself stays until publishing succeeds.
                unfinishedUploads.clear();
                unfinishedUploads.addAll(ActivityUtils.loadUnfinishedUploads(UploadVideoService.this, userId));
                for (int j = 0; j < unfinishedUploads.size(); j++) {
                    if (filePath.equals(unfinishedUploads.get(j).getFilePath())) {
                        unfinishedUploads.get(j).setFileName("");
                        break;
                    }
                }
                ActivityUtils.saveUnfinishedUploads(UploadVideoService.this, userId, unfinishedUploads);
                uploadFilePath = filePath;
                // Reports the upload as fully done before the publish request starts.
                EventBus.getDefault().post(new PublishVideoProgressEvent(0, 100, 100));

                // Only an http cover URL is converted and sent; anything else is published with an
                // empty cover.
                if (imgUrl != null && imgUrl.startsWith("http")) {
                    publishVideo(currentFileId, videoTitle, CommonUtils.convertCoverUrl(imgUrl), isOriginal, category, videoMd5, videoCutMd5, musicName, musicId);
                } else {
                    publishVideo(currentFileId, videoTitle, "", isOriginal, category, videoMd5, videoCutMd5, musicName, musicId);
                }
            }

            @Override
            public void onFailure(ResumableUploadRequest request, ClientException clientException, ServiceException serviceException) {
                // On failure the upload flag is reset, -100 and -2 are posted as failure markers,
                // and the matching saved entry gets the failure status before the service stops.
                PrefsHelper.savePref(UploadVideoService.this, "key_is_upload", false);
                EventBus.getDefault().post(new UploadVideoProgressEvent("-100", filePath));
                EventBus.getDefault().post(new PublishVideoProgressEvent(0, -2, 0));
                LogUtils.log("jdoe", "onFailure, \u6240\u6709\u5f85\u4e0a\u4f20\u7684\u72b6\u6001\u90fd\u6539\u4e3a \u7f51\u7edc\u4e2d\u65ad");
                unfinishedUploads.clear();
                unfinishedUploads.addAll(ActivityUtils.loadUnfinishedUploads(UploadVideoService.this, userId));
                for (int j = 0; j < unfinishedUploads.size(); j++) {
                    if (filePath.equals(unfinishedUploads.get(j).getFilePath())) {
                        unfinishedUploads.get(j).setStatus("\u7f51\u7edc\u4e2d\u65ad");
                        break;
                    }
                }
                ActivityUtils.saveUnfinishedUploads(UploadVideoService.this, userId, unfinishedUploads);
                // Reporting is wrapped so that an exception while logging or reporting cannot
                // prevent the stopService call below.
                try {
                    // 请求异常
                    if (clientException != null) {
                        // 本地异常如网络异常等
                        clientException.printStackTrace();
                        MobclickAgent.reportError(UploadVideoService.this, "member_id=" + userId + "\u4e0a\u4f20\u7f51\u7edc\u5f02\u5e38" + clientException.toString());

                    }
                    if (serviceException != null) {
                        // 服务异常
                        Log.e("ErrorCode", serviceException.getErrorCode());
                        Log.e("RequestId", serviceException.getRequestId());
                        Log.e("HostId", serviceException.getHostId());
                        Log.e("RawMessage", serviceException.getRawMessage());
                        MobclickAgent.reportError(UploadVideoService.this, "member_id=" + userId + "\u4e0a\u4f20\u670d\u52a1\u5f02\u5e38" + "code=" + serviceException.getErrorCode()
                                + "req_id=" + serviceException.getRequestId() + "host_id=" + serviceException.getHostId() + "raw_msg=" + serviceException.getRawMessage());

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                stopService();
            }
        });
    }

    /**
     * 发布视频
     */
    private void publishVideo(String fileId, String title, String coverImage, boolean isOriginal,
                              String category, String videoMd5, String videoCutMd5, String musicName, int musicId) {
        // The user's category is sent as "tags" while "category" is fixed at "30"; an empty tag or
        // music name is sent as "". The response returns to onResponse as id 5.
        String token = AppUtils.getToken(this);
        RequestParams params = RequestParams.create().put("token", token).put("file_id", fileId)
                .put("title", title).put("cover_image", coverImage)
                .put("original_md5", videoMd5).put("compress_md5", videoCutMd5)
                .put("is_original", isOriginal ? 1 : 0).put("tags", TextUtils.isEmpty(category) ? "" : category).put("category", "30").put("music_id", musicId).put("music_name", TextUtils.isEmpty(musicName) ? "" : musicName);
        LogUtils.log("jdoe","publish activity id:"+activityId);
        // The activity id is added only when it is present, so videos outside an activity are
        // posted without that key.
        if (!TextUtils.isEmpty(activityId)) {
            params.put("activity_id",activityId);
        }
        HttpRequest.post(this, 5,
                params.build(), this,false);
    }

    @Override
    public void onResponse(boolean success, int errno, int mark, String message, Object data) {
        // Marks 3 and 5 match the request ids passed to HttpRequest.get and HttpRequest.post.
        if (mark == 3) {
            //视频签名
            if (success && errno == 0) {
                // data is cast to VideoSignatureModel, so a successful id-3 response must carry
                // that type.
                VideoSignatureModel model = (VideoSignatureModel) data;
                startOssUpload(model);
            } else {
                // A failed signature posts the -2 failure marker, and the reloaded list marks the
                // current file's entry with the failure status. TextUtils.equals also accepts a
                // null path here.
                EventBus.getDefault().post(new PublishVideoProgressEvent(0, -2, 0));
                unfinishedUploads.clear();
                unfinishedUploads.addAll(ActivityUtils.loadUnfinishedUploads(UploadVideoService.this, userId));
                for (int j = 0; j < unfinishedUploads.size(); j++) {
                    // Only the stored entry for the current file receives the failure status.
                    if (TextUtils.equals(videoFilePath, unfinishedUploads.get(j).getFilePath())) {
                        unfinishedUploads.get(j).setStatus("\u7f51\u7edc\u4e2d\u65ad");
                        break;
                    }
                }
                LogUtils.log("jdoe", "onReponse, \u6240\u6709\u5f85\u4e0a\u4f20\u7684\u72b6\u6001\u90fd\u6539\u4e3a \u7f51\u7edc\u4e2d\u65ad");
                ActivityUtils.saveUnfinishedUploads(UploadVideoService.this, userId, unfinishedUploads);
                stopService();
            }
        } else if (mark == 5) {
            //视频发布
            if (success && errno == 0) {
                // After publishing, the local file is deleted and its saved entry is removed; the
                // list is saved only when an entry matched.
                CommonUtils.deleteFile(uploadFilePath);
                int i = 0;
                while (i < unfinishedUploads.size()) {
                    if (unfinishedUploads.get(i).getFilePath().equals(uploadFilePath)) {
                        unfinishedUploads.remove(i);
                        ActivityUtils.saveUnfinishedUploads(this, userId, unfinishedUploads);
                        break;
                    }
                    i++;
                }
                // Listeners receive the publish result, and "101", one past 100, signals that the
                // file is published and not just uploaded.
                EventBus.getDefault().post(new UploadSuccessEvent((PublishModel) data));
                EventBus.getDefault().post(new UploadVideoProgressEvent("101", uploadFilePath));
                // The runnable runs after 5000 ms on the Looper of the thread that called
                // onResponse.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        // Picks the first entry with the queued status set in resumableUpload. It
                        // copies the original flag, music and activity id into the fields, because
                        // requestSignatureWithParams does not take them, and it resumes when the
                        // entry has an object name or starts a new upload when it does not. An
                        // empty list stops the service.
                        if (!unfinishedUploads.isEmpty() || unfinishedUploads.size() > 0) {
                            for (int i = 0; i < unfinishedUploads.size(); i++) {
                                if (unfinishedUploads.get(i).getStatus().equals("\u6392\u961f\u4e2d")) {
                                    UnfinishVideoUploadModel entry = unfinishedUploads.get(i);
                                    isOriginal = entry.isOriginal();
                                    musicName = entry.getMusicName();
                                    musicId = TextUtils.isEmpty(entry.getMusicId()) ? -999 : Integer.parseInt(entry.getMusicId());
                                    activityId = entry.getActivityId();
                                    if (!TextUtils.isEmpty(unfinishedUploads.get(i).getFileName())) {
                                        requestSignatureWithParams(false, unfinishedUploads.get(i).getTitle(),
                                                unfinishedUploads.get(i).getCoverUrl(), unfinishedUploads.get(i).getCategory(),
                                                unfinishedUploads.get(i).getFileName(), unfinishedUploads.get(i).getFilePath(), unfinishedUploads.get(i).getVideoMd5(), unfinishedUploads.get(i).getVideoCutMd5());
                                    } else {
                                        requestSignatureWithParams(true, unfinishedUploads.get(i).getTitle(),
                                                unfinishedUploads.get(i).getCoverUrl(), unfinishedUploads.get(i).getCategory(),
                                                "", unfinishedUploads.get(i).getFilePath(), unfinishedUploads.get(i).getVideoMd5(), unfinishedUploads.get(i).getVideoCutMd5());
                                    }
                                    break;
                                }
                            }
                        } else {
                            stopService();
                        }
                    }
                }, 5000);
            } else {
                // A failed publish still posts UploadSuccessEvent with whatever data came back,
                // then the failure markers, and then stops.
                EventBus.getDefault().post(new UploadSuccessEvent((PublishModel) data));
                EventBus.getDefault().post(new UploadVideoProgressEvent("-100", uploadFilePath));
                EventBus.getDefault().post(new PublishVideoProgressEvent(0, -2, 0));
                stopService();
            }
        }
    }

    /**
     * Builds an OSS client from the signature's STS credentials and endpoint. It uses 15 s
     * connection and socket timeouts, one concurrent request and at most two retries. The new
     * object key is path + file_id + ".mp4"; for example, "video/" and "abc" give "video/abc.mp4".
     */
    private void startOssUpload(final VideoSignatureModel model) {
        // 配置sts
        OSSStsTokenCredentialProvider ossTokenProvider = new OSSStsTokenCredentialProvider(
                model.getAccess_key_id(), model.getAccess_key_secret(), model.getSecurity_token());

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(1);
        conf.setMaxErrorRetry(2);
        OSSLog.enableLog();
        final String objectKey = model.getPath() + model.getFile_id() + ".mp4";
        ossClient = new OSSClient(getApplicationContext(), model.getEnd_point(), ossTokenProvider, conf);
        // The upload starts on its own thread, so onResponse returns at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 已有断点续传的文件名时沿用，否则使用新生成的对象名
                if (!TextUtils.isEmpty(fileName)) {
                    resumableUpload(ossClient, model.getBucket(), videoFilePath, fileName, model.getFile_id());
                } else {
                    resumableUpload(ossClient, model.getBucket(), videoFilePath, objectKey, model.getFile_id());
                }
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any in-flight OSS upload when the service is destroyed.
        if (uploadTask != null) {
            uploadTask.cancel();
        }
        stopService();
    }

    /**
     * Every ending path in this class goes through here, so each stop is logged before stopSelf.
     */
    private void stopService() {
        LogUtils.log(TAG, "stopSelf");
        stopSelf();
    }
}
