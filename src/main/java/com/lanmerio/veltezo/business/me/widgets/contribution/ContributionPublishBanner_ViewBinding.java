/*
 * ButterKnife binder for ContributionPublishBanner. It fills each @BindView field from the
 * inflated tree and fails when a required id is missing or has the wrong type. unbind clears those
 * fields and can run only once.
 */
package com.lanmerio.veltezo.business.me.widgets.contribution;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

public class ContributionPublishBanner_ViewBinding implements Unbinder {
  private ContributionPublishBanner target;

  public ContributionPublishBanner_ViewBinding(ContributionPublishBanner target, View source) {
    this.target = target;

    // Each lookup searches source by id and casts the view; the quoted string names the field in
    // any error.
    target.tvTop = Utils.findRequiredViewAsType(source, R.id.tv_top, "field 'tvTop'", TextView.class);
    target.tvMiddle = Utils.findRequiredViewAsType(source, R.id.tv_middle, "field 'tvMiddle'", TextView.class);
    target.tvBottom = Utils.findRequiredViewAsType(source, R.id.tv_bottom, "field 'tvBottom'", TextView.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.llLottery = Utils.findRequiredViewAsType(source, R.id.ll_lottery, "field 'llLottery'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ContributionPublishBanner target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTop = null;
    target.tvMiddle = null;
    target.tvBottom = null;
    target.ivBg = null;
    target.llLottery = null;
  }
}
