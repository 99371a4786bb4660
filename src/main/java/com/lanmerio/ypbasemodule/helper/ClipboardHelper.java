/*
 * Reads, writes and empties the system clipboard through one shared instance. manager picks the
 * context in this order: the one passed in, the application context stored by init, then the
 * registry's app context. copy and clear always pass null, so they depend on init having run or on
 * the registry being ready.
 */
package com.lanmerio.ypbasemodule.helper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;

/**
 * 剪贴板读写
 */
public class ClipboardHelper {

    private static final ClipboardHelper instance = new ClipboardHelper();
    private static Context appContext;

    public static ClipboardHelper getInstance() {
        return instance;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    private ClipboardManager manager(Context context) {
        if (context == null) {
            // init stores only the application context, so the static field never holds an
            // activity.
            context = appContext != null ? appContext : ManagerHolder.getRegistry().getAppContext();
        }
        return (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public void copy(String label, String text) {
        ClipboardManager cm = manager(null);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText(label, text));
        }
    }

    public void copyText(String label, String text) {
        copy(label, text);
    }

    /**
     * Text of the first clip, "" when there is none.
     */
    public String getText(Context context) {
        ClipboardManager cm = manager(context);
        if (cm == null || !cm.hasPrimaryClip() || cm.getPrimaryClip().getItemCount() == 0) {
            return "";
        }
        // coerceToText gets the same context fallback and turns non-text items such as uris into
        // text.
        CharSequence text = cm.getPrimaryClip().getItemAt(0).coerceToText(context != null ? context : appContext);
        return text == null ? "" : text.toString();
    }

    public void clear() {
        ClipboardManager cm = manager(null);
        if (cm != null) {
            // Emptying means replacing the clip with an empty plain-text one, after which getText
            // gives "".
            cm.setPrimaryClip(ClipData.newPlainText("", ""));
        }
    }
}
