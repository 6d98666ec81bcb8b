/*
 * Reads streams and files into bytes, strings, lines or in-memory streams, and writes streams to
 * files. Most readers funnel into readBytes, which uses copyStrict and closes the input stream
 * whatever happens; copy is the lenient variant that logs errors and closes nothing. Text is
 * always decoded as UTF-8. writeToFile writes through a temporary file in the target's own
 * directory and renames it into place.
 */
package com.oblalor.android.lib.util;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 流与文件的读写。读方法读完后关闭输入流；读写失败时返回 null（写方法返回 false）。
 */
public final class StreamUtils {

    private static final String CHARSET = "UTF-8";

    /**
     * Swallows close failures so that cleanup in finally blocks cannot mask an earlier result or
     * exception.
     */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * 把 in 全部拷到 out，返回拷贝的字节数；两个流都不关闭。
     */
    public static int copy(InputStream in, OutputStream out) {
        // On a read or write error the count so far is returned after logging, so a short count is
        // the only sign of failure.
        int total = 0;
        if (in == null) {
            return total;
        }
        byte[] buffer = new byte[8192];
        int n;
        try {
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                total += n;
            }
            out.flush();
        } catch (IOException e) {
            Logger.error("StreamUtils", e);
        }
        return total;
    }

    /**
     * Same loop as copy, but IOException reaches the caller, which is how readBytes and
     * writeToFile detect failure.
     */
    private static void copyStrict(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        out.flush();
    }

    public static byte[] readBytes(InputStream in) {
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            copyStrict(in, out);
        } catch (IOException e) {
            Logger.error("StreamUtils", e);
            return null;
        } finally {
            // Runs on both success and failure, so the caller must not reuse the stream
            // afterwards.
            closeQuietly(in);
        }
        return out.toByteArray();
    }

    public static String readString(InputStream in) {
        byte[] bytes = readBytes(in);
        if (bytes == null) {
            return null;
        }
        try {
            // The charset is named by a string, so the checked UnsupportedEncodingException, an
            // IOException, must be handled.
            return new String(bytes, CHARSET);
        } catch (IOException e) {
            return null;
        }
    }

    public static String readStream(InputStream in) {
        return readString(in);
    }

    public static String readText(InputStream in) {
        return readString(in);
    }

    public static String readToString(InputStream in) {
        return readString(in);
    }

    public static String streamToString(InputStream in) {
        return readString(in);
    }

    /**
     * 按行读取文本（不含行尾），读完关闭。
     */
    public static List readLines(InputStream in) {
        ArrayList<String> lines = new ArrayList<String>();
        if (in == null) {
            // A null stream gives an empty list, not null; on a read error the lines read so far
            // are returned.
            return lines;
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, CHARSET));
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException e) {
            Logger.error("StreamUtils", e);
        } finally {
            closeQuietly(in);
        }
        return lines;
    }

    /**
     * 把流读入内存，返回可重复读的副本（原流被关闭）。
     */
    public static ByteArrayInputStream toByteArrayStream(InputStream in) {
        byte[] bytes = readBytes(in);
        return bytes == null ? null : new ByteArrayInputStream(bytes);
    }

    public static ByteArrayInputStream copyToByteStream(InputStream in) {
        return toByteArrayStream(in);
    }

    /**
     * The caller owns the returned stream and must close it.
     */
    public static InputStream openFile(String path) throws FileNotFoundException {
        return new FileInputStream(path);
    }

    public static InputStream openFileStream(String path) throws FileNotFoundException {
        return openFile(path);
    }

    public static InputStream openStream(String path) throws FileNotFoundException {
        return openFile(path);
    }

    /**
     * 文件的全部文本，文件不存在时为 null。
     */
    public static String readFile(String path) {
        try {
            // A missing file gives null here; a read error gives null through readString.
            return readString(openFile(path));
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /**
     * 把流写入文件（每次写入先写自己的临时文件，再改名一步替换原文件，读者不会见到缺失或残缺的文件），关闭输入流。
     */
    public static boolean writeToFile(InputStream in, String path) {
        if (in == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        // The parent directory must exist before createTempFile places the temp file beside the
        // target.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        File temp = null;
        FileOutputStream out = null;
        boolean ok = false;
        try {
            // Keeping the temp file in the target's directory keeps renameTo on one file system;
            // the random part of the temp name keeps concurrent writers apart.
            temp = File.createTempFile(file.getName() + ".tmp", null, file.getAbsoluteFile().getParentFile());
            out = new FileOutputStream(temp);
            copyStrict(in, out);
            // Closing before the rename flushes the data and releases the file; out is set to null
            // so the finally block does not close it again.
            out.close();
            out = null;
            ok = temp.renameTo(file);
        } catch (IOException e) {
            Logger.error("StreamUtils", e);
        } finally {
            closeQuietly(out);
            closeQuietly(in);
            // Any failure, including a refused rename, deletes the temp file so no partial copy is
            // left behind.
            if (!ok && temp != null) {
                temp.delete();
            }
        }
        return ok;
    }

    public static boolean writeStreamToFile(InputStream in, String path) {
        return writeToFile(in, path);
    }

    public static boolean saveToFile(InputStream in, String path) throws IOException {
        return writeToFile(in, path);
    }

    public static boolean copyFile(InputStream in, String path) {
        return writeToFile(in, path);
    }
}
