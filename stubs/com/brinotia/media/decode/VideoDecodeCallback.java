// Stand-in for the media SDK's decoder callback (com.brinotia.media.decode).
package com.brinotia.media.decode;

public interface VideoDecodeCallback {

    /**
     * True to take the raw H.264 (SPS, PPS, then samples) instead of decoded frames.
     */
    boolean decodeInterceptor();

    void videoDecodeCallback(byte[] data, int size, long pts);
}
