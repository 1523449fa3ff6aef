package com.mimedor.xxzx.bean.search;

import java.io.Serializable;

/**
 * Image of a question or answer. ratio is width / height.
 */
public class ImagesBean implements Serializable {

    private String picThumb;
    private double ratio;

    public String getPicThumb() {
        return picThumb;
    }

    public double getRatio() {
        return ratio;
    }
}
