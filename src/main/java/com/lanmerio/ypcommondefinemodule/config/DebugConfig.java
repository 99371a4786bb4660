package com.lanmerio.ypcommondefinemodule.config;

public class DebugConfig {
    public static final boolean isDebug = BuildConfigValues.debug;
}
