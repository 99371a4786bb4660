/*
 * Binder class that VideoControllerView's ButterKnife.bind call uses to fill the controller's
 * @BindView fields from its inflated layout, and to clear them again. bind looks up each of the 18
 * ids under source with findRequiredView and casts the result to the field's declared type. A
 * missing id or a mismatched type therefore fails at bind time, and the message quotes the field
 * name. unbind sets the same 18 fields back to null.
 */
package com.lanmerio.veltezo.widgets;

import android.view.View;

import butterknife.ButterKnife;

import com.lanmerio.veltezo.R;

/**
 * T is bounded by VideoControllerView so this class can write that class's package-private fields
 * directly, which only works while both stay in the same package.
 */
public class VideoControllerView$$ViewBinder<T extends VideoControllerView>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// One local is reused for every lookup; each found view is assigned to its field before
		// the next lookup overwrites the local.
		View view;
		// The third argument only names the field for the error message; the id must match both
		// the layout and the @BindView annotation on the field.
		view = finder.findRequiredView(source, R.id.vmc_lin_bottom_hastitle, "field 'vmcLinBottomHastitle'");
		target.vmcLinBottomHastitle = finder.castView(view, R.id.vmc_lin_bottom_hastitle, "field 'vmcLinBottomHastitle'");
		view = finder.findRequiredView(source, R.id.vmc_ll_comment, "field 'vmcLLComment'");
		target.vmcLLComment = finder.castView(view, R.id.vmc_ll_comment, "field 'vmcLLComment'");
		view = finder.findRequiredView(source, R.id.vmc_text_comment, "field 'vmcTextComment'");
		target.vmcTextComment = finder.castView(view, R.id.vmc_text_comment, "field 'vmcTextComment'");
		view = finder.findRequiredView(source, R.id.vmc_img_star, "field 'vmcImgStar'");
		target.vmcImgStar = finder.castView(view, R.id.vmc_img_star, "field 'vmcImgStar'");
		view = finder.findRequiredView(source, R.id.vmc_text_like_num, "field 'vmcTextLikeNum'");
		target.vmcTextLikeNum = finder.castView(view, R.id.vmc_text_like_num, "field 'vmcTextLikeNum'");
		view = finder.findRequiredView(source, R.id.vmc_ll_star, "field 'vmcLlStar'");
		target.vmcLlStar = finder.castView(view, R.id.vmc_ll_star, "field 'vmcLlStar'");
		view = finder.findRequiredView(source, R.id.vmc_ll_comment_num, "field 'vmcLlCommentNum'");
		target.vmcLlCommentNum = finder.castView(view, R.id.vmc_ll_comment_num, "field 'vmcLlCommentNum'");
		view = finder.findRequiredView(source, R.id.vmc_text_comment_num, "field 'vmcTextCommentNum'");
		target.vmcTextCommentNum = finder.castView(view, R.id.vmc_text_comment_num, "field 'vmcTextCommentNum'");
		view = finder.findRequiredView(source, R.id.vmc_text_share_num, "field 'vmcTextShareNum'");
		target.vmcTextShareNum = finder.castView(view, R.id.vmc_text_share_num, "field 'vmcTextShareNum'");
		view = finder.findRequiredView(source, R.id.vmc_ll_bottom_share, "field 'vmcLlBottomShare'");
		target.vmcLlBottomShare = finder.castView(view, R.id.vmc_ll_bottom_share, "field 'vmcLlBottomShare'");
		view = finder.findRequiredView(source, R.id.vmc_img_bottom_share, "field 'vmcImgBottomShare'");
		target.vmcImgBottomShare = finder.castView(view, R.id.vmc_img_bottom_share, "field 'vmcImgBottomShare'");
		view = finder.findRequiredView(source, R.id.vmc_ll_bottom, "field 'vmcLlBottom'");
		target.vmcLlBottom = finder.castView(view, R.id.vmc_ll_bottom, "field 'vmcLlBottom'");
		// The cast target is the field's declared TimeProgress type, so the layout must use that
		// class for this id or castView fails.
		view = finder.findRequiredView(source, R.id.vmc_time_progress, "field 'vmcTimeProgress'");
		target.vmcTimeProgress = finder.castView(view, R.id.vmc_time_progress, "field 'vmcTimeProgress'");
		view = finder.findRequiredView(source, R.id.vmc_lin_notitle, "field 'vmcLinNotitle'");
		target.vmcLinNotitle = finder.castView(view, R.id.vmc_lin_notitle, "field 'vmcLinNotitle'");
		view = finder.findRequiredView(source, R.id.vmc_edt_comment, "field 'vmcEdtComment'");
		target.vmcEdtComment = finder.castView(view, R.id.vmc_edt_comment, "field 'vmcEdtComment'");
		view = finder.findRequiredView(source, R.id.vmc_btn_send, "field 'vmcBtnSend'");
		target.vmcBtnSend = finder.castView(view, R.id.vmc_btn_send, "field 'vmcBtnSend'");
		view = finder.findRequiredView(source, R.id.vmc_lin_edt, "field 'vmcLinEdt'");
		target.vmcLinEdt = finder.castView(view, R.id.vmc_lin_edt, "field 'vmcLinEdt'");
		view = finder.findRequiredView(source, R.id.vmc_text_title, "field 'vmcTextTitle'");
		target.vmcTextTitle = finder.castView(view, R.id.vmc_text_title, "field 'vmcTextTitle'");
	}

	/**
	 * Nulls every field that bind set, so the target keeps no references into the layout after
	 * unbinding; code touching these fields afterwards sees null.
	 */
	@Override
	public void unbind(T target) {
		target.vmcLinBottomHastitle = null;
		target.vmcLLComment = null;
		target.vmcTextComment = null;
		target.vmcImgStar = null;
		target.vmcTextLikeNum = null;
		target.vmcLlStar = null;
		target.vmcLlCommentNum = null;
		target.vmcTextCommentNum = null;
		target.vmcTextShareNum = null;
		target.vmcLlBottomShare = null;
		target.vmcImgBottomShare = null;
		target.vmcLlBottom = null;
		target.vmcTimeProgress = null;
		target.vmcLinNotitle = null;
		target.vmcEdtComment = null;
		target.vmcBtnSend = null;
		target.vmcLinEdt = null;
		target.vmcTextTitle = null;
	}
}
