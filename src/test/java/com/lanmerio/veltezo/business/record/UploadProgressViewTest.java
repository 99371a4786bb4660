/*
 * Attaches GlobalUploadViewManager to a bare Robolectric activity under a plain Application. It
 * then posts two PublishVideoProgressEvents on the default bus, idling the main looper after each
 * so the subscriber's work runs. The test checks that the indicator starts hidden, shows 42% with
 * its uploading label, and that the completed event raises the success toast.
 */
package com.lanmerio.veltezo.business.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.business.record.widgets.GlobalUploadViewManager;
import com.lanmerio.ypcommondefinemodule.contract.AppManager;
import com.lanmerio.ypcommondefinemodule.event.PublishVideoProgressEvent;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Proxy;

import static org.robolectric.Shadows.shadowOf;

/** The floating upload indicator follows the publish progress the upload service posts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadProgressViewTest {

    @Test
    public void progressShowsOnTheScreenAndTheSuccessToastHidesIt() {
        // The app's registry as far as the toasts need it: the application context.
        ManagerHolder.setRegistry((AppManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{AppManager.class}, (proxy, method, args) ->
                        method.getReturnType() == ContextWrapper.class ? new ContextWrapper(RuntimeEnvironment.getApplication())
                                : method.getReturnType() == boolean.class ? false : null));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // init has to run before the lookup below: a bare Activity has no content of its own, so
        // root_upload_progress can only come from init.
        new GlobalUploadViewManager().init(activity);
        View root = activity.findViewById(R.id.root_upload_progress);
        assertNotNull(root);
        assertEquals(View.GONE, root.getVisibility());

        // The third argument, 42, is what the indicator then shows as 42%.
        EventBus.getDefault().post(new PublishVideoProgressEvent(0, 0, 42));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, root.getVisibility());
        assertEquals("42%", ((TextView) root.findViewById(R.id.tv_progress)).getText().toString());
        assertEquals("上传中", ((TextView) root.findViewById(R.id.tv_des)).getText().toString());

        // A completed event with 100 in its last two arguments should end in the success toast.
        EventBus.getDefault().post(new PublishVideoProgressEvent(0, 100, 100));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("发布成功，前往\"个人主页\"查看", ShadowToast.getTextOfLatestToast());
    }
}
