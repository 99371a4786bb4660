package com.lanmerio.ypcommondefinemodule.model;

import com.lanmerio.ypcommondefinemodule.enums.ENGetCashState;

public class UserGetOneCashResponseModel {
    private int type;

    /**
     * The raw int is mapped through ENGetCashState.fromValue on every call.
     */
    public ENGetCashState getType() {
        return ENGetCashState.fromValue(type);
    }
}
