/*
 * A disk log adapter whose isLoggable ignores priority and tag and returns only a flag, which
 * setEnabled can change at runtime without re-registering the adapter.
 */
package com.lanmerio.ypcommondefinemodule.util;

import com.orhanobut.logger.DiskLogAdapter;
import com.orhanobut.logger.FormatStrategy;

public class ToggleLogAdapter extends DiskLogAdapter {

    private boolean enabled;

    public ToggleLogAdapter(FormatStrategy strategy, boolean enabled) {
        super(strategy);
        this.enabled = enabled;
    }

    @Override
    public boolean isLoggable(int priority, String tag) {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
