/*
 * Extends ViewHost with calls for a MessageInfoModel.ListBean list with an append flag, a title
 * string, and paired show and hide calls for loading and empty states.
 */
package com.lanmerio.veltezo.main.contract;

import com.lanmerio.ypcommondefinemodule.contract.ViewHost;
import com.lanmerio.ypcommondefinemodule.model.MessageInfoModel;

import java.util.List;

public interface MessageListView extends ViewHost {
    void showMessages(List<MessageInfoModel.ListBean> result,boolean append);

    void showTitle(String title);

    void showLoading();

    void hideLoading();

    void showEmpty();

    void hideEmpty();
}
