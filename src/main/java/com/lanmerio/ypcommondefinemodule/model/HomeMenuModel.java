package com.lanmerio.ypcommondefinemodule.model;

import java.io.Serializable;

public class HomeMenuModel implements Serializable {
    public int category_id;
    public String name;

    public HomeMenuModel() {
    }

    public HomeMenuModel(int category_id, String name) {
        this.category_id = category_id;
        this.name = name;
    }
}
