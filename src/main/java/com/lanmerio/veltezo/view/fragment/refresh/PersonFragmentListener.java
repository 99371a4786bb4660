/*
 * Adds onDeselected to Refreshable; it is called on the page whose tab loses selection.
 */
package com.lanmerio.veltezo.view.fragment.refresh;

import com.lanmerio.veltezo.main.contract.Refreshable;

/**
 * A tab page told by its host when its tab is tapped again (refresh) and when another tab is chosen.
 */
public interface PersonFragmentListener extends Refreshable {
    void onDeselected();
}
