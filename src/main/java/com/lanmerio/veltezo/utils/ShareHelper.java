/*
 * Keeps the share state in two static fields, so it is process-wide, and each init call replaces
 * the key and the listener together.
 */
package com.lanmerio.veltezo.utils;

/**
 * The older screens' share state: the user key that shares made from them are counted under, and
 * the listener waiting for a share's result. MainActivity sets both again on each resume, which
 * also drops the listener of a share that has ended.
 */
public class ShareHelper {

    private static String userKey;
    private static Object shareListener;

    public static void init(String key, Object listener) {
        userKey = key;
        shareListener = listener;
    }
}
