/*
 * Injects intent data into a SignatureActivity: inject casts target to SignatureActivity and sets
 * signText from the launching Intent's "sign" string extra, which is null when that extra is
 * absent.
 */
package com.lanmerio.veltezo.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SignatureActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SignatureActivity substitute = (SignatureActivity)target;
    substitute.signText = substitute.getIntent().getStringExtra("sign");
  }
}
