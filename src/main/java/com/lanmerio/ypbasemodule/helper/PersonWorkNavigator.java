/*
 * Opens the person page through ARouter, passing the member id, the source and the tab to select
 * as extras. Every overload ends in the three-argument navigate, and the shorter ones select tab
 * 0. The open and navigateToWorks overloads with four arguments take tabIndex before from, while
 * navigate takes from first.
 */
package com.lanmerio.ypbasemodule.helper;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 打开个人主页 ("/activity/othercenters")
 */
public class PersonWorkNavigator {

    /**
     * @param memberId 用户 id
     * @param from     来源
     * @param tabIndex 打开后选中的 tab
     */
    public static void navigate(String memberId, int from, int tabIndex) {
        ARouter.getInstance().build("/activity/othercenters")
                .withString("field_ocenter_member_id", memberId)
                .withInt("field_ocenter_from", from)
                .withInt("field_ocenter_top_nav_idx", tabIndex)
                .navigation();
    }

    public static void navigate(String memberId, int from) {
        navigate(memberId, from, 0);
    }

    public static void open(String memberId, int from) {
        navigate(memberId, from, 0);
    }

    /**
     * The works tab (tabIndex) of memberId; requestCode is not used by the page.
     */
    public static void open(String memberId, int tabIndex, int from, int requestCode) {
        // The arguments are reordered here, because navigate takes from before tabIndex.
        navigate(memberId, from, tabIndex);
    }

    public static void navigateToWorks(String memberId, int tabIndex, int from, int requestCode) {
        navigate(memberId, from, tabIndex);
    }
}
