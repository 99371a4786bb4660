/*
 * UI-less trampoline activity. On creation it lets ARouter fill its fields, hands content and
 * report to one scheme service picked by the type extra, and finishes at once. Type 0 goes to the
 * publish service, 1 to the production service and 2 to the invite-code service; any other value
 * runs nothing.
 */
package com.lanmerio.veltezo.schemeservice;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

public class JumpServiceActivity extends Activity {
     int pageType;

     String content;
     String report;
    IschemeService publishService;
    IschemeService productionService;
    IschemeService inviteCodeService;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the switch, because it fills pageType and the three services.
        ARouter.getInstance().inject(this);
        switch (pageType){
            case 0:
                publishService.handle(content,report);
                break;
            case 1:
                productionService.handle(content,report);
                break;
            case 2:
                inviteCodeService.handle(content,report);
                break;
        }
        // Reached on every path, so the activity never stays on screen.
        finish();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
