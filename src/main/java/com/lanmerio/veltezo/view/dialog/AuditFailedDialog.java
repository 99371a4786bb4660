/*
 * Shows an audit-failure notice with a message, an optional list of reasons and two action
 * buttons. The constructor inflates the layout and binds the views through ButterKnife. It also
 * installs an adapter that reads the reasons list directly, so setReasons only has to refill that
 * list and notify. setButtonDesc and setActionText relabel the left and right buttons. A button
 * tap goes to whichever of the two listener fields is non-null, and then the dialog is cancelled.
 */
package com.lanmerio.veltezo.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanmerio.veltezo.R;

import java.util.ArrayList;
import java.util.List;

public class AuditFailedDialog  extends Dialog {

    @BindView(R.id.daf_img_close)
    ImageView dafImgClose;
    @BindView(R.id.daf_text_title)
    TextView dafTextTitle;
    @BindView(R.id.daf_lin_all)
    LinearLayout dafLinAll;
    @BindView(R.id.daf_text_desc)
    TextView dafTextDesc;
    @BindView(R.id.daf_recycleview)
    RecyclerView dafRecycleview;
    @BindView(R.id.daf_text_left)
    TextView dafTextLeft;
    @BindView(R.id.daf_text_right)
    TextView dafTextRight;

    /**
     * 当前Dialog监听器
     */
    private AuditFailedListener listener;
    public interface AuditFailedListener {
        //左侧点击事件
        void onLeftClick();
        //右侧点击事件
        void onRightClick();
    }

    /**
     * 查看规范 / 重新发布(删除) 点击回调
     */
    public interface OnAuditActionListener {
        void onViewRuleClick();

        void onActionClick();
    }

    /**
     * Receives the left and right taps; when it is null, those taps only close the dialog.
     */
    private OnAuditActionListener actionListener;

    /**
     * Backing store for the reason rows. It is final because the adapter keeps reading this same
     * list object, so it is refilled in place rather than replaced.
     */
    private final List<String> reasons = new ArrayList<>();

    public AuditFailedDialog(Context context) {
        super(context, R.style.AlphaDialog);
        setContentView(R.layout.dialog_audit_failed);
        ButterKnife.bind(this);
        dafRecycleview.setLayoutManager(new LinearLayoutManager(context));
        // Each row is a bare TextView created in code that shows reasons.get(position); the row
        // count is reasons.size().
        dafRecycleview.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(reasons.get(position));
            }

            @Override
            public int getItemCount() {
                return reasons.size();
            }
        });
    }

    public void setMessage(String message) {
        dafTextDesc.setText(message);
    }

    public void setButtonDesc(String desc) {
        dafTextLeft.setText(desc);
    }

    public void setActionText(String text) {
        dafTextRight.setText(text);
    }

    /**
     * 审核失败原因列表，没有原因时隐藏
     */
    public void setReasons(List<String> list) {
        // Copies the caller's list instead of keeping it, so later changes to that list do not
        // reach the dialog. Example: setReasons(null) leaves the list empty and hides dafLinAll; a
        // two-item list shows dafLinAll with two rows.
        reasons.clear();
        if (list != null) {
            reasons.addAll(list);
        }
        dafLinAll.setVisibility(reasons.isEmpty() ? View.GONE : View.VISIBLE);
        // Without this notify, the RecyclerView keeps showing the old rows even though reasons
        // changed.
        dafRecycleview.getAdapter().notifyDataSetChanged();
    }

    public void setListener(OnAuditActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public void cancel() {
        super.cancel();

    }

    /**
     * For each button, both listener fields are called when non-null, the older-style one first.
     * The dialog is cancelled afterwards, so the callbacks run while it is still showing. The
     * close icon only cancels.
     */
    @OnClick({R.id.daf_img_close, R.id.daf_text_left, R.id.daf_text_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.daf_img_close:
                cancel();
                break;
            case R.id.daf_text_left:
                if (null != listener) {
                    listener.onLeftClick();
                }
                if (null != actionListener) {
                    actionListener.onViewRuleClick();
                }
                cancel();
                break;
            case R.id.daf_text_right:
                if (null != listener) {
                    listener.onRightClick();
                }
                if (null != actionListener) {
                    actionListener.onActionClick();
                }
                cancel();
                break;
            default:
                break;
        }
    }

    protected AuditFailedDialog() {
        super(null);
    }
}
