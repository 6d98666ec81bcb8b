/*
 * Reads the params object of a server reply into a response that holds the reply's data, the kind
 * of that data and its error fields.
 */
package com.oblalor.android.exwebim.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class ImResponse {
    public ResultType dataType;

    /**
     * description of data,JSONArray、JSONObject、String
     */
    public Object data;

    public String errorMessage = "";

    public int errorNo = 0;

    public String errorDetail = "";

    /**
     * @param rootJson JSONObject
     * @return ImResponse
     */
    public static ImResponse fromJson(JSONObject rootJson) {
        ImResponse imResponse;
        try {
            if (rootJson != null) {
                // getJSONObject throws when params is missing or is not an object; that is caught
                // below and yields null, as does a null root.
                JSONObject paramsJson = rootJson.getJSONObject("params");
                if (paramsJson != null) {
                    imResponse = new ImResponse();
                    // The data type is chosen in the order object, array, string; an absent data
                    // key falls to the last branch, where optString gives an empty string.
                    if (paramsJson.optJSONObject("data") != null) {
                        imResponse.data = paramsJson.optJSONObject("data");
                        imResponse.dataType = ResultType.JSON;
                    } else if (paramsJson.optJSONArray("data") != null) {
                        imResponse.data = paramsJson.optJSONArray("data");
                        imResponse.dataType = ResultType.JSON_ARRAY;
                    } else {
                        imResponse.data = paramsJson.optString("data");
                        imResponse.dataType = ResultType.STRING;
                    }
                    // Two distinct keys feed the error text: errormsg fills errorMessage and
                    // error_msg fills errorDetail.
                    imResponse.errorMessage = paramsJson.optString("errormsg");
                    // errorno becomes 0 when absent.
                    imResponse.errorNo = paramsJson.optInt("errorno");
                    imResponse.errorDetail = paramsJson.optString("error_msg");

                    return imResponse;
                }
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        return null;
    }

    /**
     * @return String std log
     */
    @Override
    public final String toString() {
        return "errorno = " + errorNo + " errorMsg = " + errorMessage + "type = " + dataType.name() + "error_msg = " + errorDetail;
    }
}
