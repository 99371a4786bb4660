// Stand-in for the iclicash CPC ad SDK's LoadRemote (not served; the SDK loads its ad code from a
// remote plugin). Nothing is loaded here.
package com.iclicash.advlib.__bootstrap__;

import android.app.Activity;

public class LoadRemote {
    public static void LoadRemote(Activity activity) {
    }
}
