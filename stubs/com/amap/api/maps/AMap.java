// Stand-in for the AMap SDK (not served with the members the app calls): the map controller.
package com.amap.api.maps;

/**
 * Returned by TextureMapView.getMap(). The stand-in map draws nothing, so it offers no controls.
 */
public class AMap {
}
