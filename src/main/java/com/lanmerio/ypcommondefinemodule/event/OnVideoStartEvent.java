/*
 * Wraps one untyped reference supplied at construction and returned by getRef.
 */
package com.lanmerio.ypcommondefinemodule.event;

public class OnVideoStartEvent {

    private Object ref;
    public OnVideoStartEvent(Object ref){
        this.ref = ref;
    }
    public Object getRef() {
        return ref;
    }

}
