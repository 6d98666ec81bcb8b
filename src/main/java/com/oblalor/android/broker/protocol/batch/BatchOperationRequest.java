/*
 * Callers set user, operation, port type and callback, and add items created with newItem().
 * prepare() then serialises everything into string parameters, with items as one JSON array
 * string. Each list entry is cast to BatchOperationItem there.
 */
package com.oblalor.android.broker.protocol.batch;

import com.oblalor.android.lib.b.ApiRequest;
import com.oblalor.android.lib.b.HttpCompleteListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 对端口房源的批量操作（与单套房源的更新同义：1 推广，2 取消推广，3 刷新，5 删除）。POST 到数据共享地址，接口 BatchOperateHouse，
 * items 为 [{"houseId":"..","type":n}]。
 */
public class BatchOperationRequest extends ApiRequest {
    public static final int OPERATION_POPULARIZE = 1;

    public static final int OPERATION_CANCEL = 2;

    public static final int OPERATION_REFRESH = 3;

    public static final int OPERATION_DELETE = 5;

    public String userId;

    public int operationType;

    public int portType;

    public HttpCompleteListener callback;

    /**
     * Raw list. A non-BatchOperationItem entry raises ClassCastException in prepare, which the
     * catch there handles like any other error.
     */
    public List items = new ArrayList();

    public BatchOperationItem newItem() {
        return new BatchOperationItem();
    }

    @Override
    protected void prepare() {
        interfaceName = "BatchOperateHouse";
        addParam("userId", userId);
        // Numbers go out as decimal strings; for example operationType 3 becomes "3".
        addParam("operationType", String.valueOf(operationType));
        addParam("portType", String.valueOf(portType));
        JSONArray array = new JSONArray();
        try {
            for (int i = 0; i < items.size(); i++) {
                BatchOperationItem item = (BatchOperationItem) items.get(i);
                JSONObject object = new JSONObject();
                object.put("houseId", item.houseId);
                object.put("type", item.type);
                array.put(object);
            }
        } catch (Exception e) {
            // Any failure drops the partly built array, so the request still goes out, with "[]"
            // instead of a partial list.
            array = new JSONArray();
        }
        addParam("items", array.toString());
        setListener(callback);
        super.prepare();
    }
}
