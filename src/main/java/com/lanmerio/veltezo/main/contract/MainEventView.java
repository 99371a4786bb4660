/*
 * Standalone interface, extending nothing, that receives a MenuConfig item list, LoginEvent and
 * MessageCommentEvent objects, two message counts, tab-enabled and dot-visible flags, and a tab
 * refresh.
 */
package com.lanmerio.veltezo.main.contract;

import com.lanmerio.ypcommondefinemodule.event.LoginEvent;
import com.lanmerio.ypcommondefinemodule.event.MessageCommentEvent;
import com.lanmerio.ypcommondefinemodule.model.MenuConfig;

import java.util.List;

public interface MainEventView {
    void showMenu(List<MenuConfig.MenuConfigInnerItem> result);

    void onLoginEvent(LoginEvent event);

    void onMessageCommentEvent(MessageCommentEvent messageCommentEvent);

    void onCountChanged(int messageCount, int unReadMsgCount);

    void setTabEnabled(boolean enabled);

    void setDotVisible(boolean b);

    void refreshTabs();
}
