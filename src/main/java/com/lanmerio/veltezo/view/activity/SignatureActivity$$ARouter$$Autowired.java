package com.lanmerio.veltezo.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.g;

public class SignatureActivity$$ARouter$$Autowired implements g {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = com.alibaba.android.arouter.c.a_2.a().a(SerializationService.class);
    SignatureActivity substitute = (SignatureActivity)target;
    // Null when the "sign" extra is absent. SignatureActivity prefills its field from this value.
    substitute.signText = substitute.getIntent().getStringExtra("sign");
  }
}
