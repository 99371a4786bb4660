/*
 * Shows a level-up dialog: the title highlights the new level, and an image and caption show the
 * first privilege from the level info. The constructor inflates and binds the layout, stores the
 * level info, sizes the image from the screen width and then fills the content. That order is
 * needed because bindContent uses both the bound views and the data. Tapping view-more notifies
 * the optional OnViewMoreListener and closes the dialog; the close image only closes it.
 */
package com.lanmerio.veltezo.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanmerio.veltezo.R;
import com.lanmerio.ypcommondefinemodule.model.UpdateLevelInfoModel;
import com.lanmerio.ypcommondefinemodule.model.UpgradeListModel;
import com.lanmerio.ypbasemodule.helper.DensityUtils;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class UpgradeDialog extends Dialog {
    @BindView(R.id.dup_text_title)
    TextView dupTextTitle;
    @BindView(R.id.dup_text_desc)
    TextView dupTextDesc;
    @BindView(R.id.dup_text_viewmore)
    TextView dupTextViewmore;
    @BindView(R.id.dup_lin_all)
    LinearLayout dupLinAll;
    @BindView(R.id.dup_img_close)
    ImageView dupImgClose;
    @BindView(R.id.dup_img_upgrade)
    ImageView dupImgUpgrade;
    @BindView(R.id.dup_text_upgrade)
    TextView dupTextUpgrade;
    private UpdateLevelInfoModel levelInfo;
    private OnViewMoreListener listener;
    private List<UpgradeListModel.PrerogativeEntity> prerogatives;
    private int screenWidth,imageWidth,imageHeight;


    public UpgradeDialog(Context context, UpdateLevelInfoModel levelInfo) {
        this(context, R.style.AlphaDialog, levelInfo);
    }

    public UpgradeDialog(Context context, int themeResId, UpdateLevelInfoModel levelInfo) {
        super(context, themeResId);
        initView();
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        this.levelInfo = levelInfo;
        screenWidth = DensityUtils.getScreenWidth(context);
        // The image is the screen width minus 270 dp wide, at a 184:133 width-to-height ratio. For
        // example, a 1080 px screen where 270 dp converts to 810 px gives 270 x 195, since 35910 /
        // 184 is truncated.
        imageWidth = screenWidth - DensityUtils.dip2px(context,270);
        imageHeight = imageWidth * 133 / 184;

        bindContent();

    }

    public void setOnViewMoreListener(OnViewMoreListener listener) {
        this.listener = listener;
    }

    private void bindContent() {

        List<UpgradeListModel.PrerogativeEntity> tempList = levelInfo.getPrerogative();
        // getPrerogative must return a non-null list with at least one entry: addAll throws on
        // null, and get(0) below throws on an empty list.
        prerogatives.addAll(tempList);

        SpannableStringBuilder spanStringBuilder = new SpannableStringBuilder("恭喜你升级到");
        int start = spanStringBuilder.length();
        spanStringBuilder.append("LV" + levelInfo.getLevel());
        int end = spanStringBuilder.length();
        // Only the appended level text, from start to end, is coloured; SPAN_EXCLUSIVE_INCLUSIVE
        // would also colour text appended right after it.
        spanStringBuilder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.lv_color)), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        dupTextTitle.setText(spanStringBuilder);

        dupImgUpgrade.getLayoutParams().width = imageWidth;
        dupImgUpgrade.getLayoutParams().height = imageHeight;
        dupImgUpgrade.setImageResource(R.mipmap.icon_imgload_default);

        ImageLoader2.display(getContext(), prerogatives.get(0).getIcon(), dupImgUpgrade);
        dupTextUpgrade.setText(prerogatives.get(0).getTitle());
    }

    private void initView() {
        setContentView(R.layout.dialog_upgrade);
        ButterKnife.bind(this);
        prerogatives = new ArrayList<>();
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @OnClick({R.id.dup_text_viewmore, R.id.dup_img_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dup_text_viewmore:
                // The listener is optional; the dialog is cancelled whether or not one was set.
                if (listener != null) {
                    listener.onViewMore();
                }
                cancel();
                break;
            case R.id.dup_img_close:
                cancel();
                break;
        }
    }

    public interface OnViewMoreListener {
        public void onViewMore();
    }
}
