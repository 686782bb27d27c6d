/*
 * Checks that the company screen titles itself and loads a bundled HTML page from the assets
 * folder that matches the current locale. It reads the page from the last URL recorded by
 * Robolectric's WebView shadow.
 */
package com.selmerex.motion.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.selmerex.motion.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MeCompanyActivityTest {

    /**
     * Builds a fresh activity on every call, so the URL follows whatever qualifiers are in force
     * at that moment. It also checks the title on each call.
     */
    private static String loadedPage() {
        MeCompanyActivity activity = Robolectric.buildActivity(MeCompanyActivity.class).setup().get();
        assertEquals(activity.getString(R.string.me_about_company_title),
                ((TextView) activity.findViewById(R.id.tv_common_title)).getText().toString());
        return shadowOf((WebView) activity.findViewById(R.id.wv_html)).getLastLoadedUrl();
    }

    @Test
    public void showsTheAssetsPageInTheSystemLanguage() {
        assertEquals("file:///android_asset/about/company.html", loadedPage());
        // Switching to simplified Chinese before the second build makes the screen pick its
        // Chinese-named asset instead of the default page.
        RuntimeEnvironment.setQualifiers("zh-rCN");
        assertEquals("file:///android_asset/about/公司简介.html", loadedPage());
    }
}
