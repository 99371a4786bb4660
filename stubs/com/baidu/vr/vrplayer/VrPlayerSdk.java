// Stand-in for the VR player SDK's start-up call (com.baidu.vr.vrplayer): keeps the app key the app
// hands in; the in-tree VR views do not read it.
package com.baidu.vr.vrplayer;

public class VrPlayerSdk {

    private static String appKey;

    public static void init(String key) {
        appKey = key;
    }
}
