/*
 * Holds two on/off developer switches in one lazily created, process-wide instance, where the
 * collapsed flag and the expanded flag are read and written independently. init always reports
 * success and unInit does nothing, so the flags live only in memory and start false on each
 * launch.
 */
package com.veltezo.xike.ypdevmodule.activity;

import android.content.Context;

import com.lanmerio.ypcommondefinemodule.contract.SwitchManager;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;

public class DevModeManager implements SwitchManager {
    /**
     * Created on the first getInstance call and then reused for every later call.
     */
    private static volatile DevModeManager instance = null;
    private boolean kReportDebugViewSwiftEnabled = false;
    private boolean kReportDebugViewLogFileEnabled = false;

    protected DevModeManager() {
    }

    public static DevModeManager getInstance() {
        if (instance == null) {
            instance = new DevModeManager();
        }
        return instance;
    }

    @Override
    public void unInit() {
    }

    @Override
    public ManagerType getType() {
        return ManagerType.kMTDevModeManager;
    }

    @Override
    public boolean isCollapsed() {
        return kReportDebugViewSwiftEnabled;
    }

    @Override
    public boolean setCollapsed(boolean on) {
        // 将开关设置
        if (kReportDebugViewSwiftEnabled != on) {
            kReportDebugViewSwiftEnabled = on;
        }
        // Returns the stored value, so the caller gets the new state whether or not it changed.
        return isCollapsed();
    }

    @Override
    public boolean init(Context context) {
        return true;
    }

    @Override
    public boolean isExpanded() {
        return kReportDebugViewLogFileEnabled;
    }

    @Override
    public boolean setExpanded(boolean on) {
        // 将开关设置
        if (kReportDebugViewLogFileEnabled != on) {
            kReportDebugViewLogFileEnabled = on;
        }
        // Same pattern as setCollapsed: setExpanded(true) twice stores true once and returns true
        // both times.
        return isExpanded();
    }
}
