/*
 * Looks up the bottom navigation bar's views by id in a source view and stores them in the fields
 * of a BottomNavTabsLayout. These are the home, message, task and person tabs with their buttons,
 * underlines and dots, plus the cash frame, the take-video entry, a progress text and a failure
 * image. unbind nulls every field again so the layout no longer holds the views. The two calls
 * pair up: the constructor binds once and unbind releases once.
 */
package com.lanmerio.veltezo.main.view;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerio.veltezo.R;

/**
 * Function: BottomNavTabsLayout 视图绑定
 */
public class BottomNavTabsLayout_ViewBinding implements Unbinder {

    /**
     * Cleared by unbind; a null here marks the binding as already released.
     */
    private BottomNavTabsLayout target;

    public BottomNavTabsLayout_ViewBinding(BottomNavTabsLayout target) {
        // The layout binds from its own view tree, so it is passed as both target and source.
        this(target, target);
    }

    public BottomNavTabsLayout_ViewBinding(BottomNavTabsLayout target, View source) {
        this.target = target;

        // Every lookup is required: a missing id or a view of another class fails at once with the
        // quoted field name, so the layout XML must carry all of these ids.
        target.btnHome = Utils.findRequiredViewAsType(source, R.id.bottom_nav_btn_home, "field 'btnHome'", TextView.class);
        target.flMyCash = Utils.findRequiredViewAsType(source, R.id.fl_my_cash, "field 'flMyCash'", FrameLayout.class);
        target.ivTakeVideo = Utils.findRequiredViewAsType(source, R.id.home_tab_btn_take_video, "field 'ivTakeVideo'", ImageView.class);
        target.llBottomContainer = Utils.findRequiredViewAsType(source, R.id.bottom_container, "field 'llBottomContainer'", RelativeLayout.class);
        target.llBottomLayout = Utils.findRequiredViewAsType(source, R.id.amain_view_bottom, "field 'llBottomLayout'", LinearLayout.class);
        target.llTakeVideo = Utils.findRequiredViewAsType(source, R.id.ll_take_video, "field 'llTakeVideo'", LinearLayout.class);
        target.btnPerson = Utils.findRequiredViewAsType(source, R.id.bottom_nav_btn_person, "field 'btnPerson'", Button.class);
        target.btnMsg = Utils.findRequiredViewAsType(source, R.id.bottom_nav_btn_msg, "field 'btnMsg'", TextView.class);
        // Plain lookups with no type check, so a view of any class fits these ids: the split line,
        // the tab underlines and the dots.
        target.bottomNarBarSplit = Utils.findRequiredView(source, R.id.bottom_nav_bar_split, "field 'bottomNarBarSplit'");
        target.homeBottomLine = Utils.findRequiredView(source, R.id.home_bottom_line, "field 'homeBottomLine'");
        target.msgBottomLine = Utils.findRequiredView(source, R.id.message_bottom_line, "field 'msgBottomLine'");
        target.personBottomLine = Utils.findRequiredView(source, R.id.person_bottom_line, "field 'personBottomLine'");
        target.flHome = Utils.findRequiredViewAsType(source, R.id.fl_bottom_nav_home, "field 'flHome'", RelativeLayout.class);
        target.rlPerson = Utils.findRequiredViewAsType(source, R.id.bottom_nav_rl_person, "field 'rlPerson'", RelativeLayout.class);
        target.flMsg = Utils.findRequiredViewAsType(source, R.id.fl_bottom_nav_msg, "field 'flMsg'", RelativeLayout.class);
        target.amainTextProgress = Utils.findRequiredViewAsType(source, R.id.amain_text_progress, "field 'amainTextProgress'", TextView.class);
        target.amainImgFail = Utils.findRequiredViewAsType(source, R.id.amain_img_fail, "field 'amainImgFail'", ImageView.class);
        // The dot ids don't follow the field names, e.g. dotHome reads dot_index_page and dotMy
        // reads amain_view_pdot, so the XML ids and the fields have to be renamed separately.
        target.dotHome = Utils.findRequiredView(source, R.id.dot_index_page, "field 'dotHome'");
        target.dotMy = Utils.findRequiredView(source, R.id.amain_view_pdot, "field 'dotMy'");
        target.dotMsg = Utils.findRequiredView(source, R.id.amain_view_mdot, "field 'dotMsg'");
        // dotMsgNum is the only dot bound as a TextView, so its id must stay on a text view.
        target.dotMsgNum = Utils.findRequiredViewAsType(source, R.id.amain_view_mdot_num, "field 'dotMsgNum'", TextView.class);
        target.dotTask = Utils.findRequiredView(source, R.id.dot_task, "field 'dotTask'");
        target.rlTask = Utils.findRequiredViewAsType(source, R.id.rl_bottom_nav_task, "field 'rlTask'", RelativeLayout.class);
        target.btnTask = Utils.findRequiredViewAsType(source, R.id.bottom_nav_btn_task, "field 'btnTask'", TextView.class);
        target.taskBottomLine = Utils.findRequiredView(source, R.id.task_bottom_line, "field 'taskBottomLine'");
    }

    @Override
    public void unbind() {
        // Read into a local first so the binding field can be cleared before the views are
        // released.
        BottomNavTabsLayout target = this.target;
        // Unbinding twice throws rather than quietly nulling an already cleared layout.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is nulled here, so a field added there needs its own
        // line here too.
        target.btnHome = null;
        target.flMyCash = null;
        target.ivTakeVideo = null;
        target.llBottomContainer = null;
        target.llBottomLayout = null;
        target.llTakeVideo = null;
        target.btnPerson = null;
        target.btnMsg = null;
        target.bottomNarBarSplit = null;
        target.homeBottomLine = null;
        target.msgBottomLine = null;
        target.personBottomLine = null;
        target.flHome = null;
        target.rlPerson = null;
        target.flMsg = null;
        target.amainTextProgress = null;
        target.amainImgFail = null;
        target.dotHome = null;
        target.dotMy = null;
        target.dotMsg = null;
        target.dotMsgNum = null;
        target.dotTask = null;
        target.rlTask = null;
        target.btnTask = null;
        target.taskBottomLine = null;
    }
}
