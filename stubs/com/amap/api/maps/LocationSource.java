// Stand-in for AMap's LocationSource (com.amap.api.maps): the map hands the source a listener
// through activate() and the source reports each fix to it.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
