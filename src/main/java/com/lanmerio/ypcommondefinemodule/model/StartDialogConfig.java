/*
 * Holds a single int enable flag, readable and writable, 0 by default.
 */
package com.lanmerio.ypcommondefinemodule.model;

public class StartDialogConfig {
    private int enable;

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }
}
