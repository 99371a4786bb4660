package com.lanmerio.veltezo.view.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContextWrapper;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.adapter.DraftAdapter;
import com.lanmerio.ypbasemodule.helper.JsonUtils;
import com.lanmerio.ypcommondefinemodule.contract.AppManager;
import com.lanmerio.ypcommondefinemodule.contract.DisplayManager;
import com.lanmerio.ypcommondefinemodule.model.DraftModel;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The draft box: drafts saved by the editor are listed; a draft whose video is gone is refused; delete is saved. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DraftActivityTest {

    @Test
    public void savedDraftsAreListedAMissingVideoIsRefusedAndDeleteIsSaved() {
        Application app = RuntimeEnvironment.getApplication();
        com.lanmerio.veltezo.app.AppRoutes.register(); // the first ARouter init lasts the whole run: with routes
        ARouter.init(app);
        DisplayManager pages = (DisplayManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{DisplayManager.class}, (proxy, method, args) -> method.getReturnType() == int.class ? 0 : null);
        ManagerHolder.setRegistry((AppManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{AppManager.class}, (proxy, method, args) -> method.getName().equals("getManager") ? pages
                        : method.getReturnType() == ContextWrapper.class ? new ContextWrapper(app)
                        : method.getReturnType() == boolean.class ? false : null));
        PrefsHelper.savePref(app, "key_user_draft_list", JsonUtils.toJson(Arrays.asList(
                draft("第一条", "/nonexistent/a.mp4"), draft("第二条", "/nonexistent/b.mp4"))));

        DraftActivity activity = Robolectric.buildActivity(DraftActivity.class).setup().get();
        RecyclerView list = activity.adraftRecycleView.getRecyclerView();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, activity.adraftRecycleView.getAdapter().getItemCount());

        DraftAdapter.ViewHolder first = (DraftAdapter.ViewHolder) list.findViewHolderForAdapterPosition(0);
        first.itemView.performClick();
        assertEquals(activity.getString(R.string.draft_file_exits_error), ShadowToast.getTextOfLatestToast());

        first.itemView.findViewById(R.id.tv_draft_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<DraftModel> saved = JsonUtils.parseList((String) PrefsHelper.loadPref(app, "key_user_draft_list", ""), DraftModel.class);
        assertEquals(1, saved.size());
        assertEquals("第二条", saved.get(0).getTitle());
    }

    private static DraftModel draft(String title, String path) {
        DraftModel draft = new DraftModel();
        draft.setTitle(title);
        draft.setFilePath(path);
        draft.setVideoTime("00:15");
        return draft;
    }
}
