/*
 * Holds the fixed folder paths the recorder and editor use, each ending in '/' so a file name can
 * be appended directly.
 */
package com.lanmerio.veltezo.app;

import com.lanmerio.ypcommondefinemodule.config.BuildConfigValues;
import com.lanmerio.ypcommondefinemodule.config.StoragePaths;

/**
 * Working folders of the recorder and editor, under the app's storage root, and the test-build flag.
 */
public class AppConfig {

    /**
     * Read once when AppConfig is initialised; a null root would give paths that start with
     * "null".
     */
    public static final String ROOT_DIR = StoragePaths.storageRoot;
    public static final String VIDEO_DIR = ROOT_DIR + "/video/";
    public static final String RECORD_VIDEO_DIR = ROOT_DIR + "/record/";
    public static final String CUT_VIDEO_DIR = ROOT_DIR + "/cut/";
    public static final String COVER_DIR = ROOT_DIR + "/cover/";

    /** Debug builds talk to a test host, which the settings screen lets the tester pick. */
    public static final boolean isTestEnv = BuildConfigValues.debug;
}
