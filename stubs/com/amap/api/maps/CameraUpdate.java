// Stand-in for AMap's CameraUpdate: a camera change made by CameraUpdateFactory and applied by
// AMap.moveCamera. A null target or NaN zoom leaves that part of the camera as it is.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
