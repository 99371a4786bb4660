/*
 * Binds MineFragment's annotated views to their layout ids. The constructor finds each view in the
 * source by id and stores it, cast to the field's type, straight into the fragment's fields. For
 * that reason those fields must not be private. A missing or wrongly typed view makes
 * findRequiredViewAsType throw, with the quoted field name in the message. unbind clears the same
 * fields, so a field added with @BindView in the fragment needs a line in both places.
 */
package com.lanmerio.veltezo.mine;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.business.me.widgets.contribution.ContributionCardView;
import com.lanmerio.veltezo.business.me.widgets.contribution.ContributionPublishBanner;
import com.lanmerio.veltezo.business.me.widgets.contribution.ContributionPublishBannerView2;
import com.lanmerio.veltezo.mine.widgets.ItemView.HeaderItemView;
import com.lanmerio.veltezo.mine.widgets.ItemView.InviteFriendView;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  /**
   * The bindings must run after the layout is inflated and before any fragment method reads these
   * fields.
   */
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    target.mLlMenu = Utils.findRequiredViewAsType(source, R.id.ll_menu, "field 'mLlMenu'", LinearLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_view_pex2, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.viewHeader = Utils.findRequiredViewAsType(source, R.id.view_header, "field 'viewHeader'", HeaderItemView.class);
    target.inviteFriendView = Utils.findRequiredViewAsType(source, R.id.view_invitefriend, "field 'inviteFriendView'", InviteFriendView.class);
    target.contributionCardView = Utils.findRequiredViewAsType(source, R.id.cardview, "field 'contributionCardView'", ContributionCardView.class);
    target.contributionPublishBanner = Utils.findRequiredViewAsType(source, R.id.contribution_publish_banner, "field 'contributionPublishBanner'", ContributionPublishBanner.class);
    target.contributionPublishBanner2 = Utils.findRequiredViewAsType(source, R.id.contribution_publish_banner2, "field 'contributionPublishBanner2'", ContributionPublishBannerView2.class);
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind throws, which catches double teardown.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so a repeated call is detected at the
    // check above.
    this.target = null;

    target.mLlMenu = null;
    target.swipeRefreshLayout = null;
    target.viewHeader = null;
    target.inviteFriendView = null;
    target.contributionCardView = null;
    target.contributionPublishBanner = null;
    target.contributionPublishBanner2 = null;
  }
}
