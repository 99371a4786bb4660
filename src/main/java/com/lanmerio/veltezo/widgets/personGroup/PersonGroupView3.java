/*
 * Inflates the third group layout and binds its icon, name, description and dot views. It
 * overrides nothing else, so the base only stores the menu entry and none of these views is filled
 * from it.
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

/**
 * 个人中心-组合View
 */

public class PersonGroupView3 extends BasePersonGroupView {

    @BindView(R.id.vpg3_img_icon)
    ImageView mVpg3ImgIcon;

    @BindView(R.id.vpg3_text_name)
    TextView mVpg3TextName;

    @BindView(R.id.vpg3_text_desc)
    TextView mVpg3TextDesc;

    @BindView(R.id.vpg3_view_dot)
    View mVpg3ViewDot;


    /**
     * Passes a null context to the two-argument base constructor.
     */
    protected PersonGroupView3() {
        super(null, null);
    }

    @Override
    protected void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_person_group_3, this, true);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
