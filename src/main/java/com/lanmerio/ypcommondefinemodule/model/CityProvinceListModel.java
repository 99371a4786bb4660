/*
 * Gson wrapper holding the list of provinces, each with its cities.
 */
package com.lanmerio.ypcommondefinemodule.model;

import java.util.List;

public class CityProvinceListModel {
    private List<CityProvinceModel> items;

    public List<CityProvinceModel> getItems() {
        return items;
    }
}
