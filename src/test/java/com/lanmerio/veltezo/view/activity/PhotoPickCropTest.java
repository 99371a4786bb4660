/*
 * Runs PhotoPickActivity's gallery-then-crop flow under a plain Application, so the app's manager
 * registry is replaced by dynamic proxies and the routes are registered by hand. The crop helper
 * feeds a gallery result (request 10002) into a Picker and checks that the crop screen is started
 * for result 10000. It then builds CropActivity, which does its work and finishes during setup,
 * and hands that result back so onPhotoReady records the cropped Uri. A missing source file must
 * end with no photo and a toast.
 */
package com.lanmerio.veltezo.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.app.AppRoutes;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;

/**
 * The profile photo path of PhotoPickActivity: a gallery pick goes to the crop route
 * /activity/cooper (request 10000) and the cropped square comes back to onPhotoReady.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoPickCropTest {

    /** The smallest PhotoPickActivity: it keeps the photo it is handed. */
    public static class Picker extends PhotoPickActivity {
        /**
         * Set only by onPhotoReady, so it stays null when the picker never hands on a photo.
         */
        Uri ready;

        @Override
        protected void onPhotoReady(Uri path) {
            ready = path;
        }
    }

    private Application app;

    @Before
    public void setUp() {
        // Each test gets a fresh Robolectric application, so the registry, routes and router are
        // set up again every time.
        app = RuntimeEnvironment.getApplication();
        // The registry proxy answers getManager with a DisplayManager proxy that returns false, 0
        // or null. Methods returning ContextWrapper get a wrapper around the application, and
        // every other method returns false or null, so manager calls during the flow get inert
        // answers.
        ManagerHolder.setRegistry((AppManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{AppManager.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getManager")) {
                        return Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{DisplayManager.class},
                                (p, m, a) -> m.getReturnType() == boolean.class ? false : m.getReturnType() == int.class ? 0 : null);
                    }
                    if (method.getReturnType() == ContextWrapper.class) {
                        return new ContextWrapper(app);
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                }));
        AppRoutes.register();
        // The routes are registered before the router is initialised, which makes the crop route
        // resolvable when the picker navigates to it.
        ARouter.init(app);
    }

    private Uri crop(Picker picker, File picked) {
        // Simulates the gallery returning the file's Uri for the picker's pick request.
        picker.onActivityResult(10002, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(CropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(10000, crop.requestCode);
        // CropActivity reads the source from the intent the picker sent and crops during setup.
        CropActivity cropActivity = Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
        // The crop screen has already finished during setup, so its result code and intent are set
        // when they are read next.
        assertTrue(cropActivity.isFinishing());
        // Delivers the crop screen's result to the picker's onActivityResult, matched to the
        // request that started it.
        shadowOf(picker).receiveResult(crop.intent, shadowOf(cropActivity).getResultCode(), shadowOf(cropActivity).getResultIntent());
        return picker.ready;
    }

    @Test
    public void galleryPictureIsCroppedToASquare() throws Exception {
        Picker picker = Robolectric.buildActivity(Picker.class).setup().get();
        File picked = new File(app.getFilesDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 60 by 40 picture; the crop must come back as 40 by 40, the side of the shorter
            // edge.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Uri cropped = crop(picker, picked);
        Bitmap square = BitmapFactory.decodeFile(cropped.getPath());
        assertEquals(40, square.getWidth());
        assertEquals(40, square.getHeight());
    }

    @Test
    public void aPictureGoneBeforeTheCropGivesNoPhoto() throws Exception {
        Picker picker = Robolectric.buildActivity(Picker.class).setup().get();
        // The file is never written, so the crop has nothing to read.
        File picked = new File(app.getFilesDir(), "gone.png");

        // No Uri reaches onPhotoReady when the source picture is missing.
        assertNull(crop(picker, picked));
        // The failure toast text the picker or crop screen shows when the picture cannot be read.
        assertEquals("\u56fe\u7247\u8bfb\u53d6\u5931\u8d25", ShadowToast.getTextOfLatestToast());
    }
}
