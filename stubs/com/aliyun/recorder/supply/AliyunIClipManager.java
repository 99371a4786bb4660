// Stand-in for the Aliyun short-video SDK's clip manager (com.aliyun.recorder.supply): the clips
// recorded so far, durations in milliseconds.
package com.aliyun.recorder.supply;

public interface AliyunIClipManager {

    void setMinDuration(int minDuration);

    int getMinDuration();

    void setMaxDuration(int maxDuration);

    int getMaxDuration();

    /**
     * Total length of the recorded clips.
     */
    int getDuration();

    int getPartCount();

    /**
     * Drops the last clip and deletes its file.
     */
    void deletePart();
}
