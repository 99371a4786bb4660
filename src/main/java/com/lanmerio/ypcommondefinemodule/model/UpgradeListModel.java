/*
 * A Serializable list of PrerogativeEntity entries, each an icon and title pair. The static nested
 * class must stay Serializable for the outer object to serialize.
 */
package com.lanmerio.ypcommondefinemodule.model;

import java.io.Serializable;
import java.util.List;

public class UpgradeListModel implements Serializable {
    private List<PrerogativeEntity> items;

    public List<PrerogativeEntity> getItems() {
        return items;
    }

    public static class PrerogativeEntity implements Serializable {
        private String icon;
        private String title;

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }
    }
}
