/*
 * Carries a raw Class object, fixed at construction and returned unchanged by getClz.
 */
package com.lanmerio.ypcommondefinemodule.event;

public class FragmentVisibleEvent {
    private Class clz;

    public FragmentVisibleEvent(Class clz) {
        this.clz = clz;
    }

    public Class getClz() {
        return clz;
    }
}
