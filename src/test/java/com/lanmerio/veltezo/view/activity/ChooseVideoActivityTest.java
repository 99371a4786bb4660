package com.lanmerio.veltezo.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.model.MediaInfo;
import com.lanmerio.ypcommondefinemodule.contract.AppManager;
import com.lanmerio.ypcommondefinemodule.contract.DisplayManager;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;

/** Importing from the recorder: the media library's videos are listed and the picked one goes to the cutter. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChooseVideoActivityTest {

    @Test
    public void thePickedVideoGoesToTheCutterWithItsPathAndLength() {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.init(app);
        DisplayManager pages = (DisplayManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{DisplayManager.class}, (proxy, method, args) -> method.getReturnType() == int.class ? 0 : null);
        ManagerHolder.setRegistry((AppManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{AppManager.class}, (proxy, method, args) -> method.getName().equals("getManager") ? pages
                        : method.getReturnType() == ContextWrapper.class ? new ContextWrapper(app)
                        : method.getReturnType() == boolean.class ? false : null));
        Robolectric.setupContentProvider(Videos.class, MediaStore.AUTHORITY);

        ChooseVideoActivity activity = Robolectric.buildActivity(ChooseVideoActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(com.lanmerio.veltezo.R.id.recy_choose_video);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getAdapter().getItemCount());
        TextView second = (TextView) list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("cat.mp4  8s", second.getText().toString());

        second.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.lanmerio.veltezo.view.activity.CutVideoActivity", started.getComponent().getClassName());
        MediaInfo info = (MediaInfo) started.getSerializableExtra("key_video_choose_model");
        assertEquals("/sdcard/DCIM/cat.mp4", info.filePath);
        assertEquals(8000L, info.duration);
        assertTrue(activity.isFinishing());
    }

    /** The media library as the device has it: two videos. */
    public static class Videos extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor videos = new MatrixCursor(projection);
            videos.addRow(new Object[]{"/sdcard/DCIM/trip.mp4", 23000L});
            videos.addRow(new Object[]{"/sdcard/DCIM/cat.mp4", 8000L});
            return videos;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
