/*
 * Shows one menu entry as an icon, a name and a description. setMemberMenuItem stores the entry in
 * the base, puts the background for the entry's key behind the icon, loads the icon, sets both
 * texts, and makes a click listener for the key with PersonGroupFactory. The layout is inflated
 * and bound in initView during construction, so the bound views exist before any entry is set.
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
import com.lanmerio.veltezo.factory.PersonGroupFactory;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypcommondefinemodule.model.MemberInfoMenuModel;

/**
 * 个人中心-组合View
 */

public class PersonGroupView1 extends BasePersonGroupView {

    @BindView(R.id.vpg1_img_icon)
    ImageView mFpersonImgInviteIcon;

    @BindView(R.id.vpg1_text_name)
    TextView mFpersonTextInviteTitle;

    @BindView(R.id.vpg1_text_desc)
    TextView mFpersonTextInviteDesc;


    @BindView(R.id.vpg1_view_dot)
    View vpg1_dot;


    public PersonGroupView1(Context context) { super(context); }

    protected PersonGroupView1() {
        super(null, null);
    }

    @Override
    protected void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_person_group_1, this, true);
        ButterKnife.bind(this);
    }

    @Override
    public void setMemberMenuItem(MemberInfoMenuModel menuItem) {
        // The entry must not be null, because its getters are called on the lines that follow.
        super.setMemberMenuItem(menuItem);
        // The icon slot keeps its background until the icon is there.
        mFpersonImgInviteIcon.setBackgroundResource(PersonGroupFactory.getBackgroundRes(menuItem.getKey()));
        ImageLoader2.display(getContext(), menuItem.getIcon(), mFpersonImgInviteIcon);
        mFpersonTextInviteTitle.setText(menuItem.getName());
        mFpersonTextInviteDesc.setText(menuItem.getDesc());
        // Each call replaces the whole view's click listener with one made for the new entry's
        // key.
        setOnClickListener(PersonGroupFactory.createClickListener(getContext(), menuItem.getKey(), menuItem));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
