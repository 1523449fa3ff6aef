/*
 * Holds one mutable name string, which is set at construction and can be replaced through the
 * setter.
 */
package com.mimedor.xxzx.view.card;

public class CardItem {
    private String hyName;
    public CardItem(String hyName) {
        this.hyName = hyName;
    }

    public String getHyName() {
        return hyName;
    }

    public void setHyName(String hyName) {
        this.hyName = hyName;
    }
}
