/*
 * Subclasses BaseActivity, supplying only a layout id of 0 and no other behaviour.
 */
package com.lanmerio.veltezo.view.activity;

public class RecordActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return 0;
    }

}
