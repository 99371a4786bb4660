package com.lanmerio.ypbasemodule.push;

import android.content.Context;

import com.lanmerio.ypbasemodule.helper.DetailLauncher;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

/**
 * 旧页面打开视频详情
 */
public class PublishRouter {

    public static void openVideo(Context context, VideoItemModel video, boolean canGotoMore, String from) {
        if (video != null) {
            DetailLauncher.launch(context, video.getFile_id(), canGotoMore, from);
        }
    }

    public static void openVideo(Context context, String fileId, boolean canGotoMore, String from) {
        DetailLauncher.launch(context, fileId, canGotoMore, from);
    }

    public static void open(Context context, VideoItemModel video, boolean canGotoMore, String from) {
        openVideo(context, video, canGotoMore, from);
    }
}
