/*
 * Wraps a PublishModel given at construction; the setter can swap it afterward, and the getter
 * returns the current reference.
 */
package com.lanmerio.veltezo.event;

import com.lanmerio.ypcommondefinemodule.model.PublishModel;

/**
 * 视频上传
 */
public class UploadSuccessEvent {

    private PublishModel publishModel;

    public UploadSuccessEvent(PublishModel publishModel) {
        this.publishModel = publishModel;
    }

    public PublishModel getPublishModel() {
        return publishModel;
    }

    public void setPublishModel(PublishModel publishModel) {
        this.publishModel = publishModel;
    }
}
