// Stand-in for the Aliyun short-video SDK's exporter (com.aliyun.qupai.editor).
package com.aliyun.qupai.editor;

public interface AliyunIExporter {

    /**
     * Writes the project to outputPath; progress and the end arrive on the main thread.
     */
    void startCompose(String outputPath, OnComposeCallback callback);

    void cancel();
}
