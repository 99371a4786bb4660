/*
 * Read-only holder for one upload's credentials and destination. Every field is a String with a
 * plain getter and no setter, so an absent value reads as null. The field names keep snake_case,
 * and the getters copy that spelling.
 */
package com.lanmerio.ypcommondefinemodule.model;

/**
 * Temporary OSS credentials and the target path for an upload.
 */
public class VideoSignatureModel {
    private String access_key_id;
    private String access_key_secret;
    private String security_token;
    private String bucket;
    private String end_point;
    private String path;
    private String file_id;

    public String getAccess_key_id() {
        return access_key_id;
    }

    public String getAccess_key_secret() {
        return access_key_secret;
    }

    public String getSecurity_token() {
        return security_token;
    }

    public String getBucket() {
        return bucket;
    }

    public String getEnd_point() {
        return end_point;
    }

    public String getPath() {
        return path;
    }

    public String getFile_id() {
        return file_id;
    }
}
