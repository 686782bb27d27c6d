/*
 * Event whose flag and text are set only by the constructor; receivers branch on isShowDialog and
 * then use getTips as either the dialog text or the reason for closing.
 */
package com.selmerex.motion.eventmsg;

/**
 * Bluetooth progress for the screens: showDialog true shows a progress dialog with tips as its
 * text; false closes it, tips then telling why ("0" scan finished, "connected", "disconnected").
 */
public class BluetoothDialogMsg {
    private boolean showDialog;
    private String tips;

    public BluetoothDialogMsg(boolean showDialog, String tips) {
        this.showDialog = showDialog;
        this.tips = tips;
    }

    public boolean isShowDialog() {
        return showDialog;
    }

    public String getTips() {
        return tips;
    }
}
