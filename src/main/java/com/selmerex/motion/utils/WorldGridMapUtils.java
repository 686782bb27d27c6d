/*
 * Tests whether a fix falls outside a fixed longitude/latitude box, and supplies an AMap
 * TileProvider that renders every tile on the device. getTile ignores x, y and zoom, so all tiles
 * are the same. The borders of neighbouring tiles line up into a grid at any zoom level.
 */
package com.selmerex.motion.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.Tile;
import com.amap.api.maps.model.TileProvider;

import java.io.ByteArrayOutputStream;

/**
 * Outside China the map has no base layer, so a plain grid tile layer is laid under the route.
 * The tiles are drawn here; nothing is fetched.
 */
public class WorldGridMapUtils {
    private static final int TILE_SIZE = 256;

    /** True outside China's longitude/latitude box. */
    public static boolean isLocationOutofChina(AMapLocation location) {
        double lat = location.getLatitude();
        double lng = location.getLongitude();
        // A point exactly on an edge counts as inside; for example, longitude 72.0 at latitude 30
        // is outside because 72.0 < 72.004.
        return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    /** Each tile is a light square with a grey border, so the tiles form a grid. */
    public static TileProvider getWorldGridMap() {
        return new TileProvider() {
            @Override
            public Tile getTile(int x, int y, int zoom) {
                // A new bitmap is drawn and PNG-encoded on every call; nothing is cached between
                // tiles.
                Bitmap bitmap = Bitmap.createBitmap(TILE_SIZE, TILE_SIZE, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(Color.rgb(0xF5, 0xF5, 0xF0));
                Paint paint = new Paint();
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.LTGRAY);
                // The stroke rectangle stops at TILE_SIZE - 1, so the right and bottom edges land
                // on the last pixel row and column instead of outside the 256-pixel bitmap.
                canvas.drawRect(0, 0, TILE_SIZE - 1, TILE_SIZE - 1, paint);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // PNG ignores the quality argument; the encoded bytes become the tile's data at
                // the declared 256x256 size.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                return new Tile(TILE_SIZE, TILE_SIZE, out.toByteArray());
            }

            @Override
            public int getTileWidth() {
                return TILE_SIZE;
            }

            @Override
            public int getTileHeight() {
                return TILE_SIZE;
            }
        };
    }
}
