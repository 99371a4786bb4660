/*
 * Hooks Robolectric's per-test application setup so that every test starts with ButterKnife's
 * shared click gate reopened through SessionForTest.clicksOn.
 */
package com.lanmerio.veltezo;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Run by Robolectric as each test sets up its app: taps start accepted. ButterKnife gates every
 * bound click until a runnable posted on the tapped view runs, and a test that ends before the
 * looper runs it would leave taps off for whichever test comes next.
 */
public class ClicksOnPlugin implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        SessionForTest.clicksOn();
    }
}
