/*
 * A mutable record where every field has a getter and a setter, so it is built field by field
 * rather than through a constructor. Being Serializable, it can be written out and read back
 * whole. Times, status and both md5 values are kept as strings, so no format is checked here. The
 * original flag has two readers, getOriginal and isOriginal, which return the same field.
 */
package com.lanmerio.ypcommondefinemodule.model;

import java.io.Serializable;

/**
 * A video whose upload has not finished, kept on the device.
 */
public class UnfinishVideoUploadModel implements Serializable {
    /**
     * The path is stored as given; fileName and fileId are separate values and are never derived
     * from it here.
     */
    private String filePath;
    private String fileName;
    private String fileId;
    private String coverUrl;
    private String title;
    /**
     * Free text here; this class enforces no set of allowed values.
     */
    private String status;
    private String videoTime;
    private String activityId;
    /**
     * Read by both getOriginal and isOriginal, so renaming or splitting this field means keeping
     * both getters in step.
     */
    private boolean original;
    /**
     * Two independent strings; this class neither computes nor compares them.
     */
    private String videoMd5;
    private String videoCutMd5;
    private String category;
    private String musicName;
    private String musicId;
    /**
     * A plain string, so any ordering or date parsing is left to callers.
     */
    private String uploadTime;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public boolean getOriginal() {
        return original;
    }

    public void setOriginal(boolean original) {
        this.original = original;
    }

    public String getVideoMd5() {
        return videoMd5;
    }

    public void setVideoMd5(String videoMd5) {
        this.videoMd5 = videoMd5;
    }

    public String getVideoCutMd5() {
        return videoCutMd5;
    }

    public void setVideoCutMd5(String videoCutMd5) {
        this.videoCutMd5 = videoCutMd5;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    /**
     * Returns the same value as getOriginal; the is-form follows the JavaBeans naming for boolean
     * properties.
     */
    public boolean isOriginal() {
        return original;
    }
}
