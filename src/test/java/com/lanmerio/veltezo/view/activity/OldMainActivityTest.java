package com.lanmerio.veltezo.view.activity;

import static com.lanmerio.veltezo.SessionForTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.TextView;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.view.fragment.NewHomeFragment;
import com.lanmerio.veltezo.view.fragment.NewPersonFragment2;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;
import com.lanmerio.ypbasemodule.helper.UrlUtils;

import de.greenrobot.event.EventBus;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;
import server.Store;

/**
 * The older two-tab main screen: the home tab takes its categories from the server and shows the
 * first one's feed; the attention button sends a visitor to log in first and opens the task page
 * once the login comes back; after that the "me" tab shows the member.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YPApp.class)
public class OldMainActivityTest {

    private static Store store;
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        store = Store.seeded();
        server = new StubServer(store).start(8080);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    @Test
    public void homeFeedThenAttentionAsksForLoginThenTheMeTab() throws Exception {
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        // the task page's address, as the saved start config gives it
        UrlUtils.setUrl(app, UrlUtils.UrlType.TASK, "http://127.0.0.1:8080/h5/task");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();

        // two tabs, home selected and showing the server's categories after the recommend tab
        assertTrue(main.findViewById(R.id.amain_btn_home).isSelected());
        assertFalse(main.findViewById(R.id.amain_btn_person).isSelected());
        NewHomeFragment home = (NewHomeFragment) main.getFragment(MainActivity.TAB_HOME);
        waitFor(() -> home.getMenuModel(3) != null);
        assertEquals("推荐", home.getMenuModel(0).name);
        assertEquals("生活", home.getMenuModel(1).name);
        // the recommend tab's feed fills from /v3/video/smallDiscoverList
        waitFor(() -> {
            AdvancedRecyclerView feed = (AdvancedRecyclerView) home.getView().findViewById(R.id.adv_recy_hometab);
            RecyclerView list = feed == null ? null : feed.getRecyclerView();
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 1;
        });

        // a visitor's tap on attention asks for a login first
        main.findViewById(R.id.amain_btn_attention).performClick();
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(3000, login.intent.getIntExtra("key_login_from", 0));

        // once logged in, the result opens the task page
        SessionForTest.login(app, store, "13800000001");
        shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK, null);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("field_url").startsWith("http://127.0.0.1:8080/h5/task"));

        // the me tab now opens and loads the member
        main.findViewById(R.id.amain_btn_person).performClick();
        SessionForTest.idle();
        assertTrue(main.findViewById(R.id.amain_btn_person).isSelected());
        NewPersonFragment2 me = (NewPersonFragment2) main.getFragment(MainActivity.TAB_PERSON);
        TextView nickname = (TextView) me.getView().findViewById(R.id.tv_p2_nickname);
        waitFor(() -> "小鹿".equals(nickname.getText().toString()));
    }

    @Test
    public void theTabTargetOfTheIntentOpensTheMeTab() throws Exception {
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        SessionForTest.login(app, store, "13800000002");
        // as the older screens open it: field_target_tab names the tab to show
        Intent intent = new Intent(app, MainActivity.class).putExtra("field_target_tab", MainActivity.TAB_PERSON);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        assertTrue(main.findViewById(R.id.amain_btn_person).isSelected());
        assertFalse(main.findViewById(R.id.amain_btn_home).isSelected());
        assertEquals(MainActivity.TAB_PERSON, main.getCurrentIndex());
        NewPersonFragment2 me = (NewPersonFragment2) main.getFragment(MainActivity.TAB_PERSON);
        waitFor(() -> me.getView() != null && ((TextView) me.getView().findViewById(R.id.tv_p2_nickname)).getText().length() > 0);
    }

    @Test
    public void backGoesHomeFirstThenTwoQuickPressesExit() throws Exception {
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        SessionForTest.login(app, store, "13800000003");
        Intent intent = new Intent(app, MainActivity.class).putExtra("field_target_tab", MainActivity.TAB_PERSON);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        // back on the me tab goes to the home tab
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.TAB_HOME, main.getCurrentIndex());
        // on home the first press only warns, the second one soon after leaves
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("再按一次退出"));
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
