// Stand-in for the short-video SDK's recording encoder contract (com.brivano.core.record), as its
// in-tree SVMediaEncoder implements it.
package com.brivano.core.record;

import com.brivano.core.audio.AudioSetting;
import com.brivano.core.video.VideoSetting;

public interface SVEncoder {

    void setArguments(VideoSetting videoSetting, AudioSetting audioSetting);

    boolean startEncode(String videoPath);

    int encodeVideo(int textureId, long timeStamp);

    void encodeAudio(byte[] frame, long timeStamp);

    void stopEncode(long stopTime);

    void release();
}
