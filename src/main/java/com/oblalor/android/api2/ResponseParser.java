/*
 * Turns server response bodies into the app's data models. Each read method drains an InputStream
 * to a String with StreamUtils.readString, then parses it here or hands the text to a matching
 * parse helper. Most methods return null for null, empty or malformed JSON instead of throwing.
 * Some print the stack trace and others drop it silently. The class keeps no state, so calls can
 * come in any order. Lists of entries become CategoryInfo vectors through one shared helper, which
 * both the item-list and jump-info parsers use.
 */
package com.oblalor.android.api2;

import android.text.TextUtils;

import com.oblalor.android.data.datamodel.PagedListResult;
import com.oblalor.android.data.datamodel.CategoryInfo;
import com.oblalor.android.data.datamodel.SearchFilter;
import com.oblalor.android.data.datamodel.FilterDataResult;
import com.oblalor.android.data.datamodel.ArrayModel;
import com.oblalor.android.data.post.DataBundle;
import com.oblalor.android.jobs.category.JobResult;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.secondhand.model.HomeData;
import com.oblalor.android.template.data.OptionDataSecondhandCarList;
import com.oblalor.android.template.data.OrderContentInfo;
import com.oblalor.android.template.data.TopConditonInfo;

import java.io.InputStream;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseParser {
    //将给定的输入读成ArrayModel数据模型
    public static ArrayModel readArrayModel(InputStream in) {
        // The content goes to parseArrayModel as it is, and the emptiness check happens there.
        String content = StreamUtils.readString(in);
        return parseArrayModel(content);
    }

    private static ArrayModel parseArrayModel(String content) {
        ArrayModel arrayModel = null;
        // TextUtils.isEmpty is true for both null and "", so either one skips the JSON parser and
        // gives a null result.
        if (!TextUtils.isEmpty(content)) {
            try {
                // The whole body must be a top-level JSON array. An object body such as {"a":1}
                // throws JSONException, which is printed and leaves arrayModel null.
                JSONArray arrayJson = new JSONArray(content);
                arrayModel = new ArrayModel(arrayJson);
            } catch (JSONException ignored) {
                ignored.printStackTrace();
            }
        }
        return arrayModel;
    }

    /**
     * Follows the same contract as parseArrayModel but expects a top-level JSON object; it is
     * public so callers already holding a String can skip the stream step.
     */
    public static SearchFilter parseObjectModel(String content) {

        SearchFilter objModel = null;
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                objModel = new SearchFilter(jsonObject);
            } catch (JSONException ignored) {
                ignored.printStackTrace();
            }
        }
        return objModel;
    }


    //将给定的输入读成SearchFilter数据模型
    public static SearchFilter readObjectModel(InputStream in) {

        String content = StreamUtils.readString(in);
        return parseObjectModel(content);
    }

    /**
     * Unlike the other readers, this one neither checks for emptiness nor parses: the raw text,
     * even if null or empty, goes straight into the FilterDataResult constructor, so this method
     * itself never returns null.
     */
    public static FilterDataResult readTextModel(InputStream in) {
        String content = StreamUtils.readString(in);
        return new FilterDataResult(content);
    }

    // 将加工好后的Content解析成数据模型
    public static DataBundle readDataBundle(InputStream in) {
        String content = StreamUtils.readString(in);
        return parseDataBundle(content);
    }

    /**
     * Returns from inside the try; a JSONException falls through silently to the null return, with
     * no trace printed.
     */
    private static DataBundle parseDataBundle(String content) {
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                return new DataBundle(jsonObject);
            } catch (JSONException ignored) {
            }
        }
        return null;
    }

    // 解析全是item列表的数据
    public static Vector parseItemList(String content) {
        // Expects a top-level JSON array of objects; an object body or malformed text returns
        // null.
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONArray jsonArray = new JSONArray(content);
                return toItemVector(jsonArray);
            } catch (JSONException ignored) {
            }
        }
        return null;
    }

    /**
     * Shared by parseItemList and parseJumpInfo. A null or zero-length array returns null rather
     * than an empty vector, so callers cannot tell "no items" apart from "no array".
     */
    private static Vector toItemVector(JSONArray jsonArray) {
        // The catch takes any Exception, so a CategoryInfo constructor failing on one element
        // throws away the whole list and returns null.
        try {
            if (jsonArray != null && jsonArray.length() > 0) {
                Vector<CategoryInfo> itemVector = new Vector<>(jsonArray.length());
                // Elements that are not JSON objects are skipped, so the vector can be shorter
                // than the array: [{...}, 5, {...}] gives two entries, not three.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    if (jsonObject != null) {
                        itemVector.add(new CategoryInfo(jsonObject));
                    }
                }
                return itemVector;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    // 解析跳转信息的json数据
    public static PagedListResult parseJumpInfo(String content) {
        if (!TextUtils.isEmpty(content)) {
            // Catching Exception means any failure while building the result, not only a JSON
            // error, discards the partial result and returns null.
            try {
                PagedListResult listResult = new PagedListResult();
                JSONObject json = new JSONObject(content);
                // optBoolean gives false when "jump" is missing or not boolean-like, so a body
                // without it takes the else branch and reads the list.
                listResult.hasMore = json.optBoolean("jump");
                // The jump branch leaves items untouched and the other branch leaves the jump
                // fields untouched, so only one half of the result gets filled.
                if (listResult.hasMore) {
                    JSONObject jumpInfo = json.optJSONObject("jumpInfo");
                    if (jumpInfo != null) {
                        JSONObject category = jumpInfo.optJSONObject("category");
                        if (category != null) {
                            // Mapping as the code does it: the category's id goes into totalCount
                            // and its name into title; major_category's script_index goes into
                            // pageNo and its name into message. Missing ints default to 0.
                            listResult.totalCount = category.optInt("id", 0);
                            listResult.title = category.optString("name");
                        }
                        JSONObject majorCategory = jumpInfo.optJSONObject("major_category");
                        if (majorCategory != null) {
                            listResult.pageNo = majorCategory.optInt("script_index", 0);
                            listResult.message = majorCategory.optString("name");
                        }
                    }
                } else {
                    // For {"jump":false,"webSearchCount":[{...}]} items gets a one-entry vector; a
                    // missing key gives null items through toItemVector.
                    listResult.items = toItemVector(json.optJSONArray("webSearchCount"));
                }
                return listResult;
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /**
     * The whole body must be a JSON object; parse errors print a trace and return null.
     */
    public static HomeData readCarInfo(InputStream in) {
        String content = StreamUtils.readString(in);
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                return new HomeData(jsonObject);
            } catch (JSONException ignored) {
                ignored.printStackTrace();
            }
        }
        return null;
    }

    public static OptionDataSecondhandCarList readCarOptions(InputStream in, int dataType) {
        String content = StreamUtils.readString(in);
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                JSONArray arrayJson = null;
                // dataType picks the array key: 1 reads "brand", 2 reads "tag" and 3 reads "car".
                // Any other value leaves arrayJson null, so the method returns null.
                switch (dataType) {
                    case 1:
                        arrayJson = jsonObject.optJSONArray("brand");
                        break;
                    case 2:
                        arrayJson = jsonObject.optJSONArray("tag");
                        break;
                    case 3:
                        arrayJson = jsonObject.optJSONArray("car");
                        break;
                }
                // The result is also null when the chosen key is absent or not an array, for
                // example dataType 1 against {"tag":[]}.
                if (arrayJson != null) {
                    return new OptionDataSecondhandCarList(arrayJson);
                }
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
        return null;
    }

    public static JobResult readJobResult(InputStream in) {
        String content = StreamUtils.readString(in);
        if (!TextUtils.isEmpty(content)) {
            try {
                // Only JSONException is caught here, so exceptions thrown by JobResult's
                // constructor propagate to the caller.
                JSONObject jsonObject = new JSONObject(content);
                return new JobResult(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     *  置顶顶部条件返回数据
     */
    public static TopConditonInfo readTopConditionInfo(InputStream in){
        String json = StreamUtils.readString(in);
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // isNull is true both when "data" is missing and when it is JSON null.
                // optJSONObject still returns null for a non-object such as "data":"x", hence the
                // second check.
                if(!jsonObject.isNull("data")){
                    JSONObject dataObject = jsonObject.optJSONObject("data");
                    if (dataObject != null) {
                        return new TopConditonInfo(dataObject);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Unwraps the "data" object the same way as readTopConditionInfo, but builds an
     * OrderContentInfo.
     */
    public static OrderContentInfo readOrderContentInfo(InputStream in){
        String json = StreamUtils.readString(in);
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                if(!jsonObject.isNull("data")){
                    JSONObject dataObject = jsonObject.optJSONObject("data");
                    if (dataObject != null) {
                        return new OrderContentInfo(dataObject);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
