/*
 * Entry point for image uploads: upload starts an UploadThread, and writeMultipart is the helper
 * that thread uses to stream the file part and end the multipart body.
 */
package com.oblalor.im.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ImageUploader {

    /**
     * 上传图片
     * 
     * @param imagePath
     *            本地图片路径
     * @param callback
     *            上传回调URL结果和进度
     */
    public static void upload(String imagePath, UploadCallback callback, String imageType) {
        UploadThread upload = new UploadThread(imagePath, callback, imageType);
        upload.start();
    }

    /**
     * 写入文件内容及结束边界, 并回调上传进度
     */
    static void writeMultipart(OutputStream out, InputStream in, UploadCallback callback) throws IOException {
        int bytes = 0;
        if (in != null) {
            byte[] tmp = new byte[1024];
            int l;
            // available() is used as the total; progress is bytes read divided by it times 100, so
            // 512 of 2048 bytes reports 25.
            int count = in.available();
            while ((l = in.read(tmp)) != -1) {
                bytes += l;
                int progress = (int) ((float) bytes / count * 100);
                if (callback!= null) {
                    callback.onProgress(progress);
                }
                out.write(tmp, 0, l);
                out.flush();
            }
            in.close();
        }
        // A CRLF ends the file part, then the boundary followed by -- ends the body. out is closed
        // here, so nothing can be written after this call.
        out.write("\r\n".getBytes());
        out.flush();

        // end
        out.write("-----------------------------7da2137580612--\r\n".getBytes());
        out.flush();
        out.close();
    }
}
