/*
 * Defines the two halves of the comment sheet. The view side renders comment lists, like state,
 * counts, hints and the input dialog. The presenter side receives paging, click, send and close
 * events by list position. The view gets its presenter through the ResultCallback it extends, and
 * the presenter gets its refresh entry from RefreshCallback.
 */
package com.lanmerio.veltezo.main.business.comment;

import com.lanmerio.ypcommondefinemodule.contract.RefreshCallback;
import com.lanmerio.ypcommondefinemodule.contract.ResultCallback;
import com.lanmerio.ypcommondefinemodule.model.V2CommentItemModel;

import java.util.List;

public interface CommentContract {


    interface CommentView extends ResultCallback<CommentPresenter> {

        void showComments(List<V2CommentItemModel> commentList);

        void initLayout();

        void setLikeState(boolean isLike, String likeCount);

        void showNoMoreData();

        void showInputDialog(String commentName);

        void dismissInput();

        void setCommentCount(String count);

        void setWriteHint(String hint);
    }

    interface CommentPresenter extends RefreshCallback {

        void onLoadMoreRequested();

        void onMoreClicked(int position);

        void onCommentClicked(int position);

        void onItemClicked(int position);

        void sendComment(String content);

        void onCloseClicked();

        void onReplyClicked(int position);

        void onWriteClicked(String hint);

        void onViewDetached();
    }

}
