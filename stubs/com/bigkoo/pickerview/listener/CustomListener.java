// Stand-in for Android-PickerView's com.bigkoo.pickerview.listener.CustomListener (the library is
// not served by Maven here): hands the inflated custom picker layout to the caller.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
