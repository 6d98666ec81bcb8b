package com.oblalor.android.garield.net;

import java.io.Serializable;

/**
 * What a housing request asks for: category, place (city/district/street or a point), price,
 * options, photo, and the request's description.
 */
public class SubscribeCondition implements Serializable {
    private static final long serialVersionUID = 7031565229174307641L;

    public int shareMode;
    public int category;
    public int cityId;
    public int districtId;
    public int streetId;
    public double latitude;
    public double longitude;
    public int attachmentId;
    public int[] optionIds;
    public int status;
    public int price;
    public String clientId;
    public String description;

    /**
     * A condition read back from storage gets an empty option list where none was saved.
     */
    public void restore() {
        if (optionIds == null) {
            optionIds = new int[0];
        }
    }
}
