/*
 * Single-method interface with a no-argument refresh call and no parent.
 */
package com.lanmerio.veltezo.main.contract;

public interface Refreshable {
    void refresh();
}
