package com.lanmerio.veltezo.ypcommonui.base;

/**
 * Base of the plain list screens: the hooks, the layout and onBack all come from BaseActivity.
 */
public abstract class BaseUiActivity extends BaseActivity {
}
