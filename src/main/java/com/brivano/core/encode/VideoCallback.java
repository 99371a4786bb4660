/*
 * Receives each encoded chunk, config block or frame, as a byte array.
 */
package com.brivano.core.encode;

public interface VideoCallback {
    // 视频回调
    void videoEncodeCallback(byte[] videoBytes);
}
