package com.oblalor.android.data.request;

import com.oblalor.android.lib.b.ApiRequest;
import com.oblalor.android.lib.b.HttpRequestEntry;

/**
 * The posts one user (userId with his phone number) has published in a category and subcategory;
 * -1 is any.
 */
public class PostListRequest extends ApiRequest {
    public String userId;
    public String phoneNumber;
    public int categoryId;
    public int subcategoryId;

    public final void build() {
        interfaceName = "GetUserPostList";
        addParam("userId", userId);
        addParam("phone", phoneNumber);
        addParam("categoryId", String.valueOf(categoryId));
        addParam("subCategoryId", String.valueOf(subcategoryId));
        prepare();
    }

    public final HttpRequestEntry getRequest() {
        return this;
    }
}
