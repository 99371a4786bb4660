/*
 * Scheme handler that opens the works page for the member id held by the login-type manager, then
 * uploads the report string. The manager comes from the ManagerHolder registry; when none is
 * registered, navigation is skipped but the report is still uploaded. The content argument is not
 * read.
 */
package com.lanmerio.veltezo.schemeservice;

import android.content.Context;

import com.lanmerio.ypbasemodule.helper.PersonWorkNavigator;
import com.lanmerio.ypbasemodule.helper.ReportUploader;
import com.lanmerio.ypcommondefinemodule.contract.UserManager;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;

public class Go2ProductionService implements IschemeService{
    @Override
    public void init(Context context) {

    }

    @Override
    public void handle(String content, String report) {
            navigateIfLoggedIn();
        ReportUploader.reportJson(report);
    }
    private void navigateIfLoggedIn() {
        UserManager manager = (UserManager) ManagerHolder.getRegistry().getManager(ManagerType.kMTLogin);
        if (manager != null) {
            // The three numeric arguments are passed to navigateToWorks unchanged.
            PersonWorkNavigator.navigateToWorks(manager.getMemberId(), 1, 7, -1);
        }
    }

}
