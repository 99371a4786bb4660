/*
 * Opens the dev tools screen through its router path and exercises the tools in its navigation
 * drawer under Robolectric. Before each test, a dynamic proxy becomes the ManagerHolder registry.
 * It keeps registered managers in a map keyed by type, hands out one ClipboardPresenter and
 * answers context requests with the test application, so the screen runs without the app's own
 * registry. openDevTools navigates by route and builds the activity from the intent that
 * navigation recorded. choose fires a drawer item and drains the main looper so its effects are in
 * place before asserting. Tests that reach the network start a local server from the seeded Store.
 */
package com.veltezo.xike.ypdevmodule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.ViewGroup;
import android.support.design.widget.NavigationView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.app.AppRoutes;
import com.lanmerio.veltezo.presenter.ClipboardPresenter;
import com.lanmerio.ypcommondefinemodule.contract.AppManager;
import com.lanmerio.ypcommondefinemodule.contract.BaseManager;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;
import com.lanmerio.ypcommondefinemodule.enums.PresenterType;
import com.lanmerio.ypcommondefinemodule.model.InstallExtraInfoModel;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;
import com.veltezo.xike.ypdevmodule.R;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.veltezo.xike.ypdevmodule.activity.dev.PushDebugActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.net.BindException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.StubServer;
import server.Store;

