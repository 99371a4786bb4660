/*
 * Bundles a video item model with an integer origin code; the constructor sets both, and setters
 * let either be replaced later.
 */
package com.lanmerio.ypcommondefinemodule.event;

import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

public class VideoRecommendInsertEvent
{
    private int from;

    private VideoItemModel currentVideoItemModel;

    public void setFrom(int from)
    {
        this.from = from;
    }

    public int getFrom()
    {
        return from;
    }

    public void setCurrentVideoItemModel(VideoItemModel currentVideoItemModel)
    {
        this.currentVideoItemModel = currentVideoItemModel;
    }

    public VideoItemModel getCurrentVideoItemModel()
    {
        return currentVideoItemModel;
    }

    /**
     * The parameters come model first, then origin, which is the reverse of the field declaration
     * order.
     */
    public VideoRecommendInsertEvent(VideoItemModel currentVideoItemModel, int from)
    {
        this.currentVideoItemModel = currentVideoItemModel;
        this.from = from;
    }

}
