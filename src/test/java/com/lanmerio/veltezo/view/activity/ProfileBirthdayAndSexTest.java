package com.lanmerio.veltezo.view.activity;

import static com.lanmerio.veltezo.SessionForTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.main.api.MemberApi;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypcommondefinemodule.model.UserModel;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;
import server.Store;

/**
 * The profile editor (/activity/user_info_2): the birthday from the date picker (opening at
 * 2000-01-01 when none is set) and the sex from the sex sheet are saved through /member/modify.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YPApp.class)
public class ProfileBirthdayAndSexTest {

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
    }

    @Before
    public void openClickGate() {
        // ButterKnife keeps one click gate for the whole process
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    private static NumberPicker firstWheel(View view) {
        if (view instanceof NumberPicker) {
            return (NumberPicker) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NumberPicker found = firstWheel(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void birthdayAndSexAreChosenAndSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SessionForTest.login(app, store, "13800000001");
        ARouter.getInstance().build("/activity/user_info_2").navigation(app);
        Intent open = shadowOf(app).getNextStartedActivity();
        UserInfoActivity2 profile = Robolectric.buildActivity(UserInfoActivity2.class, open).setup().get();
        TextView birthday = profile.findViewById(R.id.tv_uinfo2_birthday);
        TextView sex = profile.findViewById(R.id.tv_uinfo2_sex);

        // no birthday yet: the picker opens at 2000-01-01; the year wheel moves to 1995
        profile.findViewById(R.id.ll_uinfo2_birthday).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker year = firstWheel(picker.getWindow().getDecorView());
        assertEquals(2000, year.getValue());
        year.setValue(1995);
        picker.findViewById(R.id.tv_finish).performClick();
        assertEquals("1995-01-01", birthday.getText().toString());
        SessionForTest.idle();

        profile.findViewById(R.id.ll_uinfo2_sex).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_gender_man).performClick();
        assertEquals("男", sex.getText().toString());
        SessionForTest.idle();

        profile.findViewById(R.id.tv_uinfo2_commit).performClick();
        waitFor(profile::isFinishing);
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
        assertEquals("1995-01-01", fetched[0].getBirth());
        assertEquals("1", fetched[0].getSex().getId());
    }

    private static UserInfoActivity2 openProfile(Application app) {
        ARouter.getInstance().build("/activity/user_info_2").navigation(app);
        return Robolectric.buildActivity(UserInfoActivity2.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private static void assertBackAsksToSave(UserInfoActivity2 profile) {
        profile.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(profile.isFinishing());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("back asks to save", ask != null && ask.isShowing());
        assertEquals("您的修改还未保存，是否保存？", shadowOf(ask).getTitle().toString());
        ask.dismiss();
    }

    @Test
    public void backAsksToSaveAnEditThatALaterPickOrAFirstSexLeavesInPlace() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SessionForTest.login(app, store, "13800000003");

        // a new birthday, then the sex already on record (女)
        UserInfoActivity2 profile = openProfile(app);
        profile.findViewById(R.id.ll_uinfo2_birthday).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        firstWheel(picker.getWindow().getDecorView()).setValue(1990);
        picker.findViewById(R.id.tv_finish).performClick();
        SessionForTest.idle();
        profile.findViewById(R.id.ll_uinfo2_sex).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_gender_women).performClick();
        assertBackAsksToSave(profile);

        // no sex on record: the first one picked
        UserModel stored = ActivityUtils.getUserModel(app, "103");
        stored.setSex(null);
        ActivityUtils.saveUserModel(app, "103", stored);
        profile = openProfile(app);
        profile.findViewById(R.id.ll_uinfo2_sex).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_gender_man).performClick();
        assertBackAsksToSave(profile);
    }
}
