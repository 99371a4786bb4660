package com.lanmerio.ypcommondefinemodule.interfaces;

/**
 * What a watch-task view is attached to; the host also takes the view's callbacks.
 */
public interface WatchTaskHost {
}
