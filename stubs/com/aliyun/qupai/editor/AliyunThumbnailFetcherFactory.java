// Stand-in for the Aliyun short-video SDK's thumbnail fetcher factory (com.aliyun.qupai.editor;
// called by a short obfuscated name in the app, named here for what it does). The fetcher reads the
// project file and measures its clips through the platform.
package com.aliyun.qupai.editor;

import android.util.Log;

import com.aliyun.common.utils.ProjectConfig;

import java.io.IOException;

public class AliyunThumbnailFetcherFactory {

    public static AliyunIThumbnailFetcher createThumbnailFetcher() {
        return new AliyunIThumbnailFetcher() {
            private ProjectConfig project;

            @Override
            public int fromConfigJson(String configPath) {
                try {
                    project = ProjectConfig.read(configPath);
                    return 0;
                } catch (IOException e) {
                    Log.e("ThumbnailFetcher", "read failed", e);
                    return -1;
                }
            }

            @Override
            public long getTotalDuration() {
                return project == null ? 0 : project.totalDuration();
            }

            @Override
            public void release() {
                project = null;
            }
        };
    }
}
