/*
 * prepare() picks the act from subcategoryId, sends cityDomain and xiaoquPinyin as given, and then
 * adds each filter that is set.
 */
package com.oblalor.android.request;

import com.oblalor.android.lib.b.ApiRequest;

/**
 * 一个小区的在售/出租/合租房源：interface XiaoquDetailPageModelForMobile，act 按 subcategoryId
 * 取 getXiaoquSellHouse（5）、getXiaoquRentHouse（1）或 getXiaoquShareHouse；由 XiaoquHousesResult 解析。
 * price、houseType（户型）、area 为用户选的筛选值，未选不发。
 */
public class XiaoquParams extends ApiRequest {
    public String cityDomain;
    public String xiaoquPinyin;
    public int subcategoryId;
    public String price;
    public String houseType;
    public String area;

    @Override
    protected void prepare() {
        interfaceName = "XiaoquDetailPageModelForMobile";
        // Example: subcategoryId 5 selects getXiaoquSellHouse and 1 selects getXiaoquRentHouse.
        // Any other value, 0 included, falls through to getXiaoquShareHouse.
        if (subcategoryId == 5) {
            addParam("act", "getXiaoquSellHouse");
        } else if (subcategoryId == 1) {
            addParam("act", "getXiaoquRentHouse");
        } else {
            addParam("act", "getXiaoquShareHouse");
        }
        addParam("cityDomain", cityDomain);
        addParam("xiaoquPinyin", xiaoquPinyin);
        // Filters are checked only against null, so an empty string is still sent.
        if (price != null) {
            addParam("price", price);
        }
        if (houseType != null) {
            // The house-type filter goes out under the parameter name huxing_shi.
            addParam("huxing_shi", houseType);
        }
        if (area != null) {
            addParam("area", area);
        }
        super.prepare();
    }
}
