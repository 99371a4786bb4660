// Stand-in for the Aliyun short-video SDK's CameraType (com.aliyun.struct.recorder): the type is the
// android.hardware.Camera facing value.
package com.aliyun.struct.recorder;

import android.hardware.Camera;

public enum CameraType {
    BACK(Camera.CameraInfo.CAMERA_FACING_BACK), FRONT(Camera.CameraInfo.CAMERA_FACING_FRONT);

    private final int type;

    CameraType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
