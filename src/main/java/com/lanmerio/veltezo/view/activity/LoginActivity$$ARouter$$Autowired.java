/*
 * Fills LoginActivity's public and package fields from the intent extras when inject receives a
 * LoginActivity. Boolean and int fields keep their current value when their key is missing, while
 * url becomes null if "field_url" is absent.
 */
package com.lanmerio.veltezo.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LoginActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LoginActivity substitute = (LoginActivity)target;
    substitute.isFromWeb = substitute.getIntent().getBooleanExtra("key_is_from_web", substitute.isFromWeb);
    // Checks "key_login_from" first, then "isFrom", then keeps the current value; an intent with
    // only isFrom=2 gives fromType 2.
    substitute.fromType = substitute.getIntent().getIntExtra("key_login_from", substitute.getIntent().getIntExtra("isFrom", substitute.fromType));
    substitute.url = substitute.getIntent().getStringExtra("field_url");
    substitute.jumpToWeb = substitute.getIntent().getBooleanExtra("KEY_JUMP_WEB", substitute.jumpToWeb);
  }
}
