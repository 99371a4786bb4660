/*
 * Copies four string extras from the launching intent into OtherCenterActivity's public fields
 * memberId, nickname, headerImg and sign. An absent extra makes getStringExtra return null, which
 * replaces the field's empty-string default.
 */
package com.lanmerio.veltezo.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class OtherCenterActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    OtherCenterActivity substitute = (OtherCenterActivity)target;
    substitute.memberId = substitute.getIntent().getStringExtra("key_other_center_member_id");
    substitute.nickname = substitute.getIntent().getStringExtra("key_other_center_nickname");
    substitute.headerImg = substitute.getIntent().getStringExtra("key_other_center_header_img");
    substitute.sign = substitute.getIntent().getStringExtra("key_other_sign");
  }
}
