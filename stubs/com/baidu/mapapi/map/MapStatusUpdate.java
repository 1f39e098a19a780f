// Stands in for the Baidu Map SDK's MapStatusUpdate (com.baidu.mapapi.map).
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
    final MapStatus mapStatus;

    MapStatusUpdate(MapStatus mapStatus) {
        this.mapStatus = mapStatus;
    }
}
