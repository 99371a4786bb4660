// Stand-in for the recorder library's defaults (com.qdp.recordlib.config): the longest recording
// in milliseconds, as the app's recorder screen defaults to.
package com.qdp.recordlib.config;

public class RecordConfig {

    public static String defaultMaxDuration = "60000";
}
