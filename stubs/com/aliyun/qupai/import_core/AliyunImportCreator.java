// Stand-in for the Aliyun short-video SDK's import (com.aliyun.qupai.import_core): collects clips and
// writes them as a project file (ProjectConfig) in the app's files directory.
package com.aliyun.qupai.import_core;

import android.content.Context;
import android.util.Log;

import com.aliyun.common.utils.ProjectConfig;
import com.aliyun.struct.common.AliyunDisplayMode;
import com.aliyun.struct.common.AliyunVideoParam;

import java.io.File;
import java.io.IOException;

public class AliyunImportCreator {

    public static AliyunIImport getImportInstance(final Context context) {
        return new AliyunIImport() {
            private final ProjectConfig project = new ProjectConfig();

            @Override
            public void setVideoParam(AliyunVideoParam param) {
                project.width = param.getOutputWidth();
                project.height = param.getOutputHeight();
                project.frameRate = param.getFrameRate();
            }

            @Override
            public int addVideo(String path, long startTime, long endTime, long overlapDuration, AliyunDisplayMode mode) {
                project.clips.add(new ProjectConfig.Clip(path, startTime, endTime));
                return 0;
            }

            @Override
            public String generateProjectConfigure() {
                File dir = new File(context.getFilesDir(), "projects");
                dir.mkdirs();
                File file = new File(dir, "project_" + System.currentTimeMillis() + ".json");
                try {
                    project.write(file);
                    return file.getAbsolutePath();
                } catch (IOException e) {
                    Log.e("AliyunImport", "project write failed", e);
                    return null;
                }
            }
        };
    }
}
