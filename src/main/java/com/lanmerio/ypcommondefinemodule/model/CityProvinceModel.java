/*
 * Gson model of a province with its id, name and nested CityModel list; like CityModel, it renders
 * as its name through toString.
 */
package com.lanmerio.ypcommondefinemodule.model;

import java.util.List;

public class CityProvinceModel {
    private String id;
    private String name;
    private List<CityModel> cities;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<CityModel> getCities() {
        return cities;
    }

    /** The picker shows each item by this. */
    @Override
    public String toString() {
        // Null if the JSON gave no name.
        return name;
    }
}
