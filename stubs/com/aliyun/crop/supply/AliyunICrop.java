// Stand-in for the Aliyun short-video SDK's crop interface (com.aliyun.crop.supply).
package com.aliyun.crop.supply;

import com.aliyun.crop.struct.CropParam;

public interface AliyunICrop {

    void setCropCallback(CropCallback callback);

    void setCropParam(CropParam param);

    /**
     * Crops on a worker thread; the callback hears progress and the end from that thread.
     */
    int startCrop();

    void cancel();
}
