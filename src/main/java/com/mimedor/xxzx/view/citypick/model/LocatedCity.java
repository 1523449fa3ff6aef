package com.mimedor.xxzx.view.citypick.model;

/**
 * The located city, shown in the first row of the city list.
 */
public class LocatedCity extends City {

    public LocatedCity(String name, String province, String code) {
        super(name, province, "定位城市", code);
    }
}
