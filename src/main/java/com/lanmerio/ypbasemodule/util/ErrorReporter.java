package com.lanmerio.ypbasemodule.util;

import com.lanmerio.ypbasemodule.helper.Report185Sender;

/**
 * 接口请求失败上报
 */
public class ErrorReporter {

    public static void send(String url) {
        Report185Sender.send(url);
    }
}
