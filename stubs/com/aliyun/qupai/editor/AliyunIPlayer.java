// Stand-in for the Aliyun short-video SDK's editor preview player (com.aliyun.qupai.editor); times
// in milliseconds.
package com.aliyun.qupai.editor;

import com.aliyun.struct.common.VideoDisplayMode;

public interface AliyunIPlayer {

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnPlayCallbackListener(OnPlayCallback callback);

    void setDisplayMode(VideoDisplayMode mode);

    int getRotation();

    boolean isPlaying();

    void start();

    void resume();

    void pause();

    void seek(long time);

    void stop();

    long getDuration();
}
