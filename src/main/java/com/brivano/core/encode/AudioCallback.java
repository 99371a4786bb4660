/*
 * Receives each encoded audio chunk produced by an audio encoder.
 */
package com.brivano.core.encode;

/**
 * 音频输出
 */
public interface AudioCallback {

    void audioEncodeCallback(byte[] data);

}
