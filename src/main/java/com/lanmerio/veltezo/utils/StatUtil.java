/*
 * report and onEvent both pass the id straight to Analytics.onEvent, so either name sends the same
 * event.
 */
package com.lanmerio.veltezo.utils;

import com.lanmerio.veltezo.util.Analytics;

/**
 * Click statistics of the person page: each entry reports its id as an analytics event.
 */
public class StatUtil {

    public static void report(String id) {
        Analytics.onEvent(id);
    }

    public static void onEvent(String id) {
        Analytics.onEvent(id);
    }
}
