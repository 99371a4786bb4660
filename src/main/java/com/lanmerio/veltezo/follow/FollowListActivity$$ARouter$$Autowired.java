/*
 * Injector that casts the target to FollowListActivity and fills userId2 from the launch intent;
 * any other target type throws ClassCastException.
 */
package com.lanmerio.veltezo.follow;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Copies the "field_follow_member_id" extra (whose list to show) into userId2.
 */
public class FollowListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FollowListActivity substitute = (FollowListActivity)target;
    // A missing extra leaves userId2 null, since getStringExtra then returns null.
    substitute.userId2 = substitute.getIntent().getStringExtra("field_follow_member_id");
  }
}
