// Stand-in for the Aliyun short-video SDK's recorder interface (com.aliyun.recorder.supply).
package com.aliyun.recorder.supply;

import android.graphics.Point;
import android.net.Uri;
import android.opengl.GLSurfaceView;

import com.aliyun.struct.common.VideoQuality;
import com.aliyun.struct.recorder.CameraType;
import com.aliyun.struct.recorder.FlashType;
import com.aliyun.struct.recorder.MediaInfo;
import com.qu.preview.callback.OnFrameCallBack;

public interface AliyunIRecorder {

    void setDisplayView(GLSurfaceView view);

    void setOnFrameCallback(OnFrameCallBack callback);

    void setRecordCallback(RecordCallback callback);

    AliyunIClipManager getClipManager();

    void setMediaInfo(MediaInfo mediaInfo);

    void setOutputPath(String outputPath);

    void setRotation(int rotation);

    int getCameraCount();

    void setCamera(CameraType type);

    /**
     * Returns the type of the camera now in use.
     */
    int switchCamera();

    void setLight(FlashType type);

    void setZoom(float ratio);

    void setFocus(Point point);

    void setFocusMode(int mode);

    void setExposureCompensationRatio(float ratio);

    void setBeautyStatus(boolean enabled);

    void setBeautyLevel(int level);

    void setGop(int gop);

    void setVideoQuality(VideoQuality quality);

    void startPreview();

    void stopPreview();

    void startRecording();

    void stopRecording();

    void cancelRecording();

    void finishRecording();

    /**
     * Writes a project file for the editor naming the finished recording.
     */
    Uri finishRecordingForEdit();

    void destroy();
}
