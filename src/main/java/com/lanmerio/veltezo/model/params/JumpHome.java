/*
 * Gson reads tab as an int, so a missing value gives 0.
 */
package com.lanmerio.veltezo.model.params;

import com.google.gson.annotations.SerializedName;

/**
 * 路由链接 /home 的参数：打开主页面的哪个底部tab
 */
public class JumpHome extends BaseParamsMode {
    @SerializedName("tab")
    private int tab;

    public int getTab() {
        return tab;
    }
}
