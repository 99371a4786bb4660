// Stand-in for the camera preview callback of the Aliyun recorder SDK (com.qu.preview.callback).
package com.qu.preview.callback;

import android.hardware.Camera;

import java.util.List;

public interface OnFrameCallBack {

    void onFrameBack(byte[] data, int width, int height, Camera.CameraInfo info);

    /**
     * Returns the preview size to use, or null to keep the recorder's choice.
     */
    Camera.Size onChoosePreviewSize(List<Camera.Size> sizes, Camera.Size preferred);

    void openFailed();
}
