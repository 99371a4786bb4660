// Stand-in for the Aliyun short-video SDK's EffectBean (com.aliyun.struct.effect): a filter or music
// resource by id and path.
package com.aliyun.struct.effect;

public class EffectBean {

    private int id;
    private String path;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
