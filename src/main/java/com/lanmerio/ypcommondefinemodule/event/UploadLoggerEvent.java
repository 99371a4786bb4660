/*
 * One public boolean, UploadOrWrite, set by the constructor and read directly.
 */
package com.lanmerio.ypcommondefinemodule.event;

public class UploadLoggerEvent {
    public boolean UploadOrWrite;

    public UploadLoggerEvent(boolean uploadOrWrite) {
        this.UploadOrWrite = uploadOrWrite;
    }
}
