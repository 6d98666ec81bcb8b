/*
 * A FilterOption that also carries an image URL, which FilterOption.parse fills from "image" for
 * one category-specific option group.
 */
package com.oblalor.android.data.datamodel;

import java.io.Serializable;

public final class ImageFilterOption extends FilterOption implements Serializable {

    public String imageUrl;

    public ImageFilterOption(final String name, final String value, final String key) {
        super(name, value, key);
    }

    private static final long serialVersionUID = -7577449318644218662L;

}
