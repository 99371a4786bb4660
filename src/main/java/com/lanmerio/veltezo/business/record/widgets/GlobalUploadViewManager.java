/*
 * Puts a floating upload-progress overlay onto each Activity passed to init, and keeps a map from
 * that Activity to the overlay it created. When the Activity already holds a view with the
 * overlay's id, init hands the recorded overlay to the shared presenter again instead of adding a
 * second one. Otherwise addUploadView builds a new UploadProgressView, whose constructor attaches
 * itself to the presenter. unInit drops the map, after which lookups yield null and attachView
 * ignores them.
 */
package com.lanmerio.veltezo.business.record.widgets;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanmerio.veltezo.R;
import com.lanmerio.ypbasemodule.helper.DensityUtils2;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;

import java.util.HashMap;
import java.util.Map;

public class GlobalUploadViewManager implements UploadViewManager {

    /**
     * Keyed by the Activity instance; entries are never removed one by one, only all together in
     * unInit.
     */
    private Map<Context, UploadProgressDisplay> views = new HashMap<>();

    @Override
    public boolean init(Context context) {
        // Non-Activity contexts are ignored, yet init still reports success.
        if (context instanceof Activity) {
            View view = ((Activity) context).findViewById(R.id.root_upload_progress);
            ((ViewGroup) ((Activity) context).getWindow().getDecorView()).removeView(view);
            if (view != null) {
                // Null when the map was cleared or the view was not created here; attachView then
                // does nothing.
                UploadProgressDisplay v = views != null ? views.get(context) : null;
                UploadProgressPresenterImpl.getInstance().attachView(v);
            } else {
                addUploadView((Activity) context);
            }
        }
        return true;
    }

    private void addUploadView(Activity context) {
        UploadProgressView v = new UploadProgressView(context);
        // unInit() sets the map to null. After that, new views are still added but no longer
        // recorded.
        if (views != null) {
            views.put(context, v);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pins the overlay to the top end of the window, inset 10dp from the right and 45dp from
        // the top, converted to pixels for the current density.
        params.gravity = Gravity.END;
        params.rightMargin = DensityUtils2.dp2px(10);
        params.topMargin = DensityUtils2.dp2px(45);
        context.getWindow().addContentView(v, params);
    }

    @Override
    public void unInit() {
        try {
            if (views != null) {
                views.clear();
                views = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ManagerType getType() {
        return ManagerType.kMTGlobalUploadViewManager;
    }
}
