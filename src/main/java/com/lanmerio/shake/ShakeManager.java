/*
 * Holds one process-wide ShakeDetector, built on first use from the application context. The
 * synchronized getter keeps concurrent first calls from creating two.
 */
package com.lanmerio.shake;

import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;

/**
 * 摇一摇检测器的全局入口，检测器在第一次取用时创建
 */
public class ShakeManager {

    private static ShakeDetector detector;

    public static synchronized ShakeDetector getDetector() {
        if (detector == null) {
            detector = new ShakeDetector(ManagerHolder.getAppContext());
        }
        return detector;
    }
}
