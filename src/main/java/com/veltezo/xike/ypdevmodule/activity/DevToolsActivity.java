/*
 * Developer-tools screen built around a drawer menu. One item opens PushDebugActivity; every other
 * item goes through switchFragment, which swaps a tool fragment into contentFrame, closes the
 * screen, or starts a QR scan. onCreate sets up the toolbar, drawer and navigation view, then
 * registers the DevModeManager instance with ManagerHolder's registry. A scan passes through
 * ensurePermissions and then CaptureActivity under request code 119, started either at once or
 * from onRequestPermissionsResult; onActivityResult then routes the scanned text or reports
 * failure.
 */
package com.veltezo.xike.ypdevmodule.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;
import com.lanmerio.ypbasemodule.helper.DensityUtils;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypcommondefinemodule.config.BuildConfigValues;
import com.lanmerio.ypcommondefinemodule.contract.BaseManager;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.veltezo.xike.ypdevmodule.R;
import com.veltezo.xike.ypdevmodule.activity.dev.PushDebugActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 开发者工具
 */
public class DevToolsActivity extends AppCompatActivity {
   
    private static String tag = DevToolsActivity.class.getSimpleName(); 

    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);

        // Lets ARouter fill any route-injected fields of this activity.
        ARouter.getInstance().inject(this);
        
        //设置布局
        setContentView(R.layout.tasks_act);

        // 设置ActionBar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        // getSupportActionBar is used without a null check; this relies on the layout having the
        // toolbar id, since setSupportActionBar was just given that toolbar.
        ab.setHomeAsUpIndicator(R.drawable.ic_menu);
        ab.setDisplayHomeAsUpEnabled(true);

        // 设置DrawerLayout
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerLayout.setStatusBarBackground(R.color.colorPrimaryDark);

        // 设置NavigationView
        NavigationView navigationView = findViewById(R.id.nav_view);
        // Without a navigation view the drawer still opens from the home button, but its menu
        // items are never handled.
        if (null != navigationView) {
            setupNavigationView(navigationView);
        }

        // 注册Manager
        BaseManager manager = DevModeManager.getInstance();
        // init is called with null. Both it and registration happen only when
        // getInstance returned a manager.
        if (manager != null) {
            manager.init(null);
            ManagerHolder.getRegistry().registerManager(manager);
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        // Only the home (up) button is handled here, by opening the drawer from the start edge.
        // Every other item goes to the superclass, and its return value is passed on.
        switch (item.getItemId()) {
            case android.R.id.home: {
                drawerLayout.openDrawer(GravityCompat.START);
                break;
            }
            default: {
                ret = super.onOptionsItemSelected(item);
                break;
            }
        }
        return ret;
    }
    
    private void setupNavigationView(NavigationView navigationView) {
        navigationView.setNavigationItemSelectedListener(
            menuItem -> {
                // Push debugging is the one item that starts an activity. In both branches the
                // item is marked checked and the drawer is closed, and returning true accepts the
                // selection.
                if (R.id.mi_push_debug == menuItem.getItemId()) {
                    startActivityByClass(PushDebugActivity.class);
                } else {
                    switchFragment(menuItem.getItemId());
                }
                menuItem.setChecked(true);
                drawerLayout.closeDrawers();
                return true;
            }
        );
    }

    private void startActivityByClass(Class clz) {
        Intent intent = new Intent(this, clz);
        startActivity(intent);
    }
    
    private void switchFragment(int menuItemId) {
        
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Fragments are tagged with their menu id as decimal text, so an item whose fragment is
        // still held by the manager reuses that instance instead of building a new one. For
        // example, an id value of 42 looks up tag "42".
        Fragment fragment = fragmentManager.findFragmentByTag(Integer.toString(menuItemId));
        if (null == fragment) {
            if (R.id.mi_df_search_vieo == menuItemId) {
                fragment = SearchVideoFragment.newInstance();
            } else if (R.id.mi_df_switcher == menuItemId) {
                fragment = EncodeFragment.newInstance();
            } else if (R.id.mi_df_exit == menuItemId) {
                // Exit finishes the activity and leaves fragment null, so no transaction follows;
                // the QR item never sets a fragment either.
                finish();
            } else if (R.id.mi_autocomplete == menuItemId){
                fragment = AutoCompleteFragment.newInstance();
            } else if (R.id.mi_debug_helper == menuItemId) {
                fragment = DebugHelperFragment.newInstance();
            } else if (R.id.mi_qrcode == menuItemId) {
                // Scanning runs only when BuildConfigValues.debug is true; otherwise a toast is
                // shown. The scanner starts here only if ensurePermissions reports everything
                // granted; otherwise onRequestPermissionsResult starts it.
                if (BuildConfigValues.debug) {
                    if (ensurePermissions()) {
                        ZXingLibrary.initDisplayOpinion(ManagerHolder.getContext());
                        startActivityForResult(new Intent(this, CaptureActivity.class), 119);
                    }
                } else {
                    ToastUtils.show("\u8c03\u8bd5\u6a21\u5f0f\u53ef\u7528\uff01");
                }
            }
        }

        if (fragment != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // replace swaps out whatever is in contentFrame, and adding to the back stack lets
            // Back return to the previous tool.
            ft.replace(R.id.contentFrame, fragment, Integer.toString(menuItemId));
            ft.addToBackStack(null);
            ft.commit();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (BuildConfigValues.debug) {
            //处理扫描结果（在界面上显示）
            if (requestCode == 119 && data != null) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // result_type 1 carries the scanned text in result_string, which is opened through
                // the /activity/webview route as field_url. result_type 2 shows a long failure
                // toast, and any other value is ignored.
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    //尝试者哟对应的路由打开页面
                    ARouter.getInstance()
                            .build("/activity/webview")
                            .withString("field_url", result)
                            .navigation();
                } else if (bundle.getInt("result_type") == 2) {
                    Toast.makeText(DevToolsActivity.this, "\u89e3\u6790\u4e8c\u7ef4\u7801\u5931\u8d25", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    private boolean ensurePermissions() {
        // Before API 23 nothing is requested at runtime; the result of
        // DensityUtils.hasCameraPermission is returned directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return DensityUtils.hasCameraPermission();
        }

        String[] permissions = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };

        List<String> needRequest = new ArrayList<>();
        for (String perm : permissions) {
            // This collects every listed permission not yet granted. For example, with camera
            // granted and both storage permissions missing, two are requested under code 120 and
            // false is returned, so the caller waits for onRequestPermissionsResult.
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(getApplicationContext(), perm)) {
                needRequest.add(perm);
            }
        }

        if (!needRequest.isEmpty()) {
            ActivityCompat.requestPermissions(
                    this,
                    needRequest.toArray(new String[needRequest.size()]),
                    120
            );
            return false;
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (BuildConfigValues.debug) {
            // The length check matters because allGranted returns true for an empty array, which
            // is what an interrupted request delivers.
            if (grantResults.length > 0 && allGranted(grantResults)) {
                ZXingLibrary.initDisplayOpinion(ManagerHolder.getContext());
                startActivityForResult(new Intent(this, CaptureActivity.class), 119);
            } else {
                ToastUtils.show("\u6743\u9650\u88ab\u62d2\u7edd\uff01");
            }
        }
    }

    private boolean allGranted(int[] grantResults) {
        boolean ret = true;
        for (int grantResult: grantResults) {
            if (PackageManager.PERMISSION_GRANTED != grantResult) {
                ret = false;
                break;
            }
        }
        return ret;
    }
}
