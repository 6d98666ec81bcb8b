/*
 * Mutable holder for a request being published. toString builds a confirmation text with one
 * labelled line for each non-null field, in the order house type, price, area, extra.
 */
package com.oblalor.android.garield.searchroom.model;

import com.oblalor.android.garield.net.SubscribeCondition;

/**
 * A housing request being published: its condition and the texts shown to confirm it.
 */
public class RoomRequest {
    public SubscribeCondition condition;
    public int category;
    public String address;
    public String photoPath;
    public String optionText;
    public String priceText;
    public String extraText;
    public long time;

    /**
     * 户型、价格、区域与其他要求，每项一行
     */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        if (optionText != null) {
            text.append("户型：").append(optionText).append("\n");
        }
        if (priceText != null) {
            text.append("价格：").append(priceText).append("\n");
        }
        if (address != null) {
            text.append("区域：").append(address).append("\n");
        }
        if (extraText != null) {
            // The last line has no trailing newline; a null extra text leaves the text ending in a
            // newline instead.
            text.append("其他：").append(extraText);
        }
        return text.toString();
    }
}
