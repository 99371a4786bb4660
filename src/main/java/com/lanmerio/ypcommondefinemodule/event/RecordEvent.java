/*
 * Signals with a single flag, set by the constructor, whether recording is in progress.
 */
package com.lanmerio.ypcommondefinemodule.event;

public class RecordEvent {
    private boolean recording;

    public RecordEvent(boolean recording) {
        this.recording = recording;
    }

    public boolean isRecording() {
        return recording;
    }
}
