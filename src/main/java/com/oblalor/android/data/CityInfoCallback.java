/*
 * Handles the GetLastGeography response started by AppDataHelper.requestGeography. It copies the
 * body into memory and checks that it parses as a CategoryTree with groups; only then are the raw
 * bytes written to the per-city file that loadCityInfoData reads. When the tree's version differs
 * from the one the node holds in parentCode, the city's row in the city table gets the new
 * version. The callback, when given, is told true only if the file was written.
 */
package com.oblalor.android.data;

import android.content.ContentValues;
import android.content.Context;

import com.oblalor.android.data.city.CityDbHelper;
import com.oblalor.android.data.city.CityNode;
import com.oblalor.android.data.model.CategoryTree;
import com.oblalor.android.lib.b.BooleanCallback;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;

final class CityInfoCallback implements HttpCompleteListener {
    final BooleanCallback callback;
    final CityNode cityNode;
    final Context context;

    CityInfoCallback(Context context, CityNode cityNode, BooleanCallback callback) {
        this.context = context;
        this.cityNode = cityNode;
        this.callback = callback;
    }

    @Override
    public final void onHttpComplete(HttpRequestEntry entry) {
        boolean value = false;
        // Only state 0 with a non-null body is processed; anything else reports false.
        if (!(entry == null || entry.state != 0 || entry.extra == null)) {
            try {
                // The body is copied into memory so the same bytes can be parsed first and then
                // saved.
                ByteArrayInputStream byteStream = StreamUtils.copyToByteStream((InputStream) entry.extra);
                if (byteStream.markSupported()) {
                    // Marks the start so reset() can rewind after parsing; ByteArrayInputStream
                    // ignores the read limit, so 0 is enough.
                    byteStream.mark(0);
                    CategoryTree dataTree = CategoryTree.parseStream(byteStream);
                    if (dataTree == null || dataTree.getGroups() == null) {
                        value = false;
                    } else {
                        // Rewinds so the whole body is written, not just what remains after
                        // parsing.
                        byteStream.reset();
                        StreamUtils.writeStreamToFile(byteStream, this.context.getDir("cityInfor", 0).getAbsolutePath() + File.separator + this.cityNode.cityCode + "_cityInfor_data");
                        value = true;
                        // A null tree version throws here and reports false, even though the file
                        // was already written.
                        if (!dataTree.version.equals(this.cityNode.parentCode)) {
                            CityNode cityMod = new CityNode();
                            cityMod.cityCode = this.cityNode.cityCode;
                            cityMod.rowId = this.cityNode.rowId;
                            cityMod.name = this.cityNode.name;
                            cityMod.type = this.cityNode.type;
                            cityMod.parentId = this.cityNode.parentId;
                            cityMod.parentCode = dataTree.version;
                            this.context.getContentResolver();
                            try {
                                String where = null;
                                String[] whereArgs = null;
                                // Without a cityCode no where clause is built and the update is
                                // skipped, so rows are never updated without a filter.
                                if (!(cityMod == null || cityMod.cityCode == null || cityMod.cityCode.length() <= 0)) {
                                    where = "id = ?";
                                    whereArgs = new String[]{cityMod.cityCode};
                                }
                                ContentValues val = new ContentValues();
                                val.put("id", cityMod.cityCode);
                                val.put("name", cityMod.name);
                                val.put("script_index", Integer.valueOf(cityMod.type));
                                val.put("display_order", Integer.valueOf(cityMod.parentId));
                                val.put("version", cityMod.parentCode);
                                if (where != null) {
                                    CityDbHelper.getDatabase().update("city", val, where, whereArgs);
                                }
                            } catch (Exception e) {
                                // Database errors are only printed; the result stays true because
                                // the file was already saved.
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                value = false;
            }
        }
        if (this.callback != null) {
            this.callback.onResult(value);
        }
    }
}
