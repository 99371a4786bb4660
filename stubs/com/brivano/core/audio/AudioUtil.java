// Stand-in for the short-video SDK's audio helper (com.brivano.core.audio, a Kotlin object:
// INSTANCE): the recording buffer size the platform asks for, 16-bit PCM.
package com.brivano.core.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;

public final class AudioUtil {

    public static final AudioUtil INSTANCE = new AudioUtil();

    private AudioUtil() {
    }

    public int getRecordBufferSize(int channelCount, int sampleRate) {
        int channels = channelCount == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
        return AudioRecord.getMinBufferSize(sampleRate, channels, AudioFormat.ENCODING_PCM_16BIT);
    }
}
