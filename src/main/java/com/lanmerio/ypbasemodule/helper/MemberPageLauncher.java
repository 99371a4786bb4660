/*
 * Opens the member's page through PersonWorkNavigator with tab 0 selected.
 */
package com.lanmerio.ypbasemodule.helper;

/**
 * 从视频页打开作者主页
 */
public class MemberPageLauncher {

    public static void open(String memberId, int from) {
        PersonWorkNavigator.navigate(memberId, from);
    }
}
