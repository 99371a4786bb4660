// Stand-in for the Aliyun short-video SDK's crop callback (com.aliyun.crop.supply).
package com.aliyun.crop.supply;

public interface CropCallback {

    void onProgress(int percent);

    void onError(int code);

    void onComplete(long fileSize);

    void onCancelComplete();
}
