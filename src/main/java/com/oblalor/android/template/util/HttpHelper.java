package com.oblalor.android.template.util;

import com.oblalor.android.template.data.PostData;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 发布数据里照片的字段名：第 i 张照片存在 "image_i" 下。
 */
public final class HttpHelper {

    public static ArrayList createImageNames(int count) {
        ArrayList<String> names = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            names.add("image_" + i);
        }
        return names;
    }

    /**
     * A POST connection for a multipart upload with the boundary the upload body uses.
     */
    public static HttpURLConnection createHttpConnection(URL url, PostData param) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type",
                "multipart/form-data; boundary=---------------------------7da2137580612");
        return connection;
    }

    /**
     * The client fields, one form part each.
     */
    public static HashMap<String, String> buildUploadPictureParam(PostData param) {
        return new HashMap<String, String>(param.getPostData());
    }
}
