/*
 * Reports a progress value tagged with a message type and a process subtype, all three set in the
 * constructor and read through getters.
 */
package com.lanmerio.ypcommondefinemodule.event;

public class PublishVideoProgressEvent {

    public final static int MSG_TYPE_PUBLISH = 0;
    public final static int MSG_TYPE_SAVE_DRAFT = 1;

    /**
     * The progress constants overlap: 100 stands for upload done, draft saved, draft composition
     * done and complete alike, so the value alone cannot tell them apart without msgType and
     * processType; -1 and -2 mark composition and upload errors.
     */
    public final static int PROGRESS_PROCESSING = 0;

    /**
     * Composition for publish uses 70 where composition for a draft uses 100.
     */
    public final static int PROGRESS_COMPOSITE_DONE_FOR_PUBLISH = 70;
    public final static int PROGRESS_COMPOSITE_DONE_FOR_DRAFT = 100;
    public final static int PROGRESS_COMPOSITE_ERROR = -1;

    public final static int PROGRESS_UPLOAD_VIDEO_DONE = 100;
    public final static int PROGRESS_UPLOAD_ERROR = -2;

    public final static int PROGRESS_SAVE_DRAFT_DONE = 100;

    public final static int PROGRESS_COMPLETE = 100;

    private int progress;
    private int msgType;
    private int processType;


    /**
     * The parameters are named type and subType but are stored in msgType and processType.
     */
    public PublishVideoProgressEvent(int type, int subType, int progress) {
        this.msgType = type;
        this.processType = subType;
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }

    public int getMsgType() {
        return msgType;
    }

    public int getProcessType() {
        return processType;
    }
}
