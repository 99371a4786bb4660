/*
 * Contract for showing upload progress: a max and current value, a description, toasts, and
 * showing or hiding the display.
 */
package com.lanmerio.veltezo.business.record.widgets;

/**
 * 上传进度显示
 */
public interface UploadProgressDisplay {

    void setMaxProgress(int max);

    void setProgress(int progress);

    void setDes(String des);

    void showToast(String msg);

    void hide();

    void show();
}
