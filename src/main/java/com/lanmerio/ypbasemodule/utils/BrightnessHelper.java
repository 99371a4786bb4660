package com.lanmerio.ypbasemodule.utils;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * 播放页亮度: 读系统亮度, 只改当前窗口的亮度
 */
public class BrightnessHelper {

    private final Activity activity;

    public BrightnessHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * true goes back to the system brightness for this window.
     */
    public void setAutoMode(boolean auto) {
        if (auto) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
            activity.getWindow().setAttributes(lp);
        }
    }

    /**
     * 0..255
     */
    public int getBrightness() {
        try {
            return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            return 125;
        }
    }

    public void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = Math.max(0, Math.min(255, brightness)) / 255f;
        activity.getWindow().setAttributes(lp);
    }
}
