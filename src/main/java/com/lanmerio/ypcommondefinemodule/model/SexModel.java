/*
 * A Serializable id-and-name pair with getters only; its fields can be set only by reflection or
 * deserialization.
 */
package com.lanmerio.ypcommondefinemodule.model;

import java.io.Serializable;

public class SexModel implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
