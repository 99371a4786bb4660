/*
 * Scheme handler that posts a ReleaseVideoEvent on the default EventBus and then uploads the
 * report string; the content argument is ignored.
 */
package com.lanmerio.veltezo.schemeservice;

import android.content.Context;

import com.lanmerio.ypbasemodule.helper.ReportUploader;
import com.lanmerio.ypcommondefinemodule.event.ReleaseVideoEvent;

import de.greenrobot.event.EventBus;

public class PublishWorkService implements IschemeService {
    @Override
    public void init(Context context) {

    }

    @Override
    public void handle(String content, String report) {
        EventBus.getDefault().post(new ReleaseVideoEvent());
        ReportUploader.reportJson(report);
    }
}
