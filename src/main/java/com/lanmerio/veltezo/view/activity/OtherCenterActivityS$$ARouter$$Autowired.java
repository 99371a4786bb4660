/*
 * Copies extras from the launching intent into an OtherCenterActivityS: the string member id, and
 * two ints that keep their current field values when the intent lacks those keys.
 */
package com.lanmerio.veltezo.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class OtherCenterActivityS$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override public void inject(final Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        OtherCenterActivityS substitute = (OtherCenterActivityS)target;
        // getStringExtra gives null when the key is absent; initListeners then falls back to the
        // logged-in member id.
        substitute.memberId = substitute.getIntent().getStringExtra("field_ocenter_member_id");
        substitute.from = substitute.getIntent().getIntExtra("field_ocenter_from", substitute.from);
        substitute.topNavIndex = substitute.getIntent().getIntExtra("field_ocenter_top_nav_idx", substitute.topNavIndex);
    }
}
