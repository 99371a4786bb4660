/*
 * Pairs a video's file id with the boolean result of deleting it, both as public fields.
 */
package com.lanmerio.ypcommondefinemodule.event;

public class DeleteVideoEvent {
    public String fileId;
    public boolean result;

    public DeleteVideoEvent(String fileId, boolean result) {
        this.fileId = fileId;
        this.result = result;
    }
}
