/*
 * Lists and items use public fields, so callers read and change them directly. Nested items are
 * Serializable, so the whole config can be serialized.
 */
package com.lanmerio.ypcommondefinemodule.model;

import java.io.Serializable;
import java.util.List;

/**
 * The menus the server configures: the bottom bar tabs and the top tabs.
 */
public class MenuConfig implements Serializable {
    public List<MenuConfigInnerItem> bottom;
    public List<MenuConfigInnerItem> top;

    public static class MenuConfigInnerItem implements Serializable {
        public int id;
        public String name;
        public int selected;
        public String url;

        /**
         * Being the only constructor, it requires all four values for every item; selected is an
         * int, not a boolean.
         */
        public MenuConfigInnerItem(int id, String name, int selected, String url) {
            this.id = id;
            this.name = name;
            this.selected = selected;
            this.url = url;
        }
    }
}
