/*
 * Builds titled AlertDialogs without showing them; the two short prompt overloads fill in the sure
 * and cancel strings from resources and delegate to the full six-argument version.
 */
package com.selmerex.motion.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.selmerex.motion.R;

/**
 * Builds the app's prompt dialogs. The caller shows them.
 */
public class DialogFactory {

    /**
     * OK runs onSure; Cancel only closes the dialog.
     */
    public static Dialog newPromptDailog(Context context, String msg, DialogInterface.OnClickListener onSure) {
        return newPromptDailog(context, msg, UIUtils.getString(R.string.sure), UIUtils.getString(R.string.cancel), onSure, null);
    }

    /**
     * End-of-run prompt ("end this workout?"): first goes on with the run (Cancel), second ends
     * and saves it (OK).
     */
    public static Dialog newPromptDailog(Context context, String msg, DialogInterface.OnClickListener first, DialogInterface.OnClickListener second) {
        // Passed in reverse order, second before first, to fit the full overload's
        // sure-then-cancel parameters.
        return newPromptDailog(context, msg, UIUtils.getString(R.string.sure), UIUtils.getString(R.string.cancel), second, first);
    }

    /**
     * sure is the positive button (sureText), cancel the negative one (cancelText).
     */
    public static Dialog newPromptDailog(Context context, String msg, String sureText, String cancelText,
                                         DialogInterface.OnClickListener sure, DialogInterface.OnClickListener cancel) {
        // A null listener still lets its button close the dialog; the title is always the prompt
        // string, whatever msg says.
        return new AlertDialog.Builder(context)
                .setTitle(UIUtils.getString(R.string.prompt))
                .setMessage(msg)
                .setPositiveButton(sureText, sure)
                .setNegativeButton(cancelText, cancel)
                .create();
    }

    /**
     * A notice with a single button that closes it.
     */
    public static Dialog newSureDailog(Context context, String msg, String buttonText) {
        // The null listener means the button only dismisses the dialog, with no callback.
        return new AlertDialog.Builder(context)
                .setTitle(UIUtils.getString(R.string.prompt))
                .setMessage(msg)
                .setPositiveButton(buttonText, null)
                .create();
    }
}
