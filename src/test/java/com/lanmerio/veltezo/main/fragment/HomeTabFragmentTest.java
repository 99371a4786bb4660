/*
 * Checks how HomeTabFragment picks its top tabs, with no server: setUp puts a proxy AppManager
 * into ManagerHolder, and its start manager hands back whatever the test has stored in menuConfig.
 * Each test sets menuConfig, or leaves it null, before show() adds the fragment to a bare
 * FragmentActivity, because the fragment reads the config while it is created. The second test
 * then posts a MenuConfigEvent on the default EventBus to replace the tabs. tearDown destroys the
 * activity and clears the registry, so no other test sees these proxies.
 */
package com.lanmerio.veltezo.main.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.lanmerio.veltezo.R;
import com.lanmerio.ypcommondefinemodule.contract.AppConfigManager;
import com.lanmerio.ypcommondefinemodule.contract.AppManager;
import com.lanmerio.ypcommondefinemodule.contract.DisplayManager;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;
import com.lanmerio.ypcommondefinemodule.event.MenuConfigEvent;
import com.lanmerio.ypcommondefinemodule.model.MenuConfig;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.Arrays;

/**
 * The home tab builds its top tabs through HomeTabPresenterImpl and HomeTabPagerAdapter: from the
 * start config when there is one, else the logged-out default (recommend only, tab bar hidden),
 * and a later menu config replaces the tabs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeTabFragmentTest {

    /**
     * The config proxy reads this field on every getMenuConfig call, so its value at show()
     * decides the starting tabs; a test that never assigns it leaves it null.
     */
    private MenuConfig menuConfig;
    private ActivityController<FragmentActivity> controller;

    @Before
    public void setUp() {
        final Application app = RuntimeEnvironment.getApplication();
        // getMenuConfig returns the field's current value, and every other method returns
        // zero(...) for its return type, so primitive returns never unbox a null.
        final AppConfigManager config = (AppConfigManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{AppConfigManager.class}, (proxy, method, args) ->
                        "getMenuConfig".equals(method.getName()) ? menuConfig : zero(method.getReturnType()));
        // Every method of the page manager returns the zero value for its return type.
        final DisplayManager pages = (DisplayManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{DisplayManager.class}, (proxy, method, args) -> zero(method.getReturnType()));
        // the app's registry: only the start and page managers and the contexts are needed here
        ManagerHolder.setRegistry((AppManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{AppManager.class}, (proxy, method, args) -> {
                    // getManager's first argument picks the manager; any type other than the start
                    // or page manager gets null.
                    if ("getManager".equals(method.getName())) {
                        return args[0] == ManagerType.kMTStartManager ? config
                                : args[0] == ManagerType.kMTPageManager ? pages : null;
                    }
                    // A method whose return type accepts the Application, such as a Context
                    // getter, receives the app; any other method gets the zero value.
                    return method.getReturnType().isInstance(app) ? app : zero(method.getReturnType());
                }));
    }

    @After
    public void tearDown() {
        // destroying the view releases the presenter (it leaves the EventBus)
        controller.pause().stop().destroy();
        // The registry is static, and its proxies capture this test instance, so it is cleared
        // before the next test runs.
        ManagerHolder.setRegistry(null);
    }

    /**
     * A proxy that returns null for a primitive return type makes the caller throw
     * NullPointerException on unboxing, so boolean, int and long get false, 0 and 0L; every other
     * type, other primitives included, gets null.
     */
    private static Object zero(Class<?> type) {
        if (type == boolean.class) {
            return false;
        }
        if (type == int.class) {
            return 0;
        }
        return type == long.class ? (Object) 0L : null;
    }

    private HomeTabFragment show() {
        // setup() takes the activity through create, start and resume; the controller is kept so
        // that tearDown can shut it down.
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        HomeTabFragment fragment = new HomeTabFragment();
        // commitNow creates the fragment and its views synchronously, so the caller can read them
        // as soon as show() returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /**
     * selected 1 marks the item whose tab should be current when the pager opens.
     */
    private static MenuConfig.MenuConfigInnerItem item(int id, String name, int selected) {
        return new MenuConfig.MenuConfigInnerItem(id, name, selected, "");
    }

    private static String tabText(HomeTabFragment fragment, int position) {
        // getTabAt returns null past the last tab, so position must be below the tab count.
        return ((TextView) fragment.tabLayout.getTabAt(position).findViewById(R.id.tv_hometab_text_ex)).getText().toString();
    }

    @Test
    public void topTabsComeFromTheStartConfigWithTheSelectedOneCurrent() {
        menuConfig = new MenuConfig();
        menuConfig.top = Arrays.asList(item(5, "推荐", 0), item(11, "频道", 1), item(4, "关注", 0), item(9, "", 0));

        HomeTabFragment fragment = show();

        // All four items become pages, the one with an empty name included.
        assertEquals(4, fragment.viewPager.getAdapter().getCount());
        assertEquals("推荐", tabText(fragment, 0));
        assertEquals("频道", tabText(fragment, 1));
        // an empty name falls back to the string resource
        assertEquals("活动", tabText(fragment, 3));
        // The item with selected 1 is at index 1, so the pager opens there and not on the first
        // tab.
        assertEquals(1, fragment.viewPager.getCurrentItem());
        assertEquals(53, fragment.getCurrentPageId());
        assertEquals(View.VISIBLE, fragment.flTabLayout.getVisibility());
    }

    @Test
    public void withoutConfigALoggedOutUserGetsRecommendOnlyUntilAMenuArrives() {
        HomeTabFragment fragment = show();

        assertEquals(1, fragment.viewPager.getAdapter().getCount());
        assertEquals("推荐", tabText(fragment, 0));
        assertEquals(View.GONE, fragment.flTabLayout.getVisibility());

        MenuConfig config = new MenuConfig();
        config.top = Arrays.asList(item(5, "推荐", 1), item(4, "关注", 0));
        // The assertions that follow run right after post returns, so they rely on the fragment
        // applying the new config during delivery.
        EventBus.getDefault().post(new MenuConfigEvent(config));

        // The new config replaces the single default page: two tabs now, and the tab bar becomes
        // visible.
        assertEquals(2, fragment.viewPager.getAdapter().getCount());
        assertEquals("关注", tabText(fragment, 1));
        assertEquals(View.VISIBLE, fragment.flTabLayout.getVisibility());
    }
}
