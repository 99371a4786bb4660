// Stand-in for com.bigkoo.pickerview.listener.CustomListener (Android-PickerView 3.x, not served at
// this version): lets the app set up the views of its own picker layout.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
