package com.lanmerio.ypbasemodule.config;

import com.lanmerio.ypcommondefinemodule.config.StoragePaths;

/**
 * 本地文件目录
 */
public class PathConfig {

    /**
     * 图片目录, 以 "/" 结尾
     */
    public static final String IMAGE_DIR = StoragePaths.imagesDir;
}
