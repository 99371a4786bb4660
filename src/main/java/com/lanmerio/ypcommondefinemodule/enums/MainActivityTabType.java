/*
 * Main screen tabs; kTAB_COUNT's ordinal, 2, equals the number before it.
 */
package com.lanmerio.ypcommondefinemodule.enums;

public enum MainActivityTabType {
	kTAB_HOME,
	kTAB_PERSON,
    kTAB_COUNT
}
