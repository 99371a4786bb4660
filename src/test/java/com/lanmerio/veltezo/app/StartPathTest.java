package com.lanmerio.veltezo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmerio.veltezo.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;
import server.Store;

/**
 * Launcher → splash → main screen against the stand-in server: the bottom tabs and the home tab's
 * top tabs come from the start config (bottom 1,10,7,3; top 5,11,4,9).
 */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    private StubServer server;

    private static final String MAIN = "com.lanmerio.veltezo.main.activity.MainActivityEx";

    @Before
    public void setUp() throws Exception {
        // runs once the manifest names the app's own application (YPApp is in the build)
        assumeTrue("com.lanmerio.veltezo.app.YPApp".equals(RuntimeEnvironment.getApplication().getClass().getName()));
        server = new StubServer(Store.seeded()).start(8080);
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void launcherReachesTheMainScreenWithTheConfiguredTabs() throws Exception {
        Activity activity = StartAppRun.boot(MAIN, false);
        assertEquals(MAIN, activity.getClass().getName());

        // bottom: home, task, message, me in the row, in menu order
        ViewGroup row = activity.findViewById(R.id.amain_view_bottom);
        int[] tabs = {R.id.fl_bottom_nav_home, R.id.rl_bottom_nav_task, R.id.fl_bottom_nav_msg, R.id.bottom_nav_rl_person};
        assertEquals(tabs.length, row.getChildCount());
        for (int i = 0; i < tabs.length; i++) {
            assertEquals(tabs[i], row.getChildAt(i).getId());
        }
        assertEquals("任务", ((TextView) activity.findViewById(R.id.bottom_nav_btn_task)).getText().toString());

        // home tab shown, with the top tabs from the start config
        SmartTabLayout topTabs = activity.findViewById(R.id.smart_tab_layout);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_tab_layout).getVisibility());
        String[] names = {"推荐", "频道", "关注", "活动"};
        for (int i = 0; i < names.length; i++) {
            TextView tab = topTabs.getTabAt(i).findViewById(R.id.tv_hometab_text_ex);
            assertEquals(names[i], tab.getText().toString());
        }
    }
}
