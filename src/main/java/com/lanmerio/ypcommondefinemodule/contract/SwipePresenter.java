/*
 * Managed presenter deciding whether a ProgressView may be dragged to the previous or next item,
 * and whether a drag is underway.
 */
package com.lanmerio.ypcommondefinemodule.contract;

/**
 * desc   : 滑动 Presenter 接口
 */
public interface SwipePresenter extends ManagedPresenter {
    boolean canDragPrevious(ProgressView view);

    boolean isDragging();

    boolean canDragNext(ProgressView view);
}
