/*
 * Encodes PCM through the native encoder behind SVAudioEncodeJni, using a handle created in the
 * constructor. Each encodeAudio call hands the native result directly to the callback. release
 * frees the native object and zeroes the handle.
 */
package com.brivano.core.encode;

import com.brivano.core.jni.SVAudioEncodeJni;

/**
 * 软编
 */
public final class MediaAudioEncoderSw implements MediaAudioBase {

    private long mEncodeObject = 0;
    private AudioCallback mAudioCallback;

    public MediaAudioEncoderSw() {
        mEncodeObject = SVAudioEncodeJni.INSTANCE.create();
    }

    @Override
    public void setAudioCallback(AudioCallback callback) {
        this.mAudioCallback = callback;
    }

    @Override
    public boolean startEncode(int sampleRate, int channelCount, int bitrate) {
        SVAudioEncodeJni.INSTANCE.start(mEncodeObject, sampleRate, channelCount, bitrate);
        // Reports success without checking the native start.
        return true;
    }

    @Override
    public void stopEncode() {
        SVAudioEncodeJni.INSTANCE.stop(mEncodeObject);
    }

    @Override
    public void encodeAudio(byte[] pcm) {
        byte[] data = SVAudioEncodeJni.INSTANCE.encode(mEncodeObject, pcm);
        if (mAudioCallback != null) {
            mAudioCallback.audioEncodeCallback(data);
        }
    }

    @Override
    public void release() {
        SVAudioEncodeJni.INSTANCE.release(mEncodeObject);
        mEncodeObject = 0;
    }

}
