package com.oblalor.android.request;

import com.oblalor.android.lib.b.ApiRequest;
import com.oblalor.android.lib.b.HttpCompleteListener;

/**
 * 小区房价走势：XiaoquPriceModel.getXiaoquPrice of one xiaoqu, named by city and pinyin.
 */
public class TrendRequest extends ApiRequest {
    public String city;
    public String pinyin;
    public HttpCompleteListener listener;

    @Override
    protected void prepare() {
        interfaceName = "XiaoquPrice";
        addParam("city", city);
        addParam("pinyin", pinyin);
        setListener(listener);
        super.prepare();
    }
}
