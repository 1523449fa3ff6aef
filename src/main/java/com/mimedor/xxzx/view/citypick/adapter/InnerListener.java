package com.mimedor.xxzx.view.citypick.adapter;

import com.mimedor.xxzx.view.citypick.model.City;

/**
 * Events of the city list: a city was picked, or the location row asks for a new location.
 */
public interface InnerListener {
    void pick(int position, City data);

    void locate();
}
