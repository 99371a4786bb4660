// Stand-in for the Inno SDK's InnoSecureUtils (not served; it loads a native security library). Here it
// loads nothing and only notes that it was set up.
package com.inno.innosecure;

import android.content.Context;

public class InnoSecureUtils {
    private static String packageName;

    public static void init(Context context, String pkgName) {
        packageName = pkgName;
    }
}
