/*
 * Declares an activity on BaseActivity whose layout id getter always returns zero.
 */
package com.lanmerio.veltezo.business.record.view;

import com.lanmerio.veltezo.ypcommonui.base.BaseActivity;

public class VideoEditActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return 0;
    }
}
