/*
 * Builds a broker task report. The constructor fixes puid, the category ids, type and act.
 * setParams() may add a form's field map, and it must be called before prepare() for those fields
 * to be sent. prepare() sends the four ints as decimal strings, then puid when non-null, then the
 * form fields flattened by addParams().
 */
package com.oblalor.android.request;

import android.content.Context;

import com.oblalor.android.lib.b.ApiRequest;
import com.oblalor.android.lib.b.HttpCompleteListener;

import java.util.Iterator;
import java.util.Map;

/**
 * 经纪人的任务上报（如上传成交案例）：类目、大类、任务类型和动作，加上表单收集到的内容。
 * POST to the data-share URL, interface BrokerTask.
 */
public class TaskRequest extends ApiRequest {
    public HttpCompleteListener callback;
    private final String puid;
    private final int categoryId;
    private final int majorCategoryId;
    private final int type;
    private final int act;
    private Map params;

    public TaskRequest(Context context, String puid, int categoryId, int majorCategoryId, int type, int act) {
        this.puid = puid;
        this.categoryId = categoryId;
        this.majorCategoryId = majorCategoryId;
        this.type = type;
        this.act = act;
    }

    /** 表单内容，按字段名作参数发出 */
    public final void setParams(Map params) {
        this.params = params;
    }

    @Override
    protected void prepare() {
        interfaceName = "BrokerTask";
        addParam("categoryId", String.valueOf(categoryId));
        addParam("majorCategoryId", String.valueOf(majorCategoryId));
        addParam("type", String.valueOf(type));
        addParam("act", String.valueOf(act));
        if (puid != null) {
            addParam("puid", puid);
        }
        if (params != null) {
            addParams(params);
        }
        setListener(callback);
        super.prepare();
    }

    /** 字段放进来的值可能是一组键值（如金额和单位），展开成一层 */
    private void addParams(Map map) {
        // Nested maps are walked recursively, so their entries become top-level parameters and the
        // nested map's own key is not sent. Example: {amount: {price: 5, unit: "m"}} sends price=5
        // and unit=m.
        for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            if (e.getValue() instanceof Map) {
                addParams((Map) e.getValue());
            } else if (e.getKey() != null && e.getValue() != null) {
                // Keys and values go through String.valueOf, so numbers are sent as their decimal
                // text.
                addParam(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
            }
        }
    }
}
