/*
 * Adds resetState to Refreshable, so one host can be both refreshed and reset.
 */
package com.lanmerio.veltezo.view.fragment.listener;

import com.lanmerio.veltezo.main.contract.Refreshable;

/**
 * A tab host that reloads its current page on demand and can drop its page state.
 */
public interface RefreshListener extends Refreshable {
    void resetState();
}
