/*
 * Holds two public ad settings whose snake_case JSON keys Gson maps onto camel-case fields; either
 * one stays null when its key is absent.
 */
package com.lanmerio.ypcommondefinemodule.model;

import com.google.gson.annotations.SerializedName;

public class FullScreenAdConfig {
    @SerializedName("page_channel")
    public AdConfigFullScreenItem pageChannel;
    @SerializedName("page_other")
    public AdConfigFullScreenItem pageOther;
}
