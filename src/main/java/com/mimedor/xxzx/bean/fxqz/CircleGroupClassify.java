package com.mimedor.xxzx.bean.fxqz;

/**
 * Circle category (circle/group/type). dictSort is sent back as typeId.
 */
public class CircleGroupClassify {

    private int dictSort;
    private String dictLabel;

    public int getDictSort() {
        return dictSort;
    }

    public String getDictLabel() {
        return dictLabel;
    }
}
