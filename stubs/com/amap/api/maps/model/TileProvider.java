// Stand-in for AMap's TileProvider: supplies the tile at column x, row y of a zoom level.
package com.amap.api.maps.model;

public interface TileProvider {

    Tile getTile(int x, int y, int zoom);

    int getTileWidth();

    int getTileHeight();
}
