/*
 * Shows a cancelable level-up dialog with a title ending in a colored "LV" plus the level, and an
 * image and caption taken from the model's first prerogative. The constructor binds the views,
 * sizes the image from the screen width, and then fills the views. That order matters because
 * filling needs both the bound views and the list created at binding. Close cancels the dialog,
 * and view-more calls the optional listener before cancelling.
 */
package com.lanmerio.veltezo.main.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanmerio.veltezo.R;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypbasemodule.push.ScreenUtils;
import com.lanmerio.ypcommondefinemodule.model.UpdateLevelInfoModel;
import com.lanmerio.ypcommondefinemodule.model.UpgradeListModel;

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

    private UpdateLevelInfoModel updateLevelInfo;
    private List<UpgradeListModel.PrerogativeEntity> prerogatives;
    private int screenWidth;
    private int imageWidth;
    private int imageHeight;

    public UpgradeDialog(Context context, UpdateLevelInfoModel model) {
        this(context, R.style.AlphaDialog, model);
    }

    public UpgradeDialog(Context context, int themeResId, UpdateLevelInfoModel updateLevelInfo) {
        super(context, themeResId);
        // Must run before bindData: it sets the content view, binds the annotated fields and
        // creates the prerogatives list that bindData appends to.
        initView();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.updateLevelInfo = updateLevelInfo;
        screenWidth  = ScreenUtils.getScreenWidth(context);
        // The image width is the screen width minus 270dp; for example, 1080px at density 3 leaves
        // 1080 - 810 = 270px.
        imageWidth = screenWidth-ScreenUtils.dp2px(context,270.0F);
        // Keeps a 184:133 aspect ratio, and multiplying before the integer division keeps
        // precision, so a width of 270 gives 35910 / 184 = 195px.
        imageHeight =imageWidth*133/184;
        bindData();
    }

    private OnUpgradeListener upgradeListener;
    // 监听
    public void setOnUpgradeListener(OnUpgradeListener listener) {
        upgradeListener = listener;
    }
    private void bindData() {

        // The model must hold at least one prerogative, because get(0) below throws
        // IndexOutOfBoundsException on an empty list.
        List<UpgradeListModel.PrerogativeEntity> prerogative = updateLevelInfo.getPrerogative();
        prerogatives.addAll(prerogative);

        SpannableStringBuilder builder = new SpannableStringBuilder("恭喜你升级到");
        int length = builder.length(); //记录初始长度
        builder.append("LV"+updateLevelInfo.getLevel());
        // Colors only the appended level text, from the prefix length to the end; for level 5,
        // "LV5" spans indices 6 to 9.
        builder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.lv_color)), length, builder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        dupTextTitle.setText(builder);

        ViewGroup.LayoutParams layoutParams = dupImgUpgrade.getLayoutParams();
        // Changes the existing params object in place instead of installing a new one.
        layoutParams.width = imageWidth;
        layoutParams.height = imageHeight;

        // This placeholder stays visible until ImageLoader2 delivers the icon into the same view.
        dupImgUpgrade.setImageResource(R.mipmap.icon_imgload_default);
        ImageLoader2.loadImage(getContext(), prerogatives.get(0).getIcon(), dupImgUpgrade);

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

    @OnClick({R.id.dup_img_close, R.id.dup_text_viewmore})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dup_img_close:
                cancel();
                break;
            case R.id.dup_text_viewmore:
                // The listener is optional, and without one the dialog still closes.
                if (upgradeListener != null) {
                    upgradeListener.onViewMoreClick();
                }
                cancel();
                break;
        }
    }


    public interface OnUpgradeListener {
        void onViewMoreClick();

    }
}
