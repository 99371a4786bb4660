/*
 * Presenter contract with one action: start making a video from a given Context.
 */
package com.lanmerio.ypcommondefinemodule.mvp;

import android.content.Context;

import com.lanmerio.ypcommondefinemodule.contract.ComponentMarker;

public interface OperationPresenter extends ComponentMarker {
    // 点击悬浮按钮，开始拍视频
    void startMakeVideo(Context context);
}
