/*
 * Copies intent extras into MainActivityEx's public fields when ARouter injects the activity,
 * first resolving the SerializationService through ARouter. String and parcelable extras replace
 * their fields outright and become null when the extra is absent, while the int extras fall back
 * to the field's current value.
 */
package com.lanmerio.veltezo.main.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MainActivityEx$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        MainActivityEx substitute = (MainActivityEx) target;
        substitute.hisHomeId = substitute.getIntent().getStringExtra("field_target_his_home");
        substitute.memberId = substitute.getIntent().getStringExtra("field_member_id");
        // Passing the current field as the default keeps, for example, targetTab at -1 when the
        // intent has no field_target_tab, which handleIntent reads as no tab request.
        substitute.bindWechatFlag = substitute.getIntent().getIntExtra("field_target_bin_wechat", substitute.bindWechatFlag);
        substitute.bindPhoneFlag = substitute.getIntent().getIntExtra("field_target_bind_phone", substitute.bindPhoneFlag);
        substitute.pushExtraModel = substitute.getIntent().getParcelableExtra("field_target_jpush_model");
        substitute.targetTab = substitute.getIntent().getIntExtra("field_target_tab", substitute.targetTab);
    }
}
