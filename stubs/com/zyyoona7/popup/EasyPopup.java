package com.zyyoona7.popup;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Stand-in for EasyPopup (com.zyyoona7.popup): a PopupWindow built by chained setters, shown as a
 * drop-down below an anchor view, that can dim the anchor's window while it is open.
 */
public class EasyPopup {

    private PopupWindow popupWindow;

    private View contentView;

    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;

    private boolean focusAndOutside = false;

    private boolean dimEnabled = false;

    private float dimValue = 0.7f;

    private ColorDrawable dimDrawable;

    private ViewGroup dimmedRoot;

    private PopupWindow.OnDismissListener onDismissListener;

    public static EasyPopup create() {
        return new EasyPopup();
    }

    public EasyPopup setContentView(View view) {
        contentView = view;
        return this;
    }

    /** Focusable, and closed by a touch outside it. */
    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        focusAndOutside = enable;
        return this;
    }

    public EasyPopup setBackgroundDimEnable(boolean enable) {
        dimEnabled = enable;
        return this;
    }

    /** Darkness of the dim, from 0 (none) to 1 (black). */
    public EasyPopup setDimValue(float value) {
        dimValue = value;
        return this;
    }

    /** A width in pixels, or ViewGroup.LayoutParams.MATCH_PARENT / WRAP_CONTENT. */
    public EasyPopup setWidth(int width) {
        this.width = width;
        return this;
    }

    /** Builds the PopupWindow from the settings above. */
    public EasyPopup apply() {
        // The height is always WRAP_CONTENT in this stub, while EasyPopup's popup takes the height
        // given to its setHeight.
        popupWindow = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(focusAndOutside);
        popupWindow.setOutsideTouchable(focusAndOutside);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                clearDim();
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            }
        });
        return this;
    }

    /**
     * Shows the popup below anchor, offset by x and y pixels. The gravities used (yGravity 2 =
     * below, xGravity 0 = centred) are the only ones placed: xGravity 0 centres a popup narrower
     * than MATCH_PARENT on the anchor, otherwise left edges align; yGravity always means below.
     */
    public void showAtAnchorView(View anchor, int yGravity, int xGravity, int x, int y) {
        // Unlike EasyPopup, which also places the popup above, beside or aligned with the anchor
        // for its other gravity values, this stub treats every yGravity as below and every
        // xGravity other than 0 as left-aligned.
        if (popupWindow == null) {
            apply();
        }
        int offsetX = x;
        if (xGravity == 0 && width != ViewGroup.LayoutParams.MATCH_PARENT) {
            int popupWidth = width;
            if (popupWidth == ViewGroup.LayoutParams.WRAP_CONTENT) {
                contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                popupWidth = contentView.getMeasuredWidth();
            }
            offsetX += (anchor.getWidth() - popupWidth) / 2;
        }
        if (dimEnabled) {
            dim(anchor);
        }
        popupWindow.showAsDropDown(anchor, offsetX, y);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        onDismissListener = listener;
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private void dim(View anchor) {
        View root = anchor.getRootView();
        if (!(root instanceof ViewGroup)) {
            return;
        }
        dimmedRoot = (ViewGroup) root;
        dimDrawable = new ColorDrawable(Color.BLACK);
        dimDrawable.setBounds(0, 0, root.getWidth(), root.getHeight());
        dimDrawable.setAlpha((int) (255 * dimValue));
        dimmedRoot.getOverlay().add(dimDrawable);
    }

    private void clearDim() {
        if (dimmedRoot != null) {
            dimmedRoot.getOverlay().remove(dimDrawable);
            dimmedRoot = null;
            dimDrawable = null;
        }
    }
}
