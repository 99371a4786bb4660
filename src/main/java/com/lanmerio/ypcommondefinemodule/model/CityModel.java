/*
 * Serializable city with an id and a name, both settable; toString returns the name alone.
 */
package com.lanmerio.ypcommondefinemodule.model;

import java.io.Serializable;

public class CityModel implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The picker shows each item by this. */
    @Override
    public String toString() {
        // Returns null when no name was ever set.
        return name;
    }
}
