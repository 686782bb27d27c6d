// Stand-in for Android-PickerView's com.bigkoo.pickerview.view.OptionsPickerView (the library is
// not served by Maven here): one column of options on the app's own WheelView (id options1).
package com.bigkoo.pickerview.view;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.selmerex.motion.R;
import com.selmerex.motion.adapter.wheelview.ArrayWheelAdapter;
import com.selmerex.motion.view.WheelView;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final WheelView wheelOptions1;
    private final OnOptionsSelectListener optionsSelectListener;
    private final int option1;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        super(builder.context, builder.layoutRes, builder.customListener);
        wheelOptions1 = (WheelView) contentView.findViewById(R.id.options1);
        optionsSelectListener = builder.optionsSelectListener;
        option1 = builder.option1;
    }

    /**
     * Shows the items on the wheel, on the preselected index.
     */
    public void setPicker(List<T> options1Items) {
        wheelOptions1.setAdapter(new ArrayWheelAdapter<>(options1Items));
        wheelOptions1.setCurrentItem(option1);
    }

    /**
     * Reports the index on the wheel to the OnOptionsSelectListener.
     */
    public void returnData() {
        if (optionsSelectListener != null) {
            // This stub has one column, so the second and third indexes are always 0. The library
            // reports all three wheels.
            optionsSelectListener.onOptionsSelect(wheelOptions1.getCurrentItem(), 0, 0, contentView);
        }
    }
}
