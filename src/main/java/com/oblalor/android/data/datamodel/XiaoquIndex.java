/*
 * Parses a JSON array into Xiaoqu entries and sorts them by pinyin. It then cuts the sorted list
 * into PinnedSection runs of consecutive entries that share a district, each run with its
 * startIndex and itemCount. Because sections follow the pinyin order, a district whose entries are
 * not adjacent yields several sections with the same key. Any exception ends parsing silently, and
 * invalid JSON leaves both lists empty.
 */
package com.oblalor.android.data.datamodel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.pinned.PinnedSection;

import org.json.JSONArray;
import org.json.JSONObject;

public final class XiaoquIndex {

    public Vector items;

    public ArrayList sections;

    public XiaoquIndex(final String jsonString) {
        super();
        this.items = new Vector();
        this.sections = new ArrayList();
        try {
            final JSONArray jsonArray = new JSONArray(jsonString);
            final int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                final JSONObject jsonObj = jsonArray.optJSONObject(i);
                if (jsonObj != null) {
                    final Xiaoqu info = new Xiaoqu();
                    info.id = jsonObj.optString("id", "");
                    info.name = jsonObj.optString("name", "");
                    // The name is split at its first space: "A B C" gives district "A" and name "B
                    // C". Without a space, district stays null, which the sectioning treats as "".
                    final int split = info.name.indexOf(" ");
                    if (split != -1) {
                        info.district = info.name.substring(0, split);
                        info.name = info.name.substring(split + 1);
                    }
                    info.pinyin = jsonObj.optString("pinyin", "");
                    info.latLng = jsonObj.optString("latlng", "0,0"); // xy
                    this.items.add(info);
                }
            }
            Collections.sort(this.items);
            if (this.items.size() > 0) {
                PinnedSection section = null;
                int sectionLen = 0;
                final int len2 = this.items.size();
                String prevTag = ((Xiaoqu) this.items.get(0)).district == null ? "" : ((Xiaoqu) this.items.get(0)).district;
                Xiaoqu xiaoquInfo = null;
                for (int i = 0; i < len2; i++) {
                    xiaoquInfo = (Xiaoqu) this.items.get(i);
                    if (Logger.enabled) {
                        Logger.debug("XiaoquResponse", xiaoquInfo.toString());
                    }
                    // When the district changes at index i, the run that just ended holds the
                    // previous sectionLen entries. Districts A, A, B close section A at i = 2 with
                    // startIndex 0 and itemCount 2.
                    if (!prevTag.equals(xiaoquInfo.district == null ? "" : xiaoquInfo.district)) {
                        section = new PinnedSection();
                        section.key = prevTag;
                        section.title = prevTag;
                        section.text = prevTag;
                        section.itemCount = sectionLen;
                        section.startIndex = i - sectionLen;

                        this.sections.add(section);

                        // headerIndex is the last entry of the closed section, index 1 in that
                        // example. The final section is closed after the loop without this step,
                        // so its last entry keeps showHeader true.
                        final int headerIndex = section.itemCount + section.startIndex - 1;
                        if (headerIndex >= 0 && headerIndex < this.items.size()) {
                            ((Xiaoqu) this.items.get(headerIndex)).showHeader = false;
                        }

                        prevTag = xiaoquInfo.district == null ? "" : xiaoquInfo.district;
                        sectionLen = 0;
                    }
                    sectionLen++;
                }
                // Closes the last run, B in the example, with startIndex 3 - 1 = 2 and itemCount
                // 1.
                section = new PinnedSection();
                section.key = prevTag;
                section.title = prevTag;
                section.text = prevTag;
                section.itemCount = sectionLen;
                section.startIndex = this.items.size() - sectionLen;
                this.sections.add(section);
            }
        } catch (Exception e) {
        }
    }

}
