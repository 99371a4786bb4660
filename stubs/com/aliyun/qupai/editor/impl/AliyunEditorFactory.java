// Stand-in for the Aliyun short-video SDK's editor factory (com.aliyun.qupai.editor.impl).
package com.aliyun.qupai.editor.impl;

import android.net.Uri;

import com.aliyun.qupai.editor.AliyunIEditor;

public class AliyunEditorFactory {

    public static AliyunIEditor creatAliyunEditor(Uri projectUri) {
        return new ProjectEditor(projectUri.getPath());
    }
}
