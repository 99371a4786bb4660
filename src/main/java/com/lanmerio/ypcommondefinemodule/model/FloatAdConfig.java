/*
 * Holds three public ad settings; Gson's SerializedName maps the snake_case JSON keys onto the
 * camel-case fields.
 */
package com.lanmerio.ypcommondefinemodule.model;

import com.google.gson.annotations.SerializedName;

public class FloatAdConfig {
    @SerializedName("page_recommend")
    public AdConfigFloatItem pageRecommend;
    @SerializedName("page_channel")
    public AdConfigFloatItem pageChannel;
    @SerializedName("page_other")
    public AdConfigFloatItem pageOther;
}
