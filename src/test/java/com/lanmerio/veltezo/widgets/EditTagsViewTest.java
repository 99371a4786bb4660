/*
 * Checks EditTagsView in its two modes. With deletion on, typed text is held as a pending extra
 * tag until the keyboard's done action commits it, and a tap on a tag removes it; each change
 * reaches the TagListener as an ADD or DELETE event. With deletion off, the view only lists its
 * tags, hands a tapped tag's text to the click listener and adds no input field.
 */
package com.lanmerio.veltezo.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EditTagsViewTest {

    @Test
    public void inputCommitsTypedTagsAndRemovesTappedOnes() {
        EditTagsView input = new EditTagsView(RuntimeEnvironment.getApplication());
        // Deletion on is the mode where the view adds an EditText after the tags, which is why
        // child 2 is the input once the two tags are set.
        input.setIsDelete(true);
        input.setTags(Arrays.asList("funny", "cat"));
        final List<EditTagsView.TagListener.TagEvent> events = new ArrayList<>();
        input.setTagListener(new EditTagsView.TagListener() {
            @Override
            public void onTagChanged(String tagName) {
            }

            @Override
            public void onTagEvent(TagEvent event) {
                // Events are collected in arrival order, so the final assertion also checks that
                // the add came before the delete.
                events.add(event);
            }
        });

        // Typed text is the extra tag until the keyboard's done key commits it.
        EditText editText = (EditText) input.getChildAt(2);
        editText.setText(" dog ");
        // The pending tag is reported trimmed: " dog " is read back as "dog".
        assertEquals("dog", input.getExtraTag());
        // The done action appends the pending text as a third tag and clears the pending value to
        // null.
        editText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(Arrays.asList("funny", "cat", "dog"), input.getTags());
        assertNull(input.getExtraTag());

        // A tap on a tag removes it.
        input.getChildAt(0).performClick();
        assertEquals(Arrays.asList("cat", "dog"), input.getTags());
        // One ADD for "dog" and one DELETE for "funny"; the initial setTags call produced no
        // events.
        assertEquals(Arrays.asList(EditTagsView.TagListener.TagEvent.ADD, EditTagsView.TagListener.TagEvent.DELETE), events);
    }

    @Test
    public void historyTagsReportTapsAndTakeNoInput() {
        EditTagsView history = new EditTagsView(RuntimeEnvironment.getApplication());
        // Deletion off means no EditText is added, so the child count below stays at the number of
        // tags.
        history.setIsDelete(false);
        history.setTags(Arrays.asList("travel", "food"));
        final List<String> tapped = new ArrayList<>();
        history.setOnTagClickListener(tapped::add);

        history.getChildAt(1).performClick();
        assertEquals(Arrays.asList("food"), tapped);
        // Two children for two tags shows that the tap did not remove "food".
        assertEquals(2, history.getChildCount());
        assertEquals("food", ((TextView) history.getChildAt(1)).getText().toString());
        assertNull(history.getExtraTag());
    }
}
