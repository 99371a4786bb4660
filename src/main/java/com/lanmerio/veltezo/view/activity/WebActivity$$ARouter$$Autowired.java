/*
 * Fills a WebActivity's public fields from its current intent extras. The title, url and right
 * title strings become null when their key is absent. The two boolean flags fall back to their
 * current field value. This must run before WebActivity.initData, which reads url.
 */
package com.lanmerio.veltezo.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class WebActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        WebActivity substitute = (WebActivity) target;
        substitute.rightTitle = substitute.getIntent().getStringExtra("field_right_title");
        substitute.showRightTitle = substitute.getIntent().getBooleanExtra("key_is_shown_right", substitute.showRightTitle);
        substitute.fromMyMoney = substitute.getIntent().getBooleanExtra("key_is_from_my_money", substitute.fromMyMoney);
        substitute.title = substitute.getIntent().getStringExtra("field_title");
        substitute.url = substitute.getIntent().getStringExtra("field_url");
    }
}
