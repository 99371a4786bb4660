/*
 * Finishes in onCreate before any layout is set, so opening it shows nothing and just returns to
 * whatever was below.
 */
package com.lanmerio.veltezo.view.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * 空页面：厂商推送点击时主页面已在栈顶，用它承接跳转，打开即关闭
 */
public class EmptyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
