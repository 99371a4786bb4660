/*
 * Inflates the fourth group layout and binds its name, description, release-video, right-hand name
 * and red-dot views. Nothing here fills them: setMemberMenuItem is left to the base, which only
 * stores the entry.
 */
package com.lanmerio.veltezo.widgets.personGroup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanmerio.veltezo.R;

/**
 * 个人中心-组合View
 */

public class PersonGroupView4 extends BasePersonGroupView {



    @BindView(R.id.vpg4_text_name)
    TextView mVpg4TextName;

    @BindView(R.id.vpg4_text_desc)
    TextView mVpg4TextDesc;

    @BindView(R.id.vpg4_ll_desc)
    LinearLayout llDesc;

    @BindView(R.id.vpg4_ll_release_video)
    LinearLayout mVpg4LlReleaseVideo;

    @BindView(R.id.vpg4_tv_release_video)
    TextView mVpg4ImgRelaseVideo;

    @BindView(R.id.vpg4_text_name_right)
    TextView mVpg4TextNameRight;

    @BindView(R.id.vpg4_red_dot)
    View mVpg4RedDot;


    /**
     * Goes through the base chain, so initView inflates and binds the layout before this
     * constructor returns.
     */
    public PersonGroupView4(Context context) { super(context); }

    protected PersonGroupView4() {
        super(null, null);
    }

    @Override
    protected void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_person_group_4, this, true);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


}
