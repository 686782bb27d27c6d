// Stand-in for AMap's BitmapDescriptorFactory: decodes icons from the app's resources.
package com.amap.api.maps.model;

import android.content.Context;
import android.graphics.BitmapFactory;

public final class BitmapDescriptorFactory {
    private static Context context;

    private BitmapDescriptorFactory() {
    }

    /** The stand-in's own hook: each MapView hands its context over, so resources can be read. */
    public static void setContext(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static BitmapDescriptor fromResource(int resId) {
        // Before any map view exists there are no resources to read; the icon is then empty.
        return new BitmapDescriptor(context == null ? null
                : BitmapFactory.decodeResource(context.getResources(), resId));
    }
}
