// Stand-in for the short-video SDK's audio encoder contract (com.brivano.core.encode), as its two
// in-tree encoders implement it.
package com.brivano.core.encode;

public interface MediaAudioBase {

    void setAudioCallback(AudioCallback callback);

    boolean startEncode(int sampleRate, int channelCount, int bitrate);

    void stopEncode();

    void encodeAudio(byte[] pcm);

    void release();
}
