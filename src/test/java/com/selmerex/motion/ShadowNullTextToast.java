/*
 * A Robolectric shadow that wraps ShadowToast.makeText so that a null text reaches it as an empty
 * one.
 */
package com.selmerex.motion;

import android.content.Context;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric's Toast shadow fails on a null text, which a device takes (ToastUtils.init makes its
 * shared Toast with one): this one hands such a Toast an empty text instead.
 */
@Implements(Toast.class)
public class ShadowNullTextToast extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        // Only null is replaced; any other text and the duration pass through unchanged.
        return ShadowToast.makeText(context, text == null ? "" : text, duration);
    }
}
