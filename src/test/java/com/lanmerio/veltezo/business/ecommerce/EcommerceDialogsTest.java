/*
 * Shows the two order-list dialogs over a bare Activity and checks that each copy button puts the
 * right value on the clipboard and closes its dialog. The app runs as a plain Application, so a
 * proxy AppManager is installed in ManagerHolder before any dialog is made. Its getManager returns
 * a do-nothing GlobalDialogManager proxy, its ContextWrapper getters return a wrapper of the app,
 * and its other methods return false or null.
 */
package com.lanmerio.veltezo.business.ecommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.widget.TextView;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.business.ecommerce.orderlist.ContactMerchantDialog;
import com.lanmerio.veltezo.business.ecommerce.orderlist.LogisticsInformationDialog;
import com.lanmerio.veltezo.ypcommonui.dialog.manager.GlobalDialogManager;
import com.lanmerio.ypbasemodule.helper.ClipboardHelper;
import com.lanmerio.ypcommondefinemodule.contract.AppManager;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;

/** The order-list dialogs: the merchant's phone and the tracking number are copied for the user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EcommerceDialogsTest {

    @Test
    public void merchantPhoneAndTrackingNumberAreCopied() {
        // The app's registry as far as the dialogs need it: the global dialog manager they report to.
        GlobalDialogManager dialogs = (GlobalDialogManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{GlobalDialogManager.class}, (proxy, method, args) -> method.getReturnType() == boolean.class ? false : null);
        // getManager returns the dialog proxy whatever manager type it is asked for.
        ManagerHolder.setRegistry((AppManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{AppManager.class}, (proxy, method, args) -> method.getName().equals("getManager") ? dialogs
                        : method.getReturnType() == ContextWrapper.class ? new ContextWrapper(RuntimeEnvironment.getApplication())
                        : method.getReturnType() == boolean.class ? false : null));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Initialized with the activity before any copy button is pressed.
        ClipboardHelper.init(activity);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

        ContactMerchantDialog merchant = new ContactMerchantDialog(activity);
        merchant.setMerchantInfo("示例商户", "13900001111");
        merchant.show();
        assertEquals("示例商户", ((TextView) merchant.findViewById(R.id.tv_merchant_name)).getText().toString());
        merchant.findViewById(R.id.tv_copy).performClick();
        // The copy puts the phone on the clipboard, not the name shown in the dialog.
        assertEquals("13900001111", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying also dismisses the dialog.
        assertFalse(merchant.isShowing());

        LogisticsInformationDialog logistics = new LogisticsInformationDialog(activity);
        // Four fields are set, and only the last one, the tracking number, is expected on the
        // clipboard.
        logistics.setLogisticsInfo("张三", "13900001111", "某小区1号101", "SF000123");
        logistics.show();
        logistics.findViewById(R.id.tv_copy).performClick();
        // The clipboard now holds the tracking number, replacing the phone the merchant dialog
        // copied.
        assertEquals("SF000123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(logistics.isShowing());
    }
}
