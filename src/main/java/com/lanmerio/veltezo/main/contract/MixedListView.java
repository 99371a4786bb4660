/*
 * Extends ViewHost with untyped Object item lists shown whole or at a position, a token check,
 * loading toggles and two further no-argument calls.
 */
package com.lanmerio.veltezo.main.contract;

import com.lanmerio.ypcommondefinemodule.contract.ViewHost;

import java.util.List;

public interface MixedListView extends ViewHost {
    void showItems(List<Object> items);

    void showItemsAt(List<Object> items, int position);

    void checkVisible(String token);

    void showLoading();
    void hideLoading();

    void getPageIdNoNet();

    void createExtras();
}
