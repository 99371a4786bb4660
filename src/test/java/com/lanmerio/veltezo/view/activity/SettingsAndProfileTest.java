package com.lanmerio.veltezo.view.activity;

import static com.lanmerio.veltezo.SessionForTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.kyleduo.switchbutton.SwitchButton;
import butterknife.internal.DebouncingOnClickListener;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.main.api.MemberApi;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;
import com.lanmerio.veltezo.ypcommonui.dialog.AutoReceiveRewardDialog;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypbasemodule.helper.AppPrefs;
import com.lanmerio.ypbasemodule.helper.UrlUtils;
import com.lanmerio.ypcommondefinemodule.model.UserModel;
import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;
import com.umeng.message.PushAgent;
import com.veltezo.xike.ypdevmodule.activity.DevToolsActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.BindException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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
    public void calendarReminderEarnsItsRewardOncePushSwitchesOffAndTheWebPagesOpen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(PushAgent.class, "instance", null);
        UrlUtils.setUrl(app, UrlUtils.UrlType.USER_AGREEMENT, "http://127.0.0.1:8080/web/help");
        UrlUtils.setUrl(app, UrlUtils.UrlType.ACCOUNT_NEED_REAL_NAME, "http://127.0.0.1:8080/web/task");
        SessionForTest.login(app, store, "13800000003");
        // the reminder row shows once the calendar may be written
        shadowOf(app).grantPermissions("android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR");
        ActivityController<SettingActivity2> controller = Robolectric.buildActivity(SettingActivity2.class, route("/activity/setting_2")).setup();
        try {
            SettingActivity2 settings = controller.get();
            // the calendar reminder starts on; turned off and on again, the server rewards it once
            SwitchButton calendar = settings.findViewById(R.id.switch_setting2_calendar_notify_manager);
            assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_setting2_calendar_notify_manager).getVisibility());
            assertTrue(calendar.isChecked());
            calendar.performClick();
            assertFalse(AppPrefs.isCalendarNoticeEnabled(app));
            SessionForTest.idle();
            calendar.performClick();
            assertTrue(AppPrefs.isCalendarNoticeEnabled(app));
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AutoReceiveRewardDialog);
            Dialog reward = ShadowDialog.getLatestDialog();
            assertEquals("签到提醒已开启", ((TextView) reward.findViewById(R.id.tv_atre_title)).getText().toString());
            assertTrue(((TextView) reward.findViewById(R.id.tv_atre_reward)).getText().toString().contains("50"));
            // the app asks for it only the first time
            assertFalse(AppPrefs.consumeCalendarOpenCount(app));

            // push starts on; switching it off turns the push service off
            SwitchButton push = settings.findViewById(R.id.switch_setting2_push_manager);
            assertTrue(push.isChecked());
            push.performClick();
            assertFalse((boolean) ReflectionHelpers.getField(PushAgent.getInstance(app), "enabled"));
            // and shows off when the settings come back
            controller.pause().resume();
            assertFalse(push.isChecked());

            // the user agreement opens in the web page
            SessionForTest.idle();
            settings.findViewById(R.id.tv_setting2_link).performClick();
            Intent web = shadowOf(settings).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertTrue(web.getStringExtra("field_url").startsWith("http://127.0.0.1:8080/web/help?"));
            // so does real-name verification for a member not yet verified
            SessionForTest.idle();
            settings.findViewById(R.id.ll_setting2_realname).performClick();
            assertTrue(shadowOf(settings).getNextStartedActivity().getStringExtra("field_url").startsWith("http://127.0.0.1:8080/web/task?"));
        } finally {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void profileNicknameIsEditedAndSavedOnTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SessionForTest.login(app, store, "13800000001");
        // no nickname on record yet
        UserModel stored = ActivityUtils.getUserModel(app, "101");
        stored.setNickname(null);
        ActivityUtils.saveUserModel(app, "101", stored);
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
        UserModel stored = ActivityUtils.getUserModel(app, "102");
        stored.setJob(null);
        ActivityUtils.saveUserModel(app, "102", stored);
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

        // This user had no job on record: the chosen one is shown and saved
        shadowOf(profile).receiveResult(pick.intent, shadowOf(jobs).getResultCode(), shadowOf(jobs).getResultIntent());
        assertEquals("上班族", ((TextView) profile.findViewById(R.id.aui_text_job)).getText().toString());
        SessionForTest.idle();
        profile.findViewById(R.id.aui_text_save).performClick();
        waitFor(profile::isFinishing);
        Map<String, Object> users = ReflectionHelpers.getField(store, "users");
        assertEquals("2", ReflectionHelpers.getField(users.get("102"), "jobId"));
    }

    @Test
    public void theOlderEditorsCityComesFromTheCityListAndIsSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, Object> users = ReflectionHelpers.getField(store, "users");
        SessionForTest.login(app, store, "13800000001");
        SettingActivity2 settings = Robolectric.buildActivity(SettingActivity2.class, route("/activity/setting_2")).setup().get();
        settings.findViewById(R.id.ll_setting2_base_info).performClick();
        SessionForTest.idle();
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, shadowOf(settings).getNextStartedActivityForResult().intent).setup().get();

        // the city row loads the province and city lists into the picker; Guangdong's first city is chosen
        profile.findViewById(R.id.aui_view_city).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog picker = ShadowDialog.getLatestDialog();
        List<View> found = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), found);
        ((NumberPicker) found.get(1)).setValue(1);
        found.get(0).performClick();
        assertEquals("广州", ((TextView) profile.findViewById(R.id.aui_text_city)).getText().toString());

        SessionForTest.idle();
        profile.findViewById(R.id.aui_text_save).performClick();
        waitFor(profile::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("4401", ReflectionHelpers.getField(users.get("101"), "cityId"));
    }

    @Test
    public void theOlderEditorsSexRowPicksASexThatIsSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, Object> users = ReflectionHelpers.getField(store, "users");
        ReflectionHelpers.setField(users.get("103"), "jobId", "2");
        SessionForTest.login(app, store, "13800000003");
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, route("/activity/user_info")).setup().get();

        profile.findViewById(R.id.aui_view_sex).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("男", ((TextView) profile.findViewById(R.id.aui_text_sex)).getText().toString());
        SessionForTest.idle();
        // the pick is an edit: back asks to save it first
        profile.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(profile.isFinishing());
        assertEquals("您的修改还未保存，是否保存？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        profile.findViewById(R.id.aui_text_save).performClick();
        waitFor(profile::isFinishing);
        assertEquals(1, (int) ReflectionHelpers.getField(users.get("103"), "sex"));
        assertEquals("1", ActivityUtils.getUserModel(app, "103").getSex().getId());
    }

    /** The picker's confirm button, then its wheels. */
    private static void collect(View view, List<View> found) {
        if (view instanceof NumberPicker) {
            found.add(view);
            return;
        }
        if (view instanceof TextView && view.getContext().getString(android.R.string.ok).equals(((TextView) view).getText().toString())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }
}
