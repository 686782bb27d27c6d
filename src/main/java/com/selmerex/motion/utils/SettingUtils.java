/*
 * One static handler for the change-language row, which launches the system locale settings
 * through the given Activity.
 */
package com.selmerex.motion.utils;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

public class SettingUtils {

    /**
     * The change-language row. The app follows the system language, so this opens the system's
     * language settings.
     */
    public static void onViewClicked(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_LOCALE_SETTINGS));
    }
}
