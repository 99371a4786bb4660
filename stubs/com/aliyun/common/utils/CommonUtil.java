// Stand-in for the Aliyun short-video SDK's CommonUtil (com.aliyun.common.utils): free space on
// external storage, from the platform's StatFs.
package com.aliyun.common.utils;

import android.os.Environment;
import android.os.StatFs;

public class CommonUtil {

    public static long SDFreeSize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes();
    }
}
