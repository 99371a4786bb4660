package com.lanmerio.ypcommondefinemodule.contract;

import com.tencent.smtt.sdk.WebView;

/**
 * desc   : WebView 与 JS 的交互接口
 */
public interface WebViewBridge {

     /**
      * WebView here is com.tencent.smtt.sdk.WebView, not android.webkit.WebView.
      */
     void onPageStart(); // 页面开始加载回调

    /**
     * 向 WebView 注入 JS
     * @param webView Web 容器
     * @param targetId 目标 ID
     * @param callback 注入结果回调
     */
    void injectJs(WebView webView, String targetId, JsCallback callback);

   
    /**
     * onMessage carries JS results; onFinish marks the end of the injection flow.
     */
    interface JsCallback {
        void onMessage(String message); // JS 返回结果
        void onFinish(); // 注入流程结束
    }
}
