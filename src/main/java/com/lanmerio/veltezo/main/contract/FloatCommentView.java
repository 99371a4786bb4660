/*
 * Declares a single callback that hands a view the floating comment items to display.
 */
package com.lanmerio.veltezo.main.contract;

import com.lanmerio.ypcommondefinemodule.model.FloatCommentItemModel;

import java.util.List;

/**
 * A view that shows the floating comments of its video.
 */
public interface FloatCommentView {
    void setFloatComment(List<FloatCommentItemModel.ItemsBean> items);
}