/**
 * The dev tools screen as settings opens it (route /devtool/devtool), and two of its drawer tools.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DevToolsActivityTest {

    /**
     * The class is loaded by name through the test's class loader so that its static context field
     * can be set in setUp.
     */
    private static final Class<?> _AROUTER = ReflectionHelpers.loadClass(DevToolsActivityTest.class.getClassLoader(),
            "com.alibaba.android.arouter.launcher._ARouter");

    private Application app;
    /**
     * Filled only by the proxy's registerManager branch; tests read it to see which instance a
     * screen registered.
     */
    private final Map<ManagerType, BaseManager> managers = new HashMap<>();
    /**
     * The one presenter the proxy returns for kHLTClipboard; tests change its install info to
     * steer what the screen reads.
     */
    private final ClipboardPresenter clipboardPresenter = new ClipboardPresenter();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ManagerHolder.setRegistry((AppManager) Proxy.newProxyInstance(AppManager.class.getClassLoader(),
                new Class[]{AppManager.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "registerManager":
                            managers.put(((BaseManager) args[0]).getType(), (BaseManager) args[0]);
                            return null;
                        case "getManager":
                            return managers.get(args[0]);
                        case "getPresenter":
                            // Any other presenter type gets null.
                            return args[0] == PresenterType.kHLTClipboard ? clipboardPresenter : null;
                        case "getAppContext":
                        case "getTopContext":
                            return app;
                        default:
                            // Methods returning boolean get false, because a proxy that returns
                            // null for a primitive return type throws; everything else gets null.
                            return method.getReturnType() == boolean.class ? false : null;
                    }
                }));
        AppRoutes.register();
        ARouter.init(app);
        // ARouter keeps the application of the test that first set it up; a navigation without a
        // context starts from it
        ReflectionHelpers.setStaticField(_AROUTER, "mContext", app);
    }

    private DevToolsActivity openDevTools() {
        // Navigating with the application as context records the intent as started on it; the
        // intent is taken back and the activity is built from it.
        ARouter.getInstance().build("/devtool/devtool").navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(DevToolsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DevToolsActivity.class, intent).setup().get();
    }

    private static void choose(Activity activity, int itemId) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // Runs the menu item with that id, so the drawer reacts as to a selection; idle then runs
        // whatever that posted to the main looper.
        nav.getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void debugHelperCheckBoxSavesItsPref() {
        DevToolsActivity activity = openDevTools();
        // Opening the screen must have registered the DevModeManager singleton under its type
        // through the proxy.
        assertSame(DevModeManager.getInstance(), managers.get(ManagerType.kMTDevModeManager));

        choose(activity, R.id.mi_debug_helper);
        CheckBox enableDebug = activity.findViewById(R.id.cb_enable_debug);
        // Robolectric starts each test with empty preferences, so the box begins unchecked and the
        // read falls back to false unless the click saved true.
        assertFalse(enableDebug.isChecked());
        enableDebug.performClick();
        assertTrue((boolean) PrefsHelper.get(app, "key_enable_debug_mode", false));
    }

    @Test
    public void pushSwitchWritesItsOutcomeToTheLogPane() {
        DevToolsActivity devTools = openDevTools();
        choose(devTools, R.id.mi_push_debug);
        // The intent started by the push item is used to build PushDebugActivity.
        Intent intent = shadowOf(devTools).getNextStartedActivity();
        PushDebugActivity activity = Robolectric.buildActivity(PushDebugActivity.class, intent).setup().get();

        Switch pushSwitch = activity.findViewById(R.id.push_debug_switch);
        EditText log = activity.findViewById(R.id.et_log);
        // The log is emptied so that the assertion sees only what this click appends.
        log.setText("");
        // The expected word follows the state before the click: on leads to disable, off leads to
        // enable.
        boolean wasOn = pushSwitch.isChecked();
        pushSwitch.performClick();
        TextView device = activity.findViewById(R.id.tv_device);
        // The device text must hold Build.MODEL on its own line, after a fixed label.
        assertTrue(device.getText().toString().contains("\n\u624b\u673a\u578b\u53f7\uff1a" + Build.MODEL + "\n"));
        // The pane holds exactly a newline and the outcome, so the push call must report back
        // within performClick.
        assertEquals("\n" + (wasOn ? "disable" : "enable") + " onSuccess", log.getText().toString());
    }

    @Test
    public void encodeScreenCopiesEncryptedTextAndInstallInfoAndRefusesAMissingPushToken() {
        DevToolsActivity activity = openDevTools();
        choose(activity, R.id.mi_df_switcher);

        ((EditText) activity.findViewById(R.id.etEncode)).setText("video 42");
        // The encrypted form of the typed text goes to the clipboard, and a toast confirms it.
        activity.findViewById(R.id.btnEncrypt).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("dmlkZW8gNDI", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.ypdev_the_encrypted_content_has_been_copied_to_the_clipboard),
                ShadowToast.getTextOfLatestToast());

        // The test sets up no push token, so this button ends in the failure toast.
        activity.findViewById(R.id.btnCopyPushToken).performClick();
        assertEquals(app.getString(R.string.ypdev_push_device_code_acquisition_failed), ShadowToast.getTextOfLatestToast());

        // Install info from the clipboard presenter: none applied yet, then one.
        activity.findViewById(R.id.clipboardInviteCode).performClick();
        // With no install info on the presenter yet, the button ends in a failure toast.
        assertEquals("\u526a\u5207\u677f\u4fe1\u606f\u8bfb\u53d6\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u670d\u52a1",
                ShadowToast.getTextOfLatestToast());
        // An info model typed "1" is set on the presenter; the next click copies text that carries
        // that type as a quoted "1".
        InstallExtraInfoModel info = new InstallExtraInfoModel();
        info.setType("1");
        clipboardPresenter.setInstallInfo(info);
        activity.findViewById(R.id.clipboardInviteCode).performClick();
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("\"1\""));

        // The video source overlay of the detail player reads this switch from the dev mode manager.
        CheckBox showVideoSource = activity.findViewById(R.id.cbShowVideoSource);
        // The test checks only that the flag toggles, not a fixed value, because the manager is a
        // singleton whose state may carry over from an earlier test in the same JVM.
        boolean before = DevModeManager.getInstance().isExpanded();
        showVideoSource.performClick();
        assertEquals(!before, DevModeManager.getInstance().isExpanded());
    }

    @Test
    public void qrScanOpensALinkAndOneThatReadsNothingShowsTheParseFailure() {
        // The permissions are granted up front so that no permission request comes between the
        // drawer item and the scanner start.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DevToolsActivity activity = openDevTools();
        choose(activity, R.id.mi_qrcode);
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // receiveResult below matches the result to this request by the same intent.
        assertEquals(119, scan.requestCode);

        // The scanner returns with nothing read.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        // The scanner layout is reached by position: its first child is the EditText for the read
        // text, and a click on its second child finishes the scanner with its result.
        ViewGroup root = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(1).performClick();
        assertTrue(capture.isFinishing());
        // The scanner's result code and intent are delivered to the dev tools screen as a return
        // from startActivityForResult.
        shadowOf(activity).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals("\u89e3\u6790\u4e8c\u7ef4\u7801\u5931\u8d25", ShadowToast.getTextOfLatestToast());

        // A code that reads as a link opens it in the web screen.
        choose(activity, R.id.mi_qrcode);
        scan = shadowOf(activity).getNextStartedActivityForResult();
        capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        root = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(0)).setText("http://127.0.0.1:8080/web/help");
        root.getChildAt(1).performClick();
        // the scanner screens started so far
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        // After the drain, the only started activity left to find is the one this result handling
        // opens.
        shadowOf(activity).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals("com.lanmerio.veltezo.view.activity.WebActivity", web.getComponent().getClassName());
        // The scanned text is passed through unchanged as the web screen's URL extra.
        assertEquals("http://127.0.0.1:8080/web/help", web.getStringExtra("field_url"));
    }

    @Test
    public void autoCompleteToolShowsTheInviteCodeFillAndWhyItFailed() {
        // as InviteCodePresenter saves an automatic invite-code fill that the server refused
        PrefsHelper.savePref(app, "key_invite_code", "AB12CD");
        // Each pref is written with the type the screen reads back: the type as an int and the
        // result as a boolean. The screen shows them as plain text, 2 as "2" and false as "false".
        PrefsHelper.savePref(app, "key_invite_type", 2);
        PrefsHelper.savePref(app, "key_auto_complete_success", false);
        PrefsHelper.savePref(app, "key_auto_complete_fail_msg", "\u9080\u8bf7\u7801\u65e0\u6548");
        DevToolsActivity activity = openDevTools();
        choose(activity, R.id.mi_autocomplete);
        assertEquals("AB12CD", ((TextView) activity.findViewById(R.id.tv_invite_code)).getText().toString());
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_invite_type)).getText().toString());
        assertEquals("false", ((TextView) activity.findViewById(R.id.tv_complete_result)).getText().toString());
        assertEquals("\u9080\u8bf7\u7801\u65e0\u6548", ((TextView) activity.findViewById(R.id.tv_fail_msg)).getText().toString());
    }

    @Test
    public void openVideoByIdOpensItsDetailAndAnIdTheServerDoesNotKnowShowsTheError() throws Exception {
        // Stays null when the port is already taken, so the finally block stops only a server this
        // test started.
        StubServer server = null;
        try {
            server = new StubServer(Store.seeded()).start(8080);
        } catch (BindException e) {
            // another test's stand-in server (same seed) already answers on the app's host
        }
        try {
            DevToolsActivity activity = openDevTools();
            choose(activity, R.id.mi_df_search_vieo);
            EditText videoId = activity.findViewById(R.id.etVideoId);

            // A known video id opens its detail screen by the file id the server gives.
            videoId.setText("202");
            // The lookup answers asynchronously, so waitFor polls until a started intent is
            // queued.
            activity.findViewById(R.id.btnGotoVideoId).performClick();
            waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent detail = shadowOf(activity).getNextStartedActivity();
            assertEquals("com.lanmerio.veltezo.detail.video.SmallVideoDetailActivity", detail.getComponent().getClassName());
            // The seeded store gives video 202 the file id f202, and the detail screen is opened
            // by that id rather than by the typed number.
            assertEquals("f202", detail.getStringExtra("key_video_file_id"));
            assertEquals("devtool", detail.getStringExtra("key_share_from"));

            // A video id the server does not know.
            videoId.setText("999");
            activity.findViewById(R.id.btnGotoVideoId).performClick();
            // An id the seeded store lacks ends in a toast reading "error", and no screen is
            // started.
            waitFor(() -> "error".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(null, shadowOf(activity).peekNextStartedActivity());
        } finally {
            if (server != null) {
                server.stop();
            }
        }
    }

    /**
     * Polls up to 200 times, idling the main looper and sleeping 50 ms each pass, about 10 s in
     * all; the final assert fails the test if the condition never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }
}
