/*
 * Copies the launch intent's extras into the public fields of NewYearRedPacketActivity. The int
 * and boolean fields keep their current value as the default when an extra is absent. The string
 * fields are assigned directly, so they become null when their extra is missing.
 */
package com.lanmerio.ypnewyearredpacket.activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

public class NewYearRedPacketActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    NewYearRedPacketActivity substitute = (NewYearRedPacketActivity)target;
    // countDownStartValue defaults to 0 when the extra is absent, and 0 makes the activity skip
    // its countdown and go straight to the shake screen.
    substitute.countDownStartValue = substitute.getIntent().getIntExtra("count_down_start_value", substitute.countDownStartValue);
    substitute.sessionTitle = substitute.getIntent().getStringExtra("red_packet_session_title");
    substitute.totalCount = substitute.getIntent().getIntExtra("red_packet_total_count", substitute.totalCount);
    // This key matches FIELD_SESSION in the activity, so the launch value and the value restored
    // from saved state land in the same field.
    substitute.sessionId = substitute.getIntent().getIntExtra("red_packet_session", substitute.sessionId);
    substitute.fromWeb = substitute.getIntent().getBooleanExtra("red_packet_from_web", substitute.fromWeb);
    substitute.sessionJoinTip = substitute.getIntent().getStringExtra("red_packet_session_join_tip");
    substitute.sessionJoinTipHighLight = substitute.getIntent().getStringExtra("red_packet_session_join_tip_high_light");
  }
}
