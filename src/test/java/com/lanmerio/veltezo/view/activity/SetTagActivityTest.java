/*
 * Builds SetTagActivity through its full lifecycle with a manager registry made of proxies, and
 * needs no server. It lays out the suggestion list so its rows exist as children, then taps the
 * second suggestion twice. The input must hold only that tag, and confirm must finish the screen.
 */
package com.lanmerio.veltezo.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContextWrapper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.EditTagsView;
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

import java.lang.reflect.Proxy;
import java.util.Arrays;

/**
 * The tag editor, started from its manifest entry: a tap on a suggested tag adds it to the input
 * once; tapping it again does not add it twice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SetTagActivityTest {

    @Before
    public void setUp() {
        ManagerHolder.setRegistry((AppManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{AppManager.class}, (proxy, method, args) -> {
                    // Every getManager call builds a new DisplayManager proxy. It returns false
                    // for booleans, 0 for ints and null for anything else.
                    if (method.getName().equals("getManager")) {
                        return Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{DisplayManager.class},
                                (p, m, a) -> m.getReturnType() == boolean.class ? false : m.getReturnType() == int.class ? 0 : null);
                    }
                    if (method.getReturnType() == ContextWrapper.class) {
                        return new ContextWrapper(RuntimeEnvironment.getApplication());
                    }
                    // Boolean methods must get a non-null value because a proxy's result is
                    // unboxed for primitive return types.
                    return method.getReturnType() == boolean.class ? false : null;
                }));
    }

    @Test
    public void suggestedTagIsAddedOnce() {
        SetTagActivity activity = Robolectric.buildActivity(SetTagActivity.class).setup().get();
        RecyclerView suggestions = activity.findViewById(R.id.recycler_suggest_tags);
        // Without an explicit measure and layout, the RecyclerView binds no rows, and
        // getChildAt(1) would have nothing to return.
        suggestions.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        suggestions.layout(0, 0, 720, 1280);
        String[] tags = activity.getResources().getStringArray(R.array.suggest_tag_array);
        // One suggestion row is expected per entry in the string array resource.
        assertEquals(tags.length, suggestions.getAdapter().getItemCount());

        View second = suggestions.getChildAt(1).findViewById(R.id.txt_search_hot);
        second.performClick();
        // The second tap on the same view is the duplicate case.
        second.performClick();
        EditTagsView input = activity.findViewById(R.id.ast_edttags_input);
        // A one-element list means the repeated tap added nothing.
        assertEquals(Arrays.asList(tags[1]), input.getTags());

        activity.findViewById(R.id.ast_text_confirm).performClick();
        assertTrue(activity.isFinishing());
    }
}
