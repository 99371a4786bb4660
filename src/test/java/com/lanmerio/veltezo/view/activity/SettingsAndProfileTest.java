package com.lanmerio.veltezo.view.activity;

import static com.lanmerio.veltezo.SessionForTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import butterknife.internal.DebouncingOnClickListener;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.main.api.MemberApi;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypcommondefinemodule.model.UserModel;
import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;
import com.veltezo.xike.ypdevmodule.activity.DevToolsActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.BindException;

import server.StubServer;
import server.Store;

/**
 * Settings (/activity/setting_2, as the me tab opens it) and the profile editor
 * (/activity/user_info_2) against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YPApp.class)
public class SettingsAndProfileTest {

    private static Store store;
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        store = Store.seeded();
        // The app's host is fixed; wait for another run's server to let go of the port.
        for (int i = 0; server == null; i++) {
            try {
                server = new StubServer(store).start(8080);
            } catch (BindException e) {
                if (i == 300) {
                    throw e;
                }
                Thread.sleep(1000);
            }
        }
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void openClickGate() throws Exception {
        // ButterKnife keeps one click gate for the whole process; a debounced click in an earlier
        // test whose main loop was dropped leaves it shut.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    private static Intent route(String path) {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build(path).navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    @Test
    public void settingsShowAndClearTheCacheAndSixTapsOpenTheDevTools() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SessionForTest.login(app, store, "13800000001");
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "cached.bin"))) {
            out.write(new byte[4096]);
        }

        SettingActivity2 settings = Robolectric.buildActivity(SettingActivity2.class, route("/activity/setting_2")).setup().get();
        TextView cache = settings.findViewById(R.id.tv_setting2_clear_cache);
        assertEquals("4KB", cache.getText().toString());
        settings.findViewById(R.id.ll_setting2_clear_cache).performClick();
        SessionForTest.idle();
        assertEquals("0KB", cache.getText().toString());
        assertEquals("缓存已清空", ShadowToast.getTextOfLatestToast());

        // Five taps are not enough; the sixth opens the dev tools.
        TextView pushLabel = settings.findViewById(R.id.tvPushMgr);
        for (int i = 0; i < 5; i++) {
            pushLabel.performClick();
        }
        ShadowActivity shadow = shadowOf(settings);
        assertEquals(null, shadow.peekNextStartedActivity());
        pushLabel.performClick();
        assertEquals(DevToolsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void profileNicknameIsEditedAndSavedOnTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SessionForTest.login(app, store, "13800000001");
        UserInfoActivity2 profile = Robolectric.buildActivity(UserInfoActivity2.class, route("/activity/user_info_2")).setup().get();

        profile.findViewById(R.id.ll_uinfo2_nickname).performClick();
        SessionForTest.idle();
        ShadowActivity.IntentForResult edit = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(NameEditActivity.class.getName(), edit.intent.getComponent().getClassName());
        NameEditActivity nameEdit = Robolectric.buildActivity(NameEditActivity.class, edit.intent).setup().get();
        ((TextView) nameEdit.findViewById(R.id.nea_edt_name)).setText("新 名字");
        nameEdit.findViewById(R.id.nea_text_confirm).performClick();
        shadowOf(profile).receiveResult(edit.intent, shadowOf(nameEdit).getResultCode(), shadowOf(nameEdit).getResultIntent());
        assertEquals("新名字", ((TextView) profile.findViewById(R.id.tv_uinfo2_nickname)).getText().toString());

        SessionForTest.idle();
        profile.findViewById(R.id.tv_uinfo2_commit).performClick();
        waitFor(profile::isFinishing);
        assertEquals("基本资料已修改", ShadowToast.getTextOfLatestToast());
        String userId = (String) PrefsHelper.loadPref(app, "key_user_id", "");
        assertEquals("新名字", ActivityUtils.getUserModel(app, userId).getNickname());
        // The server has it too.
        final UserModel[] fetched = new UserModel[1];
        MemberApi.getMemberInfo(new ResponseCallback<UserModel>() {
            @Override
            public void onSuccess(UserModel data) {
                fetched[0] = data;
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        waitFor(() -> fetched[0] != null);
        assertEquals("新名字", fetched[0].getNickname());
    }
    @Test
    public void profileRowOpensTheOlderEditorWhoseJobComesFromTheJobList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SessionForTest.login(app, store, "13800000002");
        SettingActivity2 settings = Robolectric.buildActivity(SettingActivity2.class, route("/activity/setting_2")).setup().get();
        settings.findViewById(R.id.ll_setting2_base_info).performClick();
        SessionForTest.idle();
        ShadowActivity.IntentForResult open = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(111, open.requestCode);
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, open.intent).setup().get();
        assertEquals("阿杰", ((TextView) profile.findViewById(R.id.aui_text_name)).getText().toString());

        profile.findViewById(R.id.aui_view_job).performClick();
        SessionForTest.idle();
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        ChooseJobActivity jobs = Robolectric.buildActivity(ChooseJobActivity.class, pick.intent).setup().get();
        RecyclerView list = ((AdvancedRecyclerView) jobs.findViewById(R.id.acj_recycle_view)).getRecyclerView();
        waitFor(() -> list.getAdapter().getItemCount() >= 3);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        assertEquals("上班族", ((TextView) list.getChildAt(1)).getText().toString());
        list.getChildAt(1).performClick();
        assertTrue(jobs.isFinishing());
        assertEquals(2, shadowOf(jobs).getResultCode());
        assertEquals("2", shadowOf(jobs).getResultIntent().getStringExtra("job_id"));

        // This user has no job on record yet: the older editor does not take one and saving
        // without a job sends nothing.
        shadowOf(profile).receiveResult(pick.intent, shadowOf(jobs).getResultCode(), shadowOf(jobs).getResultIntent());
        profile.findViewById(R.id.aui_text_save).performClick();
        SessionForTest.idle();
        assertTrue(!profile.isFinishing());
    }
}
