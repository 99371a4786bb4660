package com.lanmerio.ypcommondefinemodule.enums;

/**
 * Lifecycle states of a fragment, posted in FragmentBaseEvent.
 */
public enum FragmentState {
    kFSOnNull,
    kFSOnAttach,
    kFSOnCreate,
    KFSOnCreateView,
    kFSOnActivityCreated,
    kFSOnStart,
    kFSOnResume,
    kFSOnShow,
    kFSOnHidden,
    kFSOnPause,
    kFSOnStop,
    kFSOnDestroyView,
    kFSOnDestroy,
    kFSOnDetach
}
