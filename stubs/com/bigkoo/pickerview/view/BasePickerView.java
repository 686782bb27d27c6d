// Stand-in for Android-PickerView's com.bigkoo.pickerview.view.BasePickerView (the library is not
// served by Maven here): a plain bottom dialog holding the picker's custom layout.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.bigkoo.pickerview.listener.CustomListener;

public class BasePickerView {

    protected final View contentView;
    private final Dialog dialog;

    /**
     * Inflates layoutRes into a dialog at the bottom of the screen and hands it to customListener.
     */
    protected BasePickerView(Context context, int layoutRes, CustomListener customListener) {
        contentView = LayoutInflater.from(context).inflate(layoutRes, null);
        // This stub always shows the picker in a Dialog. The library by default adds it to the
        // activity's decor view and uses a dialog only when asked.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (customListener != null) {
            customListener.customLayout(contentView);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
