/*
 * Carries a list of strings that only a getter exposes; the list is null when it was never filled.
 */
package com.lanmerio.ypcommondefinemodule.model;

import java.util.List;

public class SearchHotkeyModel {
    private List<String> items;

    public List<String> getItems() {
        return items;
    }
}
