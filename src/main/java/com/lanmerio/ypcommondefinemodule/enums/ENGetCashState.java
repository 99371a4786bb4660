package com.lanmerio.ypcommondefinemodule.enums;

/**
 * The answer to a one-yuan cash request; the server sends the value.
 */
public enum ENGetCashState {
    kGCSSuccess(0),
    kGCSNoHitCount(1), // 没有提现次数
    kGCSUserBlack(2), // 用户被拉黑
    kGCSPhoneNotBind(3), // 未绑定手机
    kGCSWXNotBind(4), // 未绑定微信
    kGCSLackMoney(5), // 余额不足
    kGCSWXNameNotAuthed(6); // 未实名认证

    private final int value;

    ENGetCashState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Null for a value no state has.
     */
    public static ENGetCashState fromValue(int value) {
        for (ENGetCashState state : values()) {
            if (state.value == value) {
                return state;
            }
        }
        return null;
    }
}
