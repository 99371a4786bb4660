/*
 * Checks the route that reopens a published video's cover editor. The test builds three cover
 * entities from parcels and sends them with a preselected id in a Bundle. ARouter resolves the
 * path to EditCoverActivity, and the activity is started from the postcard's extras. The test then
 * taps the third cover and confirms, and checks that the picked cover's id and image path come
 * back as the result extras.
 */
package com.lanmerio.veltezo.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.app.AppRoutes;
import com.lanmerio.ypcommondefinemodule.model.EditDetailModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * Editing a published video's cover again: /activity/editagain opens EditCoverActivity with the
 * covers as parcels, a tapped cover is selected and confirm returns it with result 200.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EditCoverActivityTest {

    @Test
    public void theRouteOpensTheCoversAndConfirmReturnsThePickedOne() throws Exception {
        // Order matters: the session is hosted and the routes are registered before ARouter.init,
        // so that the init sees the route table.
        Application app = RuntimeEnvironment.getApplication();
        SessionForTest.hostApp(app);
        AppRoutes.register();
        ARouter.init(app);
        // Each cover is built through CREATOR, which is the same path an unparcelled list would
        // take; the strings are written in the order that CREATOR reads them, id first and then
        // image path.
        ArrayList<EditDetailModel.CoverImagesEntity> covers = new ArrayList<>();
        for (String id : new String[]{"c1", "c2", "c3"}) {
            Parcel parcel = Parcel.obtain();
            parcel.writeString(id);
            parcel.writeString("http://127.0.0.1:8080/media/" + id + ".png");
            // The data position is rewound to 0 so that createFromParcel reads from the first
            // written string; without this it would start reading at the end of the data.
            parcel.setDataPosition(0);
            covers.add(EditDetailModel.CoverImagesEntity.CREATOR.createFromParcel(parcel));
            parcel.recycle();
        }
        // as the my-videos screens send it
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("key_cover_list", covers);
        bundle.putString("key_cover_id", "c1");
        Postcard postcard = ARouter.getInstance().build("/activity/editagain").with(bundle);
        // completion only looks up the route and fills in the destination class; nothing is
        // started, so the activity is built by hand below with the same extras.
        LogisticsCenter.completion(postcard);
        assertEquals(EditCoverActivity.class, postcard.getDestination());

        Intent intent = new Intent(app, postcard.getDestination()).putExtras(postcard.getExtras());
        EditCoverActivity activity = Robolectric.buildActivity(EditCoverActivity.class, intent).setup().get();
        RecyclerView list = activity.aecRecycleview.getRecyclerView();
        // Measuring and laying out the list creates its view holders; without this
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // the three covers and the list's footer row
        assertEquals(4, list.getAdapter().getItemCount());

        // Adapter position 2 is the third cover, "c3", so its id and path are what confirm must
        // return.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        activity.aecTextConfirm.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(200, shadowOf(activity).getResultCode());
        assertEquals("c3", shadowOf(activity).getResultIntent().getStringExtra("key_cover_id"));
        assertEquals("http://127.0.0.1:8080/media/c3.png", shadowOf(activity).getResultIntent().getStringExtra("key_video_cover_path"));
    }
}
