// Stand-in for AMap's map controller (com.amap.api.maps.AMap). The vendor's renderer is not
// rebuilt: this map keeps what the app adds (lines, markers, tile layers, camera, my-location
// style, point and source) and draws it plainly on a Web-Mercator plane: a light ground, lines
// in their colour and width, markers as dark dots, the my-location point as a blue dot. Tile
// layers are kept but never drawn or fetched.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    private static final int GROUND_COLOR = 0xFFF2EFE9;
    private static final int MARKER_COLOR = 0xFF333333;
    private static final int MY_LOCATION_COLOR = 0xFF2D7FF9;
    /** Size of the screenshot when the view has not been laid out. */
    private static final int DEFAULT_SIZE = 256;

    private final View view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<PolylineOptions> polylines = new ArrayList<>();
    private final List<MarkerOptions> markers = new ArrayList<>();
    private final List<TileOverlayOptions> tileOverlays = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LatLng target;
    private float zoom = 10;
    private MyLocationStyle myLocationStyle;
    private int myLocationType;
    private int mapTextZIndex;
    private boolean myLocationEnabled;
    private LocationSource locationSource;
    private boolean sourceActive;
    private Location myLocation;

    /** Handed to the location source; each fix moves the my-location point. */
    private final LocationSource.OnLocationChangedListener myLocationListener =
            new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    myLocation = location;
                    // Type 0 only shows the point; the other types keep the camera on it.
                    if (location != null && myLocationType != 0) {
                        target = new LatLng(location.getLatitude(), location.getLongitude());
                    }
                    view.postInvalidate();
                }
            };

    AMap(View view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setLocationSource(LocationSource source) {
        deactivateSource();
        locationSource = source;
        activateSource();
    }

    /** Enabling hands the location source its listener; disabling takes it back. */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (enabled) {
            activateSource();
        } else {
            deactivateSource();
        }
    }

    public void setMyLocationType(int type) {
        myLocationType = type;
    }

    /**
     * The style is only stored. draw() always paints a fixed blue dot, while AMap draws the
     * style's icon, fill and stroke.
     */
    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    /** The last fix the location source reported, or null. */
    public Location getMyLocation() {
        return myLocation;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            zoom = Math.max(3, Math.min(20, update.zoom));
        }
        view.postInvalidate();
    }

    /**
     * The z-index is only stored. The plain map draws no text labels, so it has no effect here.
     */
    public void setMapTextZIndex(int zIndex) {
        mapTextZIndex = zIndex;
    }

    /**
     * Returns nothing in this stub, whereas AMap returns the Polyline it adds.
     */
    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
        view.postInvalidate();
    }

    /**
     * Returns nothing in this stub, whereas AMap returns the added Marker.
     */
    public void addMarker(MarkerOptions options) {
        markers.add(options);
        view.postInvalidate();
    }

    /**
     * Returns nothing in this stub, whereas AMap returns the added TileOverlay.
     */
    public void addTileOverlay(TileOverlayOptions options) {
        tileOverlays.add(options);
    }

    /**
     * Draws the map into a bitmap of the view's size on the main thread, then calls both
     * callbacks; status 1 means the picture is complete.
     */
    public void getMapScreenShot(final OnMapScreenShotListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                int width = view.getWidth() > 0 ? view.getWidth() : DEFAULT_SIZE;
                int height = view.getHeight() > 0 ? view.getHeight() : DEFAULT_SIZE;
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                draw(new Canvas(bitmap), width, height);
                listener.onMapScreenShot(bitmap);
                listener.onMapScreenShot(bitmap, 1);
            }
        });
    }

    /** Called by the map view when it is destroyed. */
    void destroy() {
        deactivateSource();
    }

    private void activateSource() {
        if (myLocationEnabled && locationSource != null && !sourceActive) {
            sourceActive = true;
            locationSource.activate(myLocationListener);
        }
    }

    private void deactivateSource() {
        if (sourceActive) {
            sourceActive = false;
            locationSource.deactivate();
        }
    }

    void draw(Canvas canvas, int width, int height) {
        canvas.drawColor(GROUND_COLOR);
        LatLng centre = target;
        if (centre == null) {
            centre = myLocation != null
                    ? new LatLng(myLocation.getLatitude(), myLocation.getLongitude()) : new LatLng(0, 0);
        }
        // World pixels at this zoom, shifted so the camera target is the view's centre.
        double scale = 256 * Math.pow(2, zoom);
        double left = worldX(centre.longitude, scale) - width / 2.0;
        double top = worldY(centre.latitude, scale) - height / 2.0;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        for (PolylineOptions line : polylines) {
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            List<LatLng> points = line.getPoints();
            for (int i = 1; i < points.size(); i++) {
                LatLng a = points.get(i - 1);
                LatLng b = points.get(i);
                canvas.drawLine((float) (worldX(a.longitude, scale) - left), (float) (worldY(a.latitude, scale) - top),
                        (float) (worldX(b.longitude, scale) - left), (float) (worldY(b.latitude, scale) - top), paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MARKER_COLOR);
        for (MarkerOptions marker : markers) {
            LatLng p = marker.getPosition();
            if (p != null) {
                canvas.drawCircle((float) (worldX(p.longitude, scale) - left),
                        (float) (worldY(p.latitude, scale) - top), 8, paint);
            }
        }
        if (myLocation != null) {
            paint.setColor(MY_LOCATION_COLOR);
            canvas.drawCircle((float) (worldX(myLocation.getLongitude(), scale) - left),
                    (float) (worldY(myLocation.getLatitude(), scale) - top), 10, paint);
        }
    }

    private static double worldX(double longitude, double scale) {
        return (longitude + 180) / 360 * scale;
    }

    private static double worldY(double latitude, double scale) {
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * scale;
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);

        void onMapScreenShot(Bitmap bitmap, int status);
    }
}
