// Stands in for the Baidu Map SDK's MapStatus (com.baidu.mapapi.map).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Holds only overlook, target and zoom, while the Baidu SDK's MapStatus also carries rotate and
 * further fields.
 */
public final class MapStatus {
    public final float overlook;
    public final LatLng target;
    public final float zoom;

    MapStatus(float overlook, LatLng target, float zoom) {
        this.overlook = overlook;
        this.target = target;
        this.zoom = zoom;
    }

    public static final class Builder {
        private float overlook;
        private LatLng target;
        private float zoom;

        public Builder overlook(float overlook) {
            this.overlook = overlook;
            return this;
        }

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(overlook, target, zoom);
        }
    }
}
