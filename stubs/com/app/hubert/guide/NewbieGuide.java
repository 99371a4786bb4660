// Stand-in for com.app.hubert.guide.NewbieGuide (NewbieGuide, served only by JitPack): where a
// guide over an activity is built.
package com.app.hubert.guide;

import android.app.Activity;

import com.app.hubert.guide.core.Builder;

public class NewbieGuide {

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }
}
