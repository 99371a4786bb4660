/*
 * Two checkboxes that display and edit boolean preferences, one for key_enable_debug_mode and one
 * for key_enable_e_commerence. Each box is given its stored value before its listener is attached,
 * so the initial setChecked writes nothing back. After that, every toggle is stored at once
 * through PrefsHelper.put.
 */
package com.veltezo.xike.ypdevmodule.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;
import com.veltezo.xike.ypdevmodule.R;

public class DebugHelperFragment extends Fragment {

    private CheckBox enableDebugBox;
    private CheckBox enableECommerceBox;

    public static DebugHelperFragment newInstance() {
        return new DebugHelperFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.devtool_debug_helper_fragment, container, false);

        // The found views are used without null checks, so the layout must contain both checkbox
        // ids.
        enableDebugBox = root.findViewById(R.id.cb_enable_debug);
        boolean enableSwitch = (boolean) PrefsHelper.get(getContext(), "key_enable_debug_mode", false);
        enableDebugBox.setChecked(enableSwitch);
        enableDebugBox.setOnCheckedChangeListener((compoundButton, b) -> PrefsHelper.put(getContext(), "key_enable_debug_mode", b));

        enableECommerceBox = root.findViewById(R.id.cb_enable_e_commerence);
        boolean enable = (boolean) PrefsHelper.get(getContext(), "key_enable_e_commerence", false);
        enableECommerceBox.setChecked(enable);
        enableECommerceBox.setOnCheckedChangeListener((compoundButton, b) -> PrefsHelper.put(getContext(), "key_enable_e_commerence", b));

        return root;
    }

}
