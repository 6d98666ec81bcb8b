/*
 * Keeps web static files in the app's private "webview" directory and serves them to content URIs.
 * updateCachedFile turns a content URI that carries a "?v=" version into a download URL under
 * webappStaticUrl, chosen by file extension. It fetches the file when it is absent locally or the
 * URI's version is newer than the one in versionCache, then records that version in versionCache
 * and in the "webview_version" SharedPreferences. openFile maps a URI path into the same directory
 * and opens it read-only. Both methods check the resolved path with isInsideDir.
 */
package com.oblalor.android.jobs.html5;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.oblalor.android.GJApplication;
import com.oblalor.android.common.HttpRequestBuilder;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;

/**
 * 用于WebView以content://的形式加载本地缓存的css,js,图片文件。
 * 例如content://com.oblalor.html5.localfile/index.js?v=1.0
 */
public class LocalFileContentProvider extends ContentProvider {
    /**
     * Maps a local file name, without its query, to its last downloaded version as a decimal
     * string. A missing entry counts as version 1.
     */
    public static Hashtable versionCache = new Hashtable();
    
    @Override
    public boolean onCreate() {
        return true;
    }

    public static void updateCachedFile(String uriString) {
        if ((uriString == null) || (uriString.length() == 0)) {
            return;
        } else {
            // The accepted prefix depends on GJApplication.crashReportingEnabled, and URIs with
            // the other prefix are ignored.
            String localFileUrl = (GJApplication.crashReportingEnabled ? "content://com.oblalor.html5.localfile/" : "content://com.oblalor.html5.localfile.1/");
            if (!uriString.startsWith(localFileUrl)) {
                return;
            }
            String fileName = uriString.substring(localFileUrl.length());
            if ((fileName == null) || (fileName.length() <= 0)) {
                return;
            }
            // Example: prefix + "index.js?v=2" gives fileName "index.js". A name with subfolders
            // keeps them in the local path.
            int qm = fileName.lastIndexOf("?");
            if (qm >= 0) {
                fileName = fileName.substring(0, qm);
            }
            
            int slash = uriString.lastIndexOf("/");
            if (slash < 0) {
                return ;
            }
            // webFileName is the last path segment of the whole URI, so for a nested name only
            // that final segment goes into the remote URL.
            int qm2 = uriString.indexOf("?");
            String webFileName;
            if (qm2 >= 0) {
                webFileName = uriString.substring(slash + 1, qm2);
            } else {
                webFileName = uriString.substring(slash + 1);
            }
            if ((webFileName == null) || (webFileName.length() <= 0)) {
                return;
            }
            
            String url = null;
            // Example: "index.js" becomes webappStaticUrl + "js/index.js". Any other extension
            // leaves url null, so the download below throws and its catch drops it.
            if (webFileName.endsWith(".css")) {
                url = HttpRequestBuilder.webappStaticUrl + "css/" + webFileName;
            } else if (webFileName.endsWith(".js")) {
                url = HttpRequestBuilder.webappStaticUrl + "js/" + webFileName;
            } else if (webFileName.endsWith(".png") || webFileName.endsWith(".jpg") || webFileName.endsWith(".gif")) {
                url = HttpRequestBuilder.webappStaticUrl + "image/" + webFileName;
            }
            
            int curVersion = 1;
            int newVersion = 1;
            try {
                String curVersionString = (String)versionCache.get(fileName);
                if (curVersionString != null) {
                    curVersion = Integer.parseInt(curVersionString);
                } else {
                    curVersion = 1;
                }
                // With "?v=2", v is "v=2" and vv is "2", so newVersion is 2. Any parse failure
                // sets newVersion to 1, which is not newer than the default curVersion of 1.
                String v = uriString.substring(qm2 + 1);
                String vv = v.substring(v.indexOf("=") + 1);
                newVersion = Integer.parseInt(vv);
            } catch (Exception e) {
                newVersion = 1;
            }
            File webviewDir = GJApplication.getAppContext().getDir("webview", Context.MODE_PRIVATE);
            String localFile = webviewDir.getAbsolutePath() + File.separator + fileName;
            // Rejects names such as "../x" whose canonical path falls outside the webview
            // directory.
            if (!isInsideDir(webviewDir, new File(localFile))) {
                return;
            }
            boolean exists = true;
            if (false == new File(localFile).exists()) {
                exists = false;
            } else {
                // 有更新的版本时重新下载
                if (newVersion > curVersion) {
                    exists = false;
                } else {
                    exists = true;
                }
            }
            
            if (!exists) {
                try {
                    URL u = new URL(url);
                    HttpURLConnection connection = (HttpURLConnection)u.openConnection();
                    try {
                        connection.setRequestMethod("GET");
                        connection.setDoOutput(false);
                        connection.connect();
                        InputStream stream = connection.getInputStream();
                        try {
                            // Writes the response straight to localFile. The finally blocks close
                            // the stream and disconnect even if writing throws.
                            StreamUtils.writeToFile(stream, localFile);
                        } finally {
                            stream.close();
                        }
                    } finally {
                        connection.disconnect();
                    }
                    
                    // The version is recorded only after the download finished without an
                    // exception.
                    String versionString = "" + newVersion;
                    versionCache.put(fileName, versionString);
                    SharedPreferences sp = GJApplication.getAppContext().getSharedPreferences("webview_version", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putString(fileName, versionString);
                    edit.commit();
                } catch (Exception e) {
                    
                }
            }
        }
    }
    
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        ParcelFileDescriptor fileDescriptor = null;
        if (uri != null) {
            String path = uri.getPath();
            if ((path != null) && (path.length() > 0)) {
                File webviewDir = GJApplication.getAppContext().getDir("webview", Context.MODE_PRIVATE);
                // uri.getPath() starts with "/", so appending it to the directory path forms a
                // child path. The URI authority is not checked here.
                String fileLocation = webviewDir.getAbsolutePath() + path;
                File file = new File(fileLocation);
                if (!isInsideDir(webviewDir, file)) {
                    return null;
                }
                try {
                    // mode is ignored and the file is always opened read-only. A missing file
                    // prints the error and yields null.
                    fileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return fileDescriptor;
    }

    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            // The separator is appended so that a sibling whose name merely starts with the
            // directory's name does not count as inside. An IOException during canonicalization
            // counts as outside.
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Only openFile is served; type lookup, queries and writes return null or 0.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
