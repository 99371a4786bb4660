// Stand-in for the Aliyun short-video SDK's editor player prepared callback (com.aliyun.qupai.editor).
package com.aliyun.qupai.editor;

public interface OnPreparedListener {
    void onPrepared();
}
