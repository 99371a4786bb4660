/*
 * Reports upload progress for one file path. Progress is a string, so receivers must compare it
 * with the special values before parsing it as a percent.
 */
package com.lanmerio.ypcommondefinemodule.event;

/**
 * Upload progress of a video file: "0".."100" percent, "101" done, "-100"/"-200" failed.
 */
public class UploadVideoProgressEvent {
    private String progress;
    private String filePath;

    public UploadVideoProgressEvent(String progress, String filePath) {
        this.progress = progress;
        this.filePath = filePath;
    }

    public String getProgress() {
        return progress;
    }

    public String getFilePath() {
        return filePath;
    }
}
