// Stand-in for the short-video SDK's audio settings (com.brivano.core.audio): 44.1 kHz mono AAC by
// default.
package com.brivano.core.audio;

public class AudioSetting {

    private int sampleRate = 44100;
    private int channelCount = 1;
    private int bitRate = 64000;

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    public int getBitRate() {
        return bitRate;
    }
}
