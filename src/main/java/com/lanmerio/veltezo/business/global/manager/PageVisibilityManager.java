/*
 * Display manager that broadcasts each page display change on EventBus as a PageVisibleEvent and
 * remembers the last mode sent with post set. init always reports success and unInit holds no
 * state to release.
 */
package com.lanmerio.veltezo.business.global.manager;

import android.content.Context;

import com.lanmerio.ypcommondefinemodule.contract.DisplayManager;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;
import com.lanmerio.ypcommondefinemodule.event.PageVisibleEvent;

import de.greenrobot.event.EventBus;

public class PageVisibilityManager implements DisplayManager {
    private final String tag = PageVisibilityManager.class.getSimpleName();
    /**
     * Stays -1 until a call with post true; for example setDisplayMode(3, true, false) posts an
     * event but getDisplayMode still returns -1.
     */
    private int currentPage = -1;
    public static boolean enabled = false;

    @Override
    public boolean init(Context context) {
        return true;
    }

    @Override
    public void unInit() {

    }

    @Override
    public ManagerType getType() {
        return ManagerType.kMTPageManager;
    }

    @Override
    public void setDisplayMode(int mode, boolean visible,boolean post) {
        EventBus.getDefault().post(new PageVisibleEvent(mode, visible, post));
        // The event is posted whatever post is; only the stored mode depends on it.
        if(post) {
            currentPage = mode;
        }
    }

    @Override
    public int getDisplayMode() {
        return currentPage;
    }
}
