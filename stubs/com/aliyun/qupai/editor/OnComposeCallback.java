// Stand-in for the Aliyun short-video SDK's compose callback (com.aliyun.qupai.editor).
package com.aliyun.qupai.editor;

public interface OnComposeCallback {

    void onError();

    void onComplete();

    void onProgress(int progress);

    void onCancel();
}
