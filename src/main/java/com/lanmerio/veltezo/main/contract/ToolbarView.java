/*
 * Extends ComponentMarker and declares no methods of its own.
 */
package com.lanmerio.veltezo.main.contract;

import com.lanmerio.ypcommondefinemodule.contract.ComponentMarker;

public interface ToolbarView extends ComponentMarker {

}
