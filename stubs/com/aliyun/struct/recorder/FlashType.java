// Stand-in for the Aliyun short-video SDK's FlashType (com.aliyun.struct.recorder), with the camera
// flash mode each stands for.
package com.aliyun.struct.recorder;

import android.hardware.Camera;

public enum FlashType {
    ON(Camera.Parameters.FLASH_MODE_ON), OFF(Camera.Parameters.FLASH_MODE_OFF), TORCH(Camera.Parameters.FLASH_MODE_TORCH);

    private final String mode;

    FlashType(String mode) {
        this.mode = mode;
    }

    public String getMode() {
        return mode;
    }
}
