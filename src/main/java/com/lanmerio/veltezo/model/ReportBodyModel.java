/*
 * Gson writes the field as is_push; it stays 0 until setIs_push is called.
 */
package com.lanmerio.veltezo.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a watch report (request 36): whether the video was opened from a push, 1 or 0.
 */
public class ReportBodyModel {

    @SerializedName("is_push")
    private int is_push;

    public void setIs_push(int is_push) {
        this.is_push = is_push;
    }
}
