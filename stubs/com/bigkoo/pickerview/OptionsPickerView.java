// Stand-in for com.bigkoo.pickerview.OptionsPickerView (Android-PickerView 3.x, not served at this
// version): a bottom dialog with a title and two linked wheels (the second lists the children of
// the first's choice); the confirm button hands back the chosen indexes.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.view.BasePickerView;

import java.util.List;

public class OptionsPickerView extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private final int option1;
    private final int option2;
    private List<? extends List<?>> options2Items;

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private OptionsPickerView(Builder builder) {
        super(builder.context);
        listener = builder.listener;
        option1 = builder.option1;
        option2 = builder.option2;
        textSize = builder.contentTextSize;
        textColor = builder.textColorCenter;
        dialog.setCanceledOnTouchOutside(builder.cancelable);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        addButton(bar, android.R.string.cancel, v -> dismiss());
        TextView title = new TextView(context);
        title.setText(builder.titleText);
        title.setGravity(Gravity.CENTER);
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        addButton(bar, android.R.string.ok, v -> {
            returnData(v);
            dismiss();
        });
        contentContainer.addView(bar);
        addWheels();
        wheel1 = addWheel();
        wheel2 = addWheel();
        wheel1.setOnValueChangedListener((picker, oldVal, newVal) -> fillSecond(newVal, 0));
    }

    /**
     * options2Items.get(i) lists the second-wheel choices under options1Items.get(i).
     */
    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items) {
        this.options2Items = options2Items;
        setItems(wheel1, options1Items);
        wheel1.setValue(Math.min(option1, wheel1.getMaxValue()));
        fillSecond(wheel1.getValue(), option2);
    }

    private void fillSecond(int index1, int select) {
        List<?> items = options2Items != null && index1 < options2Items.size() ? options2Items.get(index1) : null;
        setItems(wheel2, items);
        wheel2.setValue(Math.min(select, wheel2.getMaxValue()));
    }

    private void returnData(View v) {
        if (listener != null) {
            listener.onOptionsSelect(wheel1.getValue(), wheel2.getValue(), 0, v);
        }
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String titleText = "";
        private int textColorCenter;
        private int contentTextSize;
        private int option1;
        private int option2;
        private boolean cancelable = true;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        /** The platform wheel draws its own dividers, so the colour is not used. */
        public Builder setDividerColor(int dividerColor) {
            return this;
        }

        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        public Builder setContentTextSize(int contentTextSize) {
            this.contentTextSize = contentTextSize;
            return this;
        }

        public Builder setSelectOptions(int option1, int option2) {
            this.option1 = option1;
            this.option2 = option2;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
