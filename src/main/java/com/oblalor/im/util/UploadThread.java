/*
 * Background thread that uploads one local image as a multipart POST to
 * HttpRequestBuilder.dataShareUrl. It gathers client parameters into a PostData and lets
 * HttpHelper open the connection with them. It then writes the form fields from
 * HttpHelper.buildUploadPictureParam, a jsonArgs field and the file part, whose bytes and closing
 * boundary ImageUploader.writeMultipart streams. The reply's JSON status chooses onSuccess with
 * the data string, while an unavailable FeatureUtil check, a non-200 response, an empty body or a
 * caught protocol, I/O or JSON error ends in onFailure.
 */
package com.oblalor.im.util;

import android.content.Context;
import android.os.SystemClock;

import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.common.HttpRequestBuilder;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.lib.util.ClientParams;
import com.oblalor.android.lib.util.FeatureUtil;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.template.data.PostData;
import com.oblalor.android.template.util.HttpHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class UploadThread extends Thread {

        /**
         * @param url
         *            本地图片路径
         * @param callback
         * @param contentType
         *            上传文件的Content-Type
         */
        UploadThread(String url, UploadCallback callback, String contentType) {
            super();
            this.url = url;
            this.callback = callback;
            this.contentType = contentType;
        }

        final String url;
        final UploadCallback callback;
        final String contentType;

        @Override
        public final void run() {
            HttpURLConnection urlConnection = null;
            try {
                // When FeatureUtil.isAvailable reports false, nothing is sent and the callback
                // gets onFailure.
                if (FeatureUtil.isAvailable(GJApplication.getInstance())) {

                    URL connUrl = new URL(HttpRequestBuilder.dataShareUrl);

                    Context context = GJApplication.getInstance();
                    // Each value read here is added to the parameters only when it is non-null,
                    // while customerId and UserId are always added.
                    String model = context.getResources().getString(R.string.model);
                    String clientAgent = GJApplication.getDeviceDescriptor();
                    String clientTest = context.getResources().getString(R.string.clientTest);
                    String agency = GJApplication.getAgency();
                    String versionId = context.getResources().getString(R.string.versionId);

                    PostData param = new PostData();
                    param.put("customerId", GJApplication.customerId);
                    if (model != null) {
                        param.put("model", model);
                    }

                    if (clientAgent != null) {
                        param.put("clientAgent", clientAgent);
                    }
                    if (clientTest != null) {
                        param.put("clientTest", clientTest);
                    }

                    if (agency != null) {
                        param.put("agency", agency);
                    }
                    if (versionId != null) {
                        param.put("VersionId", versionId);
                    }
                    param.put("UserId", AppDataHelper.getUuid(context));

                    if (param != null) {
                        // HttpHelper builds the connection from these parameters. The request
                        // properties below must be set before getOutputStream, because
                        // HttpURLConnection rejects header changes once it is connected.
                        urlConnection = HttpHelper.createHttpConnection(connUrl, param);
                    }

                    if (GJApplication.profilingEnabled) {
                        // The SeqID header is sent only when profiling is enabled.
                        urlConnection.setRequestProperty("SeqID", ClientParams.newSeqId());
                    }
                    urlConnection.setRequestProperty("interface", "UploadImages");

                    // "jsonArgs" : {"imageCount" : 1}
                    StringBuffer sbLogDetail = new StringBuffer();
                    // jsonArgs always carries the image count 1, written as {"imageCount":1}.
                    sbLogDetail.append("{\"imageCount\":").append(1).append("}");

                    StringBuilder content = new StringBuilder();
                    // Each parameter becomes one form-data part: two dashes and the boundary, a
                    // CRLF, its Content-Disposition header, a blank line, the value and a CRLF.
                    // This boundary must match the closing one that ImageUploader.writeMultipart
                    // writes.
                    for (Map.Entry<String, String> entry : HttpHelper.buildUploadPictureParam(param).entrySet()) {
                        content.append("--");
                        content.append("---------------------------7da2137580612");
                        content.append("\r\n");
                        content.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n");
                        content.append(entry.getValue());
                        content.append("\r\n");
                    }

                    SystemClock.uptimeMillis();
                    BufferedOutputStream out = new BufferedOutputStream(urlConnection.getOutputStream());
                    // Writes all the parameter parts and the jsonArgs part in a single write.
                    out.write(content.append("--")
                        .append("---------------------------7da2137580612").append("\r\n")
                        .append("Content-Disposition: form-data; name=\"jsonArgs\"\r\n\r\n")
                        .append(sbLogDetail.toString())
                        .append("\r\n").toString().getBytes());

                    // 文件开始边界
                    StringBuilder fileHeader = new StringBuilder();
                    // In the file part's header, the filename is the local path, or my.jpeg when
                    // no path was given, and Content-Type is the type passed to the constructor.
                    fileHeader.append("--");
                    fileHeader.append("---------------------------7da2137580612");
                    fileHeader.append("\r\n");
                    if (url != null) {
                        fileHeader.append("Content-Disposition: form-data;name=\"image\";filename=\"" + url + "\"\r\n");
                    } else {
                        fileHeader.append("Content-Disposition: form-data;name=\"image\";filename=\"my.jpeg\"\r\n");
                    }
                    fileHeader.append("Content-Type: " + contentType + "\r\n\r\n");
                    out.write(fileHeader.toString().getBytes());


                    // With a null path, an empty file part is sent, because writeMultipart then
                    // writes only the ending CRLF and the closing boundary. In both cases
                    // writeMultipart closes out, and it closes the FileInputStream once it has
                    // read it.
                    if (url != null) {
                        File file = new File(url);
                        ImageUploader.writeMultipart(out, new FileInputStream(file), callback);
                    } else {
                        ImageUploader.writeMultipart(out, null, callback);
                    }

                    // getResponseCode completes the request and waits for the reply, so the whole
                    // body must already be written.
                    if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        byte[] bytes = StreamUtils.readBytes(urlConnection.getInputStream());
                        if (bytes != null && bytes.length != 0) {
                            String resultStr = new String(bytes, "UTF-8");

                            // The reply must be a JSON object with an integer status. 0 sends data
                            // to onSuccess, as with {"status":0,"data":"..."}; any other value
                            // calls onFailure; a missing or non-integer status throws
                            // JSONException, which also ends in onFailure.
                            JSONObject jsonResult = new JSONObject(resultStr);
                            int status = jsonResult.getInt("status");
                            if (status == 0) {
                                String imageInfo = jsonResult.optString("data");
                                if (callback != null) {
                                    callback.onSuccess(imageInfo);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFailure();
                                }
                            }
                        } else if (callback != null) {
                            callback.onFailure();
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            } catch (ProtocolException e) {
                // ProtocolException is an IOException subclass and has to be caught first; both
                // handlers report failure and log the stack trace.
                if (callback != null) {
                    callback.onFailure();
                }
                e.printStackTrace();
            } catch (IOException e) {
                if (callback != null) {
                    callback.onFailure();
                }
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onFailure();
                }
            } finally {
                // The connection is released whether the upload succeeded, failed or threw a
                // caught exception.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        }
    }
