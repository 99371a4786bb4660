package com.lanmerio.ypcommondefinemodule.model;

import com.a.b.a.c_2;

/**
 * 文件ID模型
 */

public class FileIdModel {

    @c_2(a = "file_id")
    private String fileId;

    /**
     * There is no setter, so no code in this class gives fileId a value.
     */
    public String getFileId() {
        return fileId;
    }
}
