// Stand-in for the short-video SDK's device probe (com.brivano.core): a device with fewer than four
// CPU cores counts as low-end.
package com.brivano.core;

public class DeviceInfo {

    public static boolean IsLowDistribution() {
        return Runtime.getRuntime().availableProcessors() < 4;
    }
}
