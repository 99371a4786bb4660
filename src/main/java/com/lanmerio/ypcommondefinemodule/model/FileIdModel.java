/*
 * A Gson target holding one file_id string, readable through getFileId only, since it has no
 * setter.
 */
package com.lanmerio.ypcommondefinemodule.model;

import com.google.gson.annotations.SerializedName;

/**
 * 文件ID模型
 */

public class FileIdModel {

    @SerializedName("file_id")
    private String fileId;

    public String getFileId() {
        return fileId;
    }
}
