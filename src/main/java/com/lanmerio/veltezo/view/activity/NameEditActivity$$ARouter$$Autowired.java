/*
 * Copies the "name" string extra of the launching intent into NameEditActivity.presetName.
 */
package com.lanmerio.veltezo.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class NameEditActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        NameEditActivity substitute = (NameEditActivity)target;
        // presetName stays null when the intent has no "name" extra, because getStringExtra
        // returns null then.
        substitute.presetName = substitute.getIntent().getStringExtra("name");
    }
}
