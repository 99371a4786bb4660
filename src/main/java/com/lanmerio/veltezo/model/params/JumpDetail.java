/*
 * Gson fills fileId from the file_id value, and it stays null when that value is missing.
 */
package com.lanmerio.veltezo.model.params;

import com.google.gson.annotations.SerializedName;

/**
 * 路由链接 /detail 的参数：要打开的视频
 */
public class JumpDetail extends BaseParamsMode {
    @SerializedName("file_id")
    private String fileId;

    public String getFileId() {
        return fileId;
    }
}
