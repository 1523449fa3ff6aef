// Stand-in for the AMap 3D map SDK (a renderer that is not rebuilt here): map controls, kept as flags.
package com.amap.api.maps;

public class UiSettings {
    private boolean myLocationButtonEnabled;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
