// Stand-in for the Aliyun short-video SDK's editor (com.aliyun.qupai.editor).
package com.aliyun.qupai.editor;

import android.view.SurfaceView;

import com.aliyun.struct.effect.EffectBean;

public interface AliyunIEditor {

    int init(SurfaceView surfaceView);

    AliyunIPlayer createAliyunPlayer();

    AliyunIExporter getExporter();

    void onResume();

    void onPause();

    void onDestroy();

    int applyFilter(EffectBean filter);

    int applyMusic(EffectBean music);

    /**
     * weight 0..100: the music's share against the clip's own sound.
     */
    int applyMusicMixWeight(int weight);
}
