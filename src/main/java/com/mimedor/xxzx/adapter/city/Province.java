package com.mimedor.xxzx.adapter.city;

import java.util.List;

/**
 * A province and its cities, from the raw city list (MySSQTool).
 */
public class Province {

    private String provinceName;
    private List<City> cites;

    public Province(String provinceName, List<City> cites) {
        this.provinceName = provinceName;
        this.cites = cites;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public List<City> getCites() {
        return cites;
    }
}
