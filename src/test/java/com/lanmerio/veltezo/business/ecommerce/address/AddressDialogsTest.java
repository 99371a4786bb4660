/*
 * Opens the address chooser through DialogLauncher on a bare FragmentActivity registered as the
 * top of the app's task, lays out its list by hand so rows exist, and checks the rows and the
 * editor they lead to. shown finds a dialog by class among Robolectric's shown dialogs, and
 * waitFor runs the looper until the list has rows. YPApp is the application here, so the
 * ManagerHolder registry is the app's own.
 */
package com.lanmerio.veltezo.business.ecommerce.address;

import static com.lanmerio.veltezo.SessionForTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.business.ecommerce.address.chooseaddress.ChooseAddressDialog;
import com.lanmerio.veltezo.business.ecommerce.address.createaddress.CreateAddressDialog;
import com.lanmerio.veltezo.util.DialogLauncher;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The address chooser and editor as the debug e-commerce run opens them (DialogLauncher, on the
 * top activity): the debug build lists its sample addresses, the first one the default; "add new
 * address" opens the editor, whose clear button empties the detail line and whose save closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YPApp.class)
public class AddressDialogsTest {

    /**
     * Returns the first recorded dialog of the type that is still showing, or null. Dialogs
     * dismissed earlier are skipped.
     */
    private static <T extends Dialog> T shown(Class<T> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return type.cast(dialog);
            }
        }
        return null;
    }

    @Test
    public void theChooserListsAddressesAndOpensTheEditor() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // on top of the app's screens, as each of its activities puts itself there when created
        ManagerHolder.getRegistry().addToTask(host, false);
        DialogLauncher.showChooseAddress();
        ChooseAddressDialog chooser = shown(ChooseAddressDialog.class);
        RecyclerView list = ((AdvancedRecyclerView) chooser.findViewById(R.id.recycle_address_list)).getRecyclerView();
        // A RecyclerView creates rows only during layout, so the list is given an exact 720×1280
        // size and laid out by hand.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        // At least two rows are needed so the default badge can be checked as hidden on the second
        // one.
        waitFor(() -> list.getChildCount() > 1);
        assertEquals("张三", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tv_address_default).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tv_address_default).getVisibility());

        chooser.findViewById(R.id.tv_add_new_address).performClick();
        CreateAddressDialog editor = shown(CreateAddressDialog.class);
        EditText detail = editor.findViewById(R.id.et_detail_address);
        detail.setText("某小区2号楼");
        // The clear button empties the detail line set just above.
        editor.findViewById(R.id.iv_clear_address).performClick();
        assertEquals("", detail.getText().toString());
        editor.findViewById(R.id.tv_save_and_use).performClick();
        // Saving closes only the editor; the chooser beneath it stays up.
        assertFalse(editor.isShowing());
        assertTrue(chooser.isShowing());
        // Runs what the taps posted to the main looper, including ButterKnife's re-enable
        // runnables, before the test ends.
        SessionForTest.idle();
    }
}
