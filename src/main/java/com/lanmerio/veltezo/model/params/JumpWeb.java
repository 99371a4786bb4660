/*
 * Gson fills both values, and either stays null when missing; nothing here checks the url before
 * use.
 */
package com.lanmerio.veltezo.model.params;

import com.google.gson.annotations.SerializedName;

/**
 * 路由链接 /web 的参数：网页地址和标题
 */
public class JumpWeb extends BaseParamsMode {
    @SerializedName("url")
    private String url;
    @SerializedName("title")
    private String title;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
