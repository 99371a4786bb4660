// Stand-in for the Aliyun short-video SDK's FileUtils (com.aliyun.common.utils): deletes a file or a
// directory with everything in it.
package com.aliyun.common.utils;

import java.io.File;

public class FileUtils {

    public static boolean deleteDirectory(File dir) {
        if (dir == null || !dir.exists()) {
            return false;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDirectory(child);
            }
        }
        return dir.delete();
    }
}
