/*
 * Renders one member menu entry as an icon, a name and an optional rounded description tag, all
 * taken from a MemberInfoMenuModel. inflateLayout inflates view_new_person_group into this view
 * and binds the fields, and setMemberMenuItem then fills them. The tag colours come from the
 * item's colour strings, and the icon background and click action come from its key. A null item
 * leaves the view unchanged.
 */
package com.lanmerio.veltezo.widgets.personGroup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.factory.PersonGroupFactory;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypcommondefinemodule.model.MemberInfoMenuModel;

public class NewPersonGroupView extends NewBasePersonGroupView {
    @BindView(R.id.vfph_img_1)
    ImageView vfphImg1;
    @BindView(R.id.vfph_ll_lin1)
    RelativeLayout vfphLlLin1;
    @BindView(R.id.vfph_text_1)
    TextView vfphText1;
    @BindView(R.id.vfph_text_tip1)
    TextView vfphTextTip1;

    /**
     * The item's key from the last setMemberMenuItem call; it picks both the icon background and
     * the click listener from PersonGroupFactory.
     */
    private String key;

    @Override
    protected void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_new_person_group, this, true);
        ButterKnife.bind(this);
    }

    @Override
    public void setMemberMenuItem(MemberInfoMenuModel menuItem) {
        if (menuItem == null) {
            return;
        }

        key = menuItem.getKey();

        String backgroundColor = menuItem.getBackgroundColor();
        String descColor = menuItem.getDescColor();

        // Colour strings go through Color.parseColor, which accepts forms such as "#RRGGBB" or
        // "#AARRGGBB" and throws IllegalArgumentException on anything else; empty strings keep the
        // layout's own styling.
        if (!TextUtils.isEmpty(backgroundColor)){
            GradientDrawable gd = new GradientDrawable();
            // The radius is in pixels, so a tag less than 100 px tall gets fully rounded ends.
            gd.setCornerRadius(50);
            gd.setColor(Color.parseColor(backgroundColor));
            vfphTextTip1.setBackground(gd);
        }

        if (!TextUtils.isEmpty(descColor)){
            vfphTextTip1.setTextColor(Color.parseColor(descColor));
        }

        // The factory background is set first, and the remote icon, when present, is drawn as the
        // image over it.
        vfphImg1.setBackgroundResource(PersonGroupFactory.getBackgroundRes(key));
        if (!TextUtils.isEmpty(menuItem.getIcon())) {
            ImageLoader2.display(getContext(), menuItem.getIcon(), vfphImg1);
        }
        vfphText1.setText(menuItem.getName());
        // The tag is hidden when there is no description, so a background colour alone never shows
        // an empty pill.
        vfphTextTip1.setVisibility(TextUtils.isEmpty(menuItem.getDesc()) ? GONE : VISIBLE);
        vfphTextTip1.setText(menuItem.getDesc());
        // Replaces any earlier listener, so rebinding the view to another item also changes what a
        // tap does.
        setOnClickListener(PersonGroupFactory.createClickListener(getContext(), key, menuItem));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public NewPersonGroupView(Context context) { super(context); }

    protected NewPersonGroupView() {
        super(null, null);
    }
}
