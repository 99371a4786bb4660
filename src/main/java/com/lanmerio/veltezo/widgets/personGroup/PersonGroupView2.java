/*
 * A personal-center group view that inflates its layout and binds the icon, name, description and
 * dot views. initView also works out three pixel margins and registers the view with EventBus. It
 * is unregistered again when the view is detached. No content is set in the views shown here.
 */
package com.lanmerio.veltezo.widgets.personGroup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanmerio.veltezo.R;
import com.lanmerio.ypbasemodule.helper.DensityUtils;

import de.greenrobot.event.EventBus;

/**
 * 个人中心-组合View
 */

public class PersonGroupView2 extends BasePersonGroupView {

    @BindView(R.id.vpg2_img_icon)
    ImageView mVpg2ImgIcon;

    @BindView(R.id.vpg2_text_name)
    TextView mVpg2TextName;

    @BindView(R.id.vpg2_text_desc)
    TextView mVpg2TextDesc;

    @BindView(R.id.vpg2_view_dot)
    View vpg2ViewDot;

    private Context context;

    private  int largeMargin;
    private  int mediumMargin;
    private  int smallMargin;

    protected PersonGroupView2() {
        super(null, null);
    }

    @Override
    protected void initView(Context context) {
        this.context = context;
        // Pixel sizes for 3, 15 and 11 dp, worked out once from the construction context.
        smallMargin = DensityUtils.dp2px(context, 3.0F);
        largeMargin = DensityUtils.dp2px(context, 15.0F);
        mediumMargin = DensityUtils.dp2px(context, 11.0F);
        LayoutInflater.from(context).inflate(R.layout.view_person_group_2, this, true);
        ButterKnife.bind(this);
        // Registration happens once, at construction, but unregistering happens on every detach,
        // so a view that is attached again after a detach is no longer registered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

}
