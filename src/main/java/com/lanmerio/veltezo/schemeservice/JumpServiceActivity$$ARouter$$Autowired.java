/*
 * Fills a JumpServiceActivity's package-private fields from its launching Intent and from ARouter.
 * Content and report come from string extras. The three scheme services are looked up by route
 * path and cast to IschemeService.
 */
package com.lanmerio.veltezo.schemeservice;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class JumpServiceActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    JumpServiceActivity substitute = (JumpServiceActivity)target;
    // The field's current value is the fallback, so a missing "type" extra leaves the int default
    // of 0.
    substitute.pageType = substitute.getIntent().getIntExtra("type",substitute.pageType);
    substitute.content = substitute.getIntent().getStringExtra("content");
    substitute.report = substitute.getIntent().getStringExtra("report");
    substitute.publishService = (IschemeService) ARouter.getInstance().build("/service/publish_work").navigation();
    substitute.productionService = (IschemeService) ARouter.getInstance().build("/service/go_production").navigation();
    substitute.inviteCodeService = (IschemeService) ARouter.getInstance().build("/service/input_invite_code").navigation();
  }
}
