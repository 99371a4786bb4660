// Part of the Aliyun short-video SDK stand-in (com.aliyun.recorder): records clips with
// android.hardware.Camera and android.media.MediaRecorder, one mp4 per clip, and joins them on
// finish. The preview goes to an off-screen texture (the SDK's GL preview, beauty and filters are
// not rebuilt); preview frames reach OnFrameCallBack.
package com.aliyun.recorder;

import android.content.Context;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.aliyun.common.utils.ProjectConfig;
import com.aliyun.common.utils.VideoFiles;
import com.aliyun.recorder.supply.AliyunIClipManager;
import com.aliyun.recorder.supply.AliyunIRecorder;
import com.aliyun.recorder.supply.RecordCallback;
import com.aliyun.struct.common.VideoQuality;
import com.aliyun.struct.recorder.CameraType;
import com.aliyun.struct.recorder.FlashType;
import com.aliyun.struct.recorder.MediaInfo;
import com.qu.preview.callback.OnFrameCallBack;

import java.io.File;
import java.io.IOException;
import java.util.List;

class CameraRecorder implements AliyunIRecorder {

    private static final String TAG = "CameraRecorder";
    private static final int FRAME_RATE = 30;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ClipManager clipManager = new ClipManager();
    private OnFrameCallBack frameCallBack;
    private RecordCallback recordCallback;
    private MediaInfo mediaInfo = new MediaInfo();
    private CameraType cameraType = CameraType.BACK;
    private VideoQuality quality = VideoQuality.HD;
    private String outputPath;
    private int rotation;
    private boolean beautyEnabled;
    private int beautyLevel;

