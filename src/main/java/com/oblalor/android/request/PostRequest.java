package com.oblalor.android.request;

import android.text.TextUtils;

import com.oblalor.android.lib.b.ApiRequest;
import com.oblalor.android.lib.b.HttpCompleteListener;

/**
 * 发帖前检查：asks whether the user may publish in the category before the template page opens.
 * POST to the data-share URL, interface CheckPostPermission; the reply is an ApiResult. Unset
 * fields are left out.
 */
public class PostRequest extends ApiRequest {
    public String loginId;
    public String phone;
    public String categoryId;
    public String subCategoryId;
    // 城市分组序号*100+类型, for example 1203
    public String districtId;
    public String cityId;
    public String typeCode;
    public HttpCompleteListener callback;

    @Override
    protected void prepare() {
        interfaceName = "CheckPostPermission";
        add("loginId", loginId);
        add("phone", phone);
        add("categoryId", categoryId);
        add("subCategoryId", subCategoryId);
        add("districtId", districtId);
        add("cityId", cityId);
        add("typeCode", typeCode);
        setListener(callback);
        super.prepare();
    }

    private void add(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            addParam(key, value);
        }
    }
}
