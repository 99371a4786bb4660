/*
 * Checks that FindPwdActivity's base uses getLayoutResId for the layout and reports getLayoutId,
 * here 23, as a page id. It also checks that the listeners set up in subscribeLogs enable the next
 * button only when the field has real text. setUp replaces the manager registry with a dynamic
 * proxy. For any getManager call, that proxy returns a second proxy that records every
 * setDisplayMode argument into reportedPages. The test then reads the page ids from that list.
 */
package com.lanmerio.veltezo.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContextWrapper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.ypcommondefinemodule.contract.AppManager;
import com.lanmerio.ypcommondefinemodule.contract.DisplayManager;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FindPwdActivityTest {

    /** Page ids the base reported to the page manager, in order. */
    private final List<Integer> reportedPages = new ArrayList<>();

    @Before
    public void setUp() {
        com.lanmerio.veltezo.app.AppRoutes.register(); // the first ARouter init lasts the whole run: with routes
        ARouter.init(RuntimeEnvironment.getApplication());
        // Records the first argument of setDisplayMode and answers every call with 0 where an int
        // is returned and null otherwise.
        final DisplayManager pages = (DisplayManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{DisplayManager.class}, (proxy, method, args) -> {
                    if (method.getName().equals("setDisplayMode")) {
                        reportedPages.add((Integer) args[0]);
                    }
                    return method.getReturnType() == int.class ? 0 : null;
                });
        // For getManager, the registry returns the recording proxy whatever the requested key. Any
        // method that returns ContextWrapper gets a new wrapper around the application, methods
        // returning boolean get false, and all other methods get null.
        ManagerHolder.setRegistry((AppManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{AppManager.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getManager")) {
                        return pages;
                    }
                    if (method.getReturnType() == ContextWrapper.class) {
                        return new ContextWrapper(RuntimeEnvironment.getApplication());
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                }));
    }

    @Test
    public void layoutComesFromGetLayoutResIdAndGetLayoutIdIsThePageId() {
        FindPwdActivity activity = Robolectric.buildActivity(FindPwdActivity.class).setup().get();

        // getLayoutId() returns the page id 23; the layout came from getLayoutResId.
        assertNotNull(activity.edtPhone);
        assertNotNull(activity.tvNext);
        // The check uses contains because the base may report several ids; 23 only has to be among
        // them.
        assertTrue(reportedPages.contains(23));

        // subscribeLogs, the hook this screen uses for its listeners, enabled next only for text.
        assertFalse(activity.tvNext.isEnabled());
        activity.edtPhone.setText("13800000000");
        assertTrue(activity.tvNext.isEnabled());
        // Text made of spaces alone counts as empty, so the button turns off again.
        activity.edtPhone.setText("  ");
        assertFalse(activity.tvNext.isEnabled());
        // The last id reported is still 23, so editing the text reported no other page.
        assertEquals(23, (int) reportedPages.get(reportedPages.size() - 1));
    }
}