    private Camera camera;
    private Camera.CameraInfo cameraInfo;
    private SurfaceTexture previewTexture;
    private MediaRecorder mediaRecorder;
    private String clipPath;
    private long clipStart;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mediaRecorder == null) {
                return;
            }
            long duration = SystemClock.elapsedRealtime() - clipStart;
            if (recordCallback != null) {
                recordCallback.onProgress(duration);
            }
            int max = clipManager.getMaxDuration();
            if (max > 0 && clipManager.getDuration() + duration >= max) {
                if (recordCallback != null) {
                    recordCallback.onMaxDuration();
                }
                stopRecording();
            } else {
                handler.postDelayed(this, 100);
            }
        }
    };

    CameraRecorder(Context context) {
        this.context = context;
    }

    @Override
    public void setDisplayView(GLSurfaceView view) {
        // the preview is not drawn on the view: the SDK's GL renderer is not rebuilt
    }

    @Override
    public void setOnFrameCallback(OnFrameCallBack callback) {
        this.frameCallBack = callback;
    }

    @Override
    public void setRecordCallback(RecordCallback callback) {
        this.recordCallback = callback;
    }

    @Override
    public AliyunIClipManager getClipManager() {
        return clipManager;
    }

    @Override
    public void setMediaInfo(MediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    @Override
    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    @Override
    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    @Override
    public int getCameraCount() {
        return Camera.getNumberOfCameras();
    }

    @Override
    public void setCamera(CameraType type) {
        if (type == null || type == cameraType) {
            return;
        }
        cameraType = type;
        if (camera != null) {
            stopPreview();
            startPreview();
        }
    }

    @Override
    public int switchCamera() {
        if (getCameraCount() > 1) {
            setCamera(cameraType == CameraType.BACK ? CameraType.FRONT : CameraType.BACK);
        }
        return cameraType.getType();
    }

    @Override
    public void setLight(FlashType type) {
        if (camera == null || type == null) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        List<String> modes = params.getSupportedFlashModes();
        if (modes != null && modes.contains(type.getMode())) {
            params.setFlashMode(type.getMode());
            camera.setParameters(params);
        }
    }

    @Override
    public void setZoom(float ratio) {
        if (camera == null) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        if (params.isZoomSupported()) {
            params.setZoom(Math.max(0, Math.min(params.getMaxZoom(), (int) (params.getMaxZoom() * ratio))));
            camera.setParameters(params);
        }
    }

    /**
     * Focuses the whole frame; the point is not used.
     */
    @Override
    public void setFocus(Point point) {
        if (camera == null) {
            return;
        }
        try {
            camera.autoFocus(null);
        } catch (RuntimeException e) {
            Log.w(TAG, "autoFocus failed", e);
        }
    }

    /**
     * 1 focuses continuously for video, any other value focuses on request.
     */
    @Override
    public void setFocusMode(int mode) {
        if (camera == null) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        String focus = mode == 1 ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO : Camera.Parameters.FOCUS_MODE_AUTO;
        List<String> modes = params.getSupportedFocusModes();
        if (modes != null && modes.contains(focus)) {
            params.setFocusMode(focus);
            camera.setParameters(params);
        }
    }

    /**
     * ratio 0..1 spans the camera's exposure compensation range.
     */
    @Override
    public void setExposureCompensationRatio(float ratio) {
        if (camera == null) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        int min = params.getMinExposureCompensation();
        int max = params.getMaxExposureCompensation();
        if (max > min) {
            params.setExposureCompensation(min + Math.round((max - min) * ratio));
            camera.setParameters(params);
        }
    }

    /**
     * Beauty is a GL filter of the SDK: kept, not applied.
     */
    @Override
    public void setBeautyStatus(boolean enabled) {
        beautyEnabled = enabled;
    }

    @Override
    public void setBeautyLevel(int level) {
        // The level is stored here but never read, so recorded frames show no beauty effect at any
        // level, whereas the SDK uses it as the strength of its beauty filter.
        beautyLevel = level;
    }

    @Override
    public void setGop(int gop) {
        // MediaRecorder picks its own key frame interval
    }

    @Override
    public void setVideoQuality(VideoQuality quality) {
        this.quality = quality;
    }

    @Override
    public void startPreview() {
        if (camera != null) {
            return;
        }
        try {
            int id = findCamera(cameraType.getType());
            camera = Camera.open(id);
            cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(id, cameraInfo);
            Camera.Parameters params = camera.getParameters();
            Camera.Size preferred = params.getPreferredPreviewSizeForVideo();
            Camera.Size chosen = frameCallBack == null ? null
                    : frameCallBack.onChoosePreviewSize(params.getSupportedPreviewSizes(), preferred);
            if (chosen == null) {
                chosen = preferred;
            }
            if (chosen != null) {
                params.setPreviewSize(chosen.width, chosen.height);
                camera.setParameters(params);
            }
            previewTexture = new SurfaceTexture(0);
            camera.setPreviewTexture(previewTexture);
            camera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera cam) {
                    if (frameCallBack != null && camera != null) {
                        Camera.Size size = camera.getParameters().getPreviewSize();
                        frameCallBack.onFrameBack(data, size.width, size.height, cameraInfo);
                    }
                }
            });
            camera.startPreview();
            if (recordCallback != null) {
                recordCallback.onInitReady();
            }
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "camera open failed", e);
            releaseCamera();
            if (frameCallBack != null) {
                frameCallBack.openFailed();
            }
        }
    }

    private int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void stopPreview() {
        if (mediaRecorder != null) {
            cancelRecording();
        }
        releaseCamera();
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (previewTexture != null) {
            previewTexture.release();
            previewTexture = null;
        }
    }

    /**
     * Each clip goes to its own file beside the output path; finishRecording joins them into it.
     */
    @Override
    public void startRecording() {
        if (mediaRecorder != null || camera == null || outputPath == null) {
            if (recordCallback != null) {
                recordCallback.onError(-1);
            }
            return;
        }
        clipPath = outputPath + ".part" + clipManager.getPartCount() + ".mp4";
        int width = mediaInfo.getVideoWidth() > 0 ? mediaInfo.getVideoWidth() : 720;
        int height = mediaInfo.getVideoHeight() > 0 ? mediaInfo.getVideoHeight() : 1280;
        try {
            camera.unlock();
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setCamera(camera);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // the camera records landscape: the output size is given long side first
            mediaRecorder.setVideoSize(Math.max(width, height), Math.min(width, height));
            mediaRecorder.setVideoFrameRate(FRAME_RATE);
            mediaRecorder.setVideoEncodingBitRate(quality.bitRate(width, height, FRAME_RATE));
            mediaRecorder.setOrientationHint(rotation);
            mediaRecorder.setOutputFile(clipPath);
            mediaRecorder.prepare();
            mediaRecorder.start();
            clipStart = SystemClock.elapsedRealtime();
            handler.postDelayed(progressTask, 100);
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "start recording failed", e);
            releaseRecorder();
            if (recordCallback != null) {
                recordCallback.onError(-2);
            }
        }
    }

    @Override
    public void stopRecording() {
        if (mediaRecorder == null) {
            return;
        }
        handler.removeCallbacks(progressTask);
        int duration = (int) (SystemClock.elapsedRealtime() - clipStart);
        boolean valid = true;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // stop right after start: no data was written
            valid = false;
        }
        releaseRecorder();
        if (valid) {
            clipManager.addPart(clipPath, duration);
        } else {
            new File(clipPath).delete();
        }
        if (recordCallback != null) {
            recordCallback.onComplete(valid, valid ? duration : 0);
        }
    }

    @Override
    public void cancelRecording() {
        if (mediaRecorder == null) {
            return;
        }
        handler.removeCallbacks(progressTask);
        try {
            mediaRecorder.stop();
        } catch (RuntimeException ignored) {
            // nothing recorded
        }
        releaseRecorder();
        new File(clipPath).delete();
    }

    private void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (camera != null) {
            try {
                camera.reconnect();
            } catch (IOException e) {
                Log.w(TAG, "camera reconnect failed", e);
            }
        }
    }

    /**
     * Joins the clips into the output path on a worker thread, then reports onFinish (or onError).
     */
    @Override
    public void finishRecording() {
        final List<String> parts = clipManager.getPaths();
        final String target = outputPath;
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                try {
                    ok = !parts.isEmpty() && VideoFiles.join(parts, target, null);
                } catch (IOException | RuntimeException e) {
                    Log.e(TAG, "join failed", e);
                    ok = false;
                }
                if (ok) {
                    for (String part : parts) {
                        new File(part).delete();
                    }
                    clipManager.clear();
                    clipManager.addPart(target, (int) VideoFiles.durationMs(target));
                }
                final boolean success = ok;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (recordCallback == null) {
                            return;
                        }
                        if (success) {
                            recordCallback.onFinish(target);
                        } else {
                            recordCallback.onError(-3);
                        }
                    }
                });
            }
        }, "recorder-finish").start();
    }

    @Override
    public Uri finishRecordingForEdit() {
        ProjectConfig project = new ProjectConfig();
        project.width = mediaInfo.getVideoWidth();
        project.height = mediaInfo.getVideoHeight();
        project.frameRate = FRAME_RATE;
        for (String path : clipManager.getPaths()) {
            project.clips.add(new ProjectConfig.Clip(path, 0, 0));
        }
        File file = new File(outputPath + ".json");
        try {
            project.write(file);
        } catch (IOException e) {
            Log.e(TAG, "project write failed", e);
        }
        return Uri.fromFile(file);
    }

    @Override
    public void destroy() {
        stopPreview();
        handler.removeCallbacksAndMessages(null);
        frameCallBack = null;
        recordCallback = null;
    }
}
