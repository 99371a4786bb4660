/*
 * Binds the views of one layout to fields of a NewVideoDetailActivity using ButterKnife's lookup
 * helpers. The constructor resolves each view id inside the given source view and writes the
 * result straight into a field of the activity, so those fields are usable only after construction
 * returns. unbind later sets every one of those fields to null and drops the reference to the
 * activity, and it succeeds only once per instance. Construction must therefore come before any
 * use of the fields, and unbind must be the last call made on this object.
 */
package com.lanmerio.veltezo.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cydarex.media.player.QkmPlayerView;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.widgets.MyRelativeLayout;
import com.lanmerio.veltezo.widgets.MyScrollview;
import com.lanmerio.veltezo.widgets.PeriscopeLayout;
import com.lanmerio.veltezo.widgets.recycleview.NewVideoDetailRecycleView;
import com.lanmerio.veltezo.ypcommonui.widgets.CircleImageView;

/**
 * Implements ButterKnife's Unbinder so the activity can keep this object and release all of its
 * view references through one call. The fields written in the constructor and the fields cleared
 * in unbind must stay the same set, or a view reference would outlive unbinding.
 */
public class NewVideoDetailActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity while the bindings are live and becomes null after unbind, which is how a
     * second unbind is detected.
     */
    private NewVideoDetailActivity target;

    /**
     * Expects source to be a view tree that contains every listed id. Each lookup is required, so
     * a single missing id stops construction with an exception and leaves the activity partly
     * bound, with fields assigned only up to the failing line.
     */
    public NewVideoDetailActivity_ViewBinding(NewVideoDetailActivity target, View source) {
        // Stored before the lookups so that unbind can later reach the same activity.
        this.target = target;

        // Each call finds the view by id under source, casts it to the given class, and uses the
        // quoted text to name the field in the error raised when the id is absent or the view has
        // another type. The cover field is filled from the inwf_img_main id, so renaming that id
        // in the layout has to be matched here.
        target.vnvdhImgCover = Utils.findRequiredViewAsType(source, R.id.inwf_img_main, "field 'vnvdhImgCover'", ImageView.class);
        target.vvpImgPlayOrPause = Utils.findRequiredViewAsType(source, R.id.vvp_img_play_or_pause, "field 'vvpImgPlayOrPause'", ImageView.class);
        target.vvpProgressBar = Utils.findRequiredViewAsType(source, R.id.vvp_progress_bar, "field 'vvpProgressBar'", ProgressBar.class);
        target.imgVideoNoNet = Utils.findRequiredViewAsType(source, R.id.img_video_no_net, "field 'imgVideoNoNet'", ImageView.class);
        target.imgVideoNoNetReplay = Utils.findRequiredViewAsType(source, R.id.img_video_no_net_replay, "field 'imgVideoNoNetReplay'", TextView.class);
        target.llVideoNoNet = Utils.findRequiredViewAsType(source, R.id.ll_video_no_net, "field 'llVideoNoNet'", LinearLayout.class);
        target.imgVideoIsFlow = Utils.findRequiredViewAsType(source, R.id.img_video_is_flow, "field 'imgVideoIsFlow'", ImageView.class);
        target.txtVideoFlowMessage = Utils.findRequiredViewAsType(source, R.id.txt_video_flow_message, "field 'txtVideoFlowMessage'", TextView.class);
        target.txtVideoFlowPlay = Utils.findRequiredViewAsType(source, R.id.txt_video_flow_play, "field 'txtVideoFlowPlay'", TextView.class);
        target.llVideoIsFlow = Utils.findRequiredViewAsType(source, R.id.ll_video_is_flow, "field 'llVideoIsFlow'", LinearLayout.class);
        target.imgVideoDelete = Utils.findRequiredViewAsType(source, R.id.img_video_delete, "field 'imgVideoDelete'", ImageView.class);
        target.llVideoDelete = Utils.findRequiredViewAsType(source, R.id.ll_video_delete, "field 'llVideoDelete'", LinearLayout.class);
        target.vvpPeriscope = Utils.findRequiredViewAsType(source, R.id.vvp_periscope, "field 'vvpPeriscope'", PeriscopeLayout.class);
        // The player widget comes from an external media library. This line only looks the view up
        // and stores the reference; it does not configure playback.
        target.movieView = Utils.findRequiredViewAsType(source, R.id.movie_view, "field 'movieView'", QkmPlayerView.class);
        target.videoViewContainer = Utils.findRequiredViewAsType(source, R.id.video_view_container, "field 'videoViewContainer'", FrameLayout.class);
        target.vnvdhTextBottom = Utils.findRequiredViewAsType(source, R.id.vnvdh_text_bottom, "field 'vnvdhTextBottom'", TextView.class);
        target.vnvdhLinBottom = Utils.findRequiredViewAsType(source, R.id.vnvdh_lin_bottom, "field 'vnvdhLinBottom'", LinearLayout.class);
        // Two separate root containers are bound: vnvdhRlRoot here from vnvdh_rl_root, and
        // anvdRlRoot further down as a MyRelativeLayout. They come from different ids and are easy
        // to confuse when editing.
        target.vnvdhRlRoot = Utils.findRequiredViewAsType(source, R.id.vnvdh_rl_root, "field 'vnvdhRlRoot'", RelativeLayout.class);
        target.vndvTextTitle = Utils.findRequiredViewAsType(source, R.id.vndv_text_title, "field 'vndvTextTitle'", TextView.class);
        target.vndvTextDesc = Utils.findRequiredViewAsType(source, R.id.vndv_text_desc, "field 'vndvTextDesc'", TextView.class);
        target.anvdRlInfo = Utils.findRequiredViewAsType(source, R.id.anvd_rl_info, "field 'anvdRlInfo'", RelativeLayout.class);
        // Typed as the project's own recycler view subclass, so the layout must declare that exact
        // class under this id or the cast check fails.
        target.anvdRecyclerView = Utils.findRequiredViewAsType(source, R.id.anvd_recycler_view, "field 'anvdRecyclerView'", NewVideoDetailRecycleView.class);
        target.anvdImgAttention = Utils.findRequiredViewAsType(source, R.id.anvd_img_attention, "field 'anvdImgAttention'", ImageView.class);
        target.anvdImgAvatar = Utils.findRequiredViewAsType(source, R.id.anvd_img_avatar, "field 'anvdImgAvatar'", CircleImageView.class);
        target.anvdImgClose = Utils.findRequiredViewAsType(source, R.id.anvd_img_close, "field 'anvdImgClose'", ImageView.class);
        target.anvdImgMore = Utils.findRequiredViewAsType(source, R.id.anvd_img_more, "field 'anvdImgMore'", ImageView.class);
        target.anvdImgShare = Utils.findRequiredViewAsType(source, R.id.anvd_img_share, "field 'anvdImgShare'", ImageView.class);
        target.anvdImgLike = Utils.findRequiredViewAsType(source, R.id.anvd_img_like, "field 'anvdImgLike'", ImageView.class);
        target.anvdRlHead = Utils.findRequiredViewAsType(source, R.id.anvd_rl_head, "field 'anvdRlHead'", RelativeLayout.class);
        target.anvdImgShareTips = Utils.findRequiredViewAsType(source, R.id.anvd_img_share_tips, "field 'anvdImgShareTips'", ImageView.class);
        target.avndEdtComment = Utils.findRequiredViewAsType(source, R.id.avnd_edt_comment, "field 'avndEdtComment'", EditText.class);
        target.acommentBtnSend = Utils.findRequiredViewAsType(source, R.id.acomment_btn_send, "field 'acommentBtnSend'", Button.class);
        target.avndRelBottom = Utils.findRequiredViewAsType(source, R.id.avnd_rel_bottom, "field 'avndRelBottom'", LinearLayout.class);
        target.avndLinBottom = Utils.findRequiredViewAsType(source, R.id.avnd_lin_bottom, "field 'avndLinBottom'", LinearLayout.class);
        target.vndchTextNum = Utils.findRequiredViewAsType(source, R.id.vndch_text_num, "field 'vndchTextNum'", TextView.class);
        target.anvdLinComment = Utils.findRequiredViewAsType(source, R.id.anvd_lin_comment, "field 'anvdLinComment'", LinearLayout.class);
        target.anvdScrollview = Utils.findRequiredViewAsType(source, R.id.anvd_scrollview, "field 'anvdScrollview'", MyScrollview.class);
        target.anvdImgAlpha = Utils.findRequiredViewAsType(source, R.id.anvd_img_alpha, "field 'anvdImgAlpha'", ImageView.class);
        target.anvdImgReport = Utils.findRequiredViewAsType(source, R.id.anvd_img_report, "field 'anvdImgReport'", ImageView.class);
        target.anvdImgDelete = Utils.findRequiredViewAsType(source, R.id.anvd_img_delete, "field 'anvdImgDelete'", ImageView.class);
        target.anvdRlMore = Utils.findRequiredViewAsType(source, R.id.anvd_rl_more, "field 'anvdRlMore'", RelativeLayout.class);
        target.anvdSeekbar = Utils.findRequiredViewAsType(source, R.id.anvd_seekbar, "field 'anvdSeekbar'", SeekBar.class);
        target.anvdLinSeekbar = Utils.findRequiredViewAsType(source, R.id.anvd_lin_seekbar, "field 'anvdLinSeekbar'", LinearLayout.class);
        // Bound with the untyped lookup, so the field receives a plain View with no cast check,
        // and any view class placed under this id in the layout is accepted.
        target.viewClickReplaclePlayer = Utils.findRequiredView(source, R.id.view_click_replacle_player, "field 'viewClickReplaclePlayer'");
        target.anvdVolumSeekbar = Utils.findRequiredViewAsType(source, R.id.anvd_volum_seekbar, "field 'anvdVolumSeekbar'", SeekBar.class);
        target.anvdLinVolumSeekbar = Utils.findRequiredViewAsType(source, R.id.anvd_lin_volum_seekbar, "field 'anvdLinVolumSeekbar'", LinearLayout.class);
        target.anvdLightSeekbar = Utils.findRequiredViewAsType(source, R.id.anvd_light_seekbar, "field 'anvdLightSeekbar'", SeekBar.class);
        target.anvdLinLightSeekbar = Utils.findRequiredViewAsType(source, R.id.anvd_lin_light_seekbar, "field 'anvdLinLightSeekbar'", LinearLayout.class);
        // The cast requires the custom MyRelativeLayout here. A plain RelativeLayout under
        // anvd_rl_root would fail the lookup even though the vnvdh root above accepts one.
        target.anvdRlRoot = Utils.findRequiredViewAsType(source, R.id.anvd_rl_root, "field 'anvdRlRoot'", MyRelativeLayout.class);
        target.anvdImgVolum = Utils.findRequiredViewAsType(source, R.id.anvd_img_volum, "field 'anvdImgVolum'", ImageView.class);
        target.anvdRlAll = Utils.findRequiredViewAsType(source, R.id.anvd_rl_all, "field 'anvdRlAll'", RelativeLayout.class);
        target.avndTextComment = Utils.findRequiredViewAsType(source, R.id.avnd_text_comment, "field 'avndTextComment'", TextView.class);
        target.vmcImgGuide = Utils.findRequiredViewAsType(source, R.id.vmc_img_guide, "field 'vmcImgGuide'", ImageView.class);
        target.anvdFramGuide = Utils.findRequiredViewAsType(source, R.id.anvd_fram_guide, "field 'anvdFramGuide'", FrameLayout.class);
        // Last lookup. A field added to the activity needs a line here and a matching null
        // assignment in unbind.
        target.anvdFramFullScreenGuide = Utils.findRequiredViewAsType(source, R.id.anvd_fram_full_screen_guide, "field 'anvdFramFullScreenGuide'", FrameLayout.class);
    }

    /**
     * Releases every bound view so the activity no longer holds references to them. Callers should
     * invoke it exactly once.
     */
    @Override
    public void unbind() {
        // Copied to a local first because the field is cleared before the views are set to null.
        NewVideoDetailActivity target = this.target;
        // A second call finds target already null and throws instead of doing nothing, so repeated
        // unbinding surfaces as an IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so any later call sees the unbound state and throws.
        this.target = null;

        // Sets each field assigned in the constructor to null, in the same order. After this the
        // activity must not touch these views, since every reference reads null.
        target.vnvdhImgCover = null;
        target.vvpImgPlayOrPause = null;
        target.vvpProgressBar = null;
        target.imgVideoNoNet = null;
        target.imgVideoNoNetReplay = null;
        target.llVideoNoNet = null;
        target.imgVideoIsFlow = null;
        target.txtVideoFlowMessage = null;
        target.txtVideoFlowPlay = null;
        target.llVideoIsFlow = null;
        target.imgVideoDelete = null;
        target.llVideoDelete = null;
        target.vvpPeriscope = null;
        target.movieView = null;
        target.videoViewContainer = null;
        target.vnvdhTextBottom = null;
        target.vnvdhLinBottom = null;
        target.vnvdhRlRoot = null;
        target.vndvTextTitle = null;
        target.vndvTextDesc = null;
        target.anvdRlInfo = null;
        target.anvdRecyclerView = null;
        target.anvdImgAttention = null;
        target.anvdImgAvatar = null;
        target.anvdImgClose = null;
        target.anvdImgMore = null;
        target.anvdImgShare = null;
        target.anvdImgLike = null;
        target.anvdRlHead = null;
        target.anvdImgShareTips = null;
        target.avndEdtComment = null;
        target.acommentBtnSend = null;
        target.avndRelBottom = null;
        target.avndLinBottom = null;
        target.vndchTextNum = null;
        target.anvdLinComment = null;
        target.anvdScrollview = null;
        target.anvdImgAlpha = null;
        target.anvdImgReport = null;
        target.anvdImgDelete = null;
        target.anvdRlMore = null;
        target.anvdSeekbar = null;
        target.anvdLinSeekbar = null;
        // The untyped view field is cleared like the typed ones.
        target.viewClickReplaclePlayer = null;
        target.anvdVolumSeekbar = null;
        target.anvdLinVolumSeekbar = null;
        target.anvdLightSeekbar = null;
        target.anvdLinLightSeekbar = null;
        target.anvdRlRoot = null;
        target.anvdImgVolum = null;
        target.anvdRlAll = null;
        target.avndTextComment = null;
        target.vmcImgGuide = null;
        target.anvdFramGuide = null;
        // Final field. The list in unbind mirrors the constructor one to one.
        target.anvdFramFullScreenGuide = null;
    }
}
