// Stand-in for the Aliyun short-video SDK's thumbnail fetcher (com.aliyun.qupai.editor).
package com.aliyun.qupai.editor;

public interface AliyunIThumbnailFetcher {

    int fromConfigJson(String configPath);

    /**
     * Length of the project in milliseconds.
     */
    long getTotalDuration();

    void release();
}
