// Stand-in for AMap's BitmapDescriptor: an icon image for markers and the my-location point.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The decoded image, or null when the resource is not a bitmap. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
