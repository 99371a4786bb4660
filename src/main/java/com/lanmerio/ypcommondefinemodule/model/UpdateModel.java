/*
 * A read-only, Serializable update notice with url, md5, info and version strings and an is_force
 * int flag. The strings default to null and is_force defaults to 0.
 */
package com.lanmerio.ypcommondefinemodule.model;

import java.io.Serializable;

public class UpdateModel implements Serializable {
    private String url;
    private String md5;
    private String info;
    private String version;
    private int is_force;

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }

    public String getInfo() {
        return info;
    }

    public String getVersion() {
        return version;
    }

    public int getIs_force() {
        return is_force;
    }
}
