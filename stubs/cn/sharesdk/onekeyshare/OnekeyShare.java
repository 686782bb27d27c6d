// Stand-in for ShareSDK's OnekeyShare (one-tap share dialog): it keeps what it is given and show()
// logs it; nothing is shared.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

public class OnekeyShare {

    private static String lastShownText;

    private String title;
    private String titleUrl;
    private String text;
    private String url;
    private String comment;
    private boolean ssoDisabled;

    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Unlike ShareSDK, which opens a share dialog, this stub only records the text and logs the
     * fields, so nothing is shared.
     */
    public void show(Context context) {
        lastShownText = text;
        Log.d("OnekeyShare", "share (not sent): title=" + title + ", titleUrl=" + titleUrl + ", text=" + text
                + ", url=" + url + ", comment=" + comment + ", ssoDisabled=" + ssoDisabled);
    }

    /** The text of the last share shown, or null. */
    public static String getLastShownText() {
        return lastShownText;
    }
}
