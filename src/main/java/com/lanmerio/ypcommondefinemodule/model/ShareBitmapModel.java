/*
 * Built once through its constructor and read through getters only. The list reference is stored
 * exactly as given, so later changes the caller makes to that list show through here.
 */
package com.lanmerio.ypcommondefinemodule.model;

import java.util.List;

/**
 * The pictures and the text a share picture is put together from.
 */
public class ShareBitmapModel {
    private List<String> pics;
    private String desc;

    public ShareBitmapModel(List<String> pics, String desc) {
        this.pics = pics;
        this.desc = desc;
    }

    public List<String> getPics() {
        return pics;
    }

    public String getDesc() {
        return desc;
    }
}
