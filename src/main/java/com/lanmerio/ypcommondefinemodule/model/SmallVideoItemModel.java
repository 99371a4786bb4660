/*
 * The list is typed Object, so callers must check type and cast each element before use. Type
 * reads 0 when the key is absent.
 */
package com.lanmerio.ypcommondefinemodule.model;

import java.util.List;

/**
 * One block of the small-video list; data_array holds videos or banners as the type says.
 */
public class SmallVideoItemModel {
    private int type;
    private List<Object> data_array;

    public int getType() {
        return type;
    }

    public List<Object> getData_array() {
        return data_array;
    }
}
