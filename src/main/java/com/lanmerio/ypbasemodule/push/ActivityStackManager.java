/*
 * Gives older pages one global object for the top activity, the app context, managers and
 * presenters, and for starting the video upload service. Each getter reads
 * ManagerHolder.getRegistry() on every call and keeps nothing, so results follow whatever the
 * registry holds now. The registry must be set before any call, since none of these methods checks
 * it for null.
 */
package com.lanmerio.ypbasemodule.push;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.lanmerio.ypcommondefinemodule.contract.BaseManager;
import com.lanmerio.ypcommondefinemodule.enums.HandlerType;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;
import com.lanmerio.ypcommondefinemodule.enums.PresenterType;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;

/**
 * 旧页面用的全局入口: 栈顶页面、应用 context、各 manager 与 handler, 都取自 AppManager
 */
public class ActivityStackManager {

    /**
     * Created eagerly when the class loads; it holds no state of its own.
     */
    private static final ActivityStackManager instance = new ActivityStackManager();

    public static ActivityStackManager getInstance() {
        return instance;
    }

    public Activity getTopActivity() {
        return ManagerHolder.getRegistry().getTopActivity();
    }

    public Activity getCurrentActivity() {
        return getTopActivity();
    }

    public Context getContext() {
        return ManagerHolder.getRegistry().getAppContext();
    }

    public Application getApplication() {
        // Casts the application context behind the registry's context to Application.
        return (Application) getContext().getApplicationContext();
    }

    public String getAppName() {
        Context context = getContext();
        // Reads the label from the app's application info through the package manager, so a label
        // given as a string resource is loaded.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * Text added after the share description; the app name.
     */
    public String getShareDescExtra() {
        return getAppName();
    }

    public BaseManager getManager(ManagerType type) {
        return ManagerHolder.getRegistry().getManager(type);
    }

    /**
     * Handlers are the presenters registered under the same name; null for a handler type that
     * has no presenter.
     */
    public Object getHandler(HandlerType type) {
        try {
            // Maps by enum constant name: a HandlerType with no PresenterType of the same name
            // makes valueOf throw IllegalArgumentException, which ends as null.
            return ManagerHolder.getRegistry().getPresenter(PresenterType.valueOf(type.name()));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Starts UploadVideoService (ypbasemodule.service) for a saved video.
     */
    public void publishVideo(Context context, String filePath, String title, String coverUrl, boolean isOriginal,
                             String videoMd5, String videoCutMd5, String category, String videoTime, String fileName,
                             String musicName, int musicId, String activityId) {
        // The service is named by a string, so moving or renaming its class goes unnoticed at
        // compile time.
        Intent intent = new Intent().setClassName(context, "com.lanmerio.ypbasemodule.service.UploadVideoService");
        intent.putExtra("key_video_file_path", filePath);
        intent.putExtra("key_video_title", title);
        intent.putExtra("key_img_url", coverUrl);
        intent.putExtra("key_is_original", isOriginal);
        intent.putExtra("key_video_md5", videoMd5);
        intent.putExtra("key_video_cut_md5", videoCutMd5);
        intent.putExtra("key_category", category);
        intent.putExtra("key_video_time", videoTime);
        intent.putExtra("key_video_file_name", fileName);
        intent.putExtra("key_video_music_name", musicName);
        intent.putExtra("key_video_music_id", musicId);
        intent.putExtra("key_activity_id_for_upload", activityId);
        // All arguments travel as intent extras under the keys above, musicId as an int and
        // isOriginal as a boolean.
        context.startService(intent);
    }
}
