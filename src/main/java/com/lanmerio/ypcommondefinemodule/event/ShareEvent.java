/*
 * Unlike most events here, it is built empty and filled through setters; until they run, isSuccess
 * is false and code and type are 0.
 */
package com.lanmerio.ypcommondefinemodule.event;

/**
 * The result of a share; type names the channel and code the SDK's answer.
 */
public class ShareEvent {
    private boolean isSuccess;
    private int code;
    private int type;

    public boolean isSuccess() {
        return isSuccess;
    }

    /**
     * The setter is named setIsSuccess, while the getter is isSuccess.
     */
    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
