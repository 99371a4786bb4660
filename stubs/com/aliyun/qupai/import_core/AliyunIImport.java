// Stand-in for the Aliyun short-video SDK's import interface (com.aliyun.qupai.import_core).
package com.aliyun.qupai.import_core;

import com.aliyun.struct.common.AliyunDisplayMode;
import com.aliyun.struct.common.AliyunVideoParam;

public interface AliyunIImport {

    void setVideoParam(AliyunVideoParam param);

    /**
     * Times in milliseconds; an end time of 0 takes the clip to its end.
     */
    int addVideo(String path, long startTime, long endTime, long overlapDuration, AliyunDisplayMode mode);

    /**
     * Writes the project file and returns its path (null when it cannot be written).
     */
    String generateProjectConfigure();
}
