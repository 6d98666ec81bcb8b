/*
 * Saves a filter through HistoryDatabase, then copies the files it depends on into a directory
 * named string-id-name under the app's history directory. The copied files are the city info file,
 * the category list if present, and the stored filter definition. Snapshots of the same id and
 * name under any other string are deleted first. Every exception during copying is swallowed, so a
 * partly filled directory can remain while the database row is already written.
 */
package com.oblalor.android.history;

import android.content.Context;

import com.oblalor.android.lib.util.Analytics;
import com.oblalor.android.lib.util.FileUtils;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Vector;

public final class HistorySaver {
    /**
     * paramString names the city info file and prefixes the snapshot directory; a null context,
     * filter or string returns before anything is saved.
     */
    public static void saveHistory(Context paramContext, HistoryFilter paramHistoryFilter, String paramString) {
        if (paramContext == null)
            return;
        if (paramHistoryFilter == null)
            return;
        if (paramString == null)
            return;
        // For category 14, saveFilter rewrites name, and the name read below is taken after that
        // rewrite.
        HistoryDatabase.getInstance().saveFilter(paramContext, paramHistoryFilter);

        int i = paramHistoryFilter.id;
        String str1 = paramHistoryFilter.name;
        File localFile1 = paramContext.getDir("history", 0);
        String str2 = localFile1.getAbsolutePath();
        File[] arrayOfFile1 = new File(str2).listFiles();
        int j = arrayOfFile1.length;
        // remove snapshots of the same filter saved for other cities
        for (int k = 0; k < j; ++k) {
            File localFile2 = arrayOfFile1[k];
            String str3 = localFile2.getName();
            // For example, with paramString "12", id 5 and name "7", the directory "12-5-7" is
            // kept and "30-5-7" is deleted.
            if ((str3.endsWith("-" + i + "-" + str1)) && (!str3.equals(paramString + "-" + i + "-" + str1)))
                FileUtils.delete(localFile2);
        }
        int m = paramHistoryFilter.id;
        String str4 = paramHistoryFilter.name;
        try {
            String str5 = paramContext.getDir("cityInfor", 0).getAbsolutePath() + File.separator + paramString + "_cityInfor_data";
            InputStream localObject1 = StreamUtils.openFile(str5);
            File localFile6 = paramContext.getDir("history", 0);
            String str6 = localFile6.getAbsolutePath() + File.separator + paramString + "-" + m + "-" + str4;
            File localFile4 = new File(str6);
            if (!localFile4.exists()) {
                localFile4 = new File(str6);
                localFile4.mkdirs();
            }
            // The city info stream is copied into a file named cityinfor inside the snapshot
            // directory.
            StreamUtils.writeToFile(localObject1, str6 + File.separator + "cityinfor");

            File localFile7 = paramContext.getDir("acategories", 0);
            String str7 = localFile7.getAbsolutePath() + File.separator + "acategories_data";
            File localFile5 = new File(str7);
            if (localFile5.exists()) {
                // The category list is read back as an object and written again into the snapshot,
                // and only when the source file exists.
                Vector localVector = (Vector) Analytics.readObject(str7);
                String str8 = str6 + File.separator + "acategories_data";
                Analytics.writeObject(localVector, str8);
            }
            File localFile8 = paramContext.getDir("filterVersion", 0);
            String str9 = localFile8.getAbsolutePath() + File.separator + paramString;
            File localFile9 = new File(str9);
            if (!localFile9.exists()) {
                File localFile10 = new File(str9);
                localFile10.mkdirs();
            }
            String str10 = str9 + File.separator + m;
            // Category 14 uses the file named by id alone, while other categories add the name: id
            // 3 with name "7" reads ".../3_7".
            if (m != 14) {
                str10 = str10 + "_" + str4;
            }

            File localFile11 = new File(str10);
            // A missing filter file throws here and is caught, leaving the files already copied in
            // place.
            FileInputStream localFileInputStream = new FileInputStream(localFile11);
            DataInputStream localDataInputStream = new DataInputStream(localFileInputStream);
            String str11 = str6 + File.separator + "filter";
            StreamUtils.writeToFile(localDataInputStream, str11);
        } catch (Exception e) {
        }
    }
}
