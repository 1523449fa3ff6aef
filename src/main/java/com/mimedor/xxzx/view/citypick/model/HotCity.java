package com.mimedor.xxzx.view.citypick.model;

/**
 * A hot city; in the city list it also marks the row of the hot-city grid.
 */
public class HotCity extends City {

    public HotCity(String name, String province, String code) {
        super(name, province, "热门城市", code);
    }
}
