/*
 * ARouter injector that casts the target to FansListActivity and fills targetUserId from the
 * launch intent; a target of any other type fails with ClassCastException.
 */
package com.lanmerio.veltezo.fans;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Copies the "field_follow_member_id" extra (whose fans to show) into targetUserId.
 */
public class FansListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FansListActivity substitute = (FansListActivity)target;
    // getStringExtra gives null when the extra is missing, so targetUserId is then null.
    substitute.targetUserId = substitute.getIntent().getStringExtra("field_follow_member_id");
  }
}
