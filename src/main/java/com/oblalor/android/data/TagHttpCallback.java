/*
 * Handles the response to the secondhand tag request. A successful body is read twice: first as
 * JSON to check for the "14" entry, then rewound and parsed into HomeData. When the parsed data
 * has a version, its lists are copied into SecondhandTagManager and linked by id: categories get
 * their tag groups and districts, tags get their property groups, and promo items get the category
 * or tag they name. The linked HomeData is then cached in DataCore, the raw body is saved to a
 * private file, and the result goes to every waiting listener, or null on failure.
 */
package com.oblalor.android.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.oblalor.android.DataCore;
import com.oblalor.android.api2.ResponseParser;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.util.ImageUrlUtils;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.secondhand.model.Category;
import com.oblalor.android.secondhand.model.HomeData;
import com.oblalor.android.secondhand.model.HotGroup;
import com.oblalor.android.secondhand.model.PromoBlock;
import com.oblalor.android.secondhand.model.PromoItem;
import com.oblalor.android.secondhand.model.TagCategory;
import com.oblalor.android.secondhand.model.TagGroup;
import com.oblalor.android.secondhand.model.TagPropertyGroup;

import java.io.File;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Vector;

import org.json.JSONObject;

final class TagHttpCallback implements HttpCompleteListener {

    /**
     * Receives the parsed lists and, through dispatchResult, releases its waiting listeners.
     */
    final SecondhandTagManager manager;
    final Context context;

    TagHttpCallback(final SecondhandTagManager manager, final Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onHttpComplete(final HttpRequestEntry request) {
        // Stays null unless parsing reaches ResponseParser, so every earlier failure dispatches
        // null.
        HomeData homeData = null;
        // Only state 0 with an InputStream in extra is parsed. Anything else, including a null
        // request, goes straight to dispatch with null.
        if (request != null && request.extra instanceof InputStream
                && request.state == 0) {
            try {
                InputStream in = (InputStream) request.extra;
                // The body is read as text first; the reset below rewinds the stream to its mark
                // so the same bytes can be parsed again.
                JSONObject json = new JSONObject(StreamUtils
                        .streamToString(in));

                // org.json's getJSONObject throws JSONException when "14" is missing or not an
                // object; that is caught below and null is dispatched.
                if (json.getJSONObject("14") != null) {
                    // A stream without mark support is not parsed at all, and null is dispatched.
                    if (in.markSupported()) {
                        in.reset();
                        // homeData is assigned here, so any failure after this point still
                        // dispatches this object.
                        homeData = ResponseParser.readCarInfo(in);

                        if (homeData != null) {
                            // 更新标签数据
                            if (!TextUtils.isEmpty(homeData.getVersion())) {
                                // Replaced unconditionally, unlike the lists below, so it may
                                // become null.
                                manager.tagGroups = homeData.getPromoBlocks();
                                // 一级标签
                                if (homeData.getCategoryList() != null) {
                                    // Each list below is replaced only when the response carries
                                    // it. Otherwise the manager keeps the list from an earlier
                                    // load, and the linking below uses that older list.
                                    manager.categories = homeData
                                            .getCategoryList().getCategories();
                                }

                                // 二级标签
                                if (homeData.getTagList() != null) {
                                    manager.categoryGroups = homeData
                                            .getTagList().getGroups();
                                }

                                // 区域
                                if (homeData.getHotList() != null) {
                                    manager.districts = homeData.getHotList()
                                            .getGroups();
                                }

                                // 三级标签
                                if (homeData.getTagPropertyList() != null) {
                                    manager.attributes = homeData
                                            .getTagPropertyList().getProperties();
                                }

                                // Links each first-level category to the second-level group whose
                                // key equals the category's getId(). Each matched tag is
                                // then linked to its third-level properties the same way. Null
                                // entries and empty keys never match.
                                for (Iterator<Category> iterator = manager.categories
                                        .iterator(); iterator.hasNext();) {
                                    // Every list is read from the manager, not from homeData. A
                                    // null list, group tag Vector or promo item list throws
                                    // NullPointerException, which the catch logs; the cache write
                                    // and file save are then skipped, but homeData is still
                                    // dispatched.
                                    Category firstLevel = iterator
                                            .next();
                                    // 查找二级Tag分组
                                    for (Iterator<TagGroup> tagGroupIterator = manager.categoryGroups
                                            .iterator(); tagGroupIterator
                                            .hasNext();) {
                                        TagGroup tagGroup = tagGroupIterator
                                                .next();
                                        // Ids are compared with exact String.equals here, so "07"
                                        // does not match "7", unlike the integer comparison used
                                        // for promo items below.
                                        if (firstLevel != null
                                                && !TextUtils.isEmpty(firstLevel
                                                        .getId())
                                                && tagGroup != null
                                                && !TextUtils.isEmpty(tagGroup
                                                        .getKey())
                                                && firstLevel.getId()
                                                        .equals(tagGroup.getKey())) {
                                            Vector tags = tagGroup.getTags();
                                            // If several groups carry the same key, setTags runs
                                            // once per match and the last one wins. A category
                                            // with no match is not touched.
                                            firstLevel.setTags(tags);

                                            for (Iterator<TagCategory> iterator2 = tags
                                                    .iterator(); iterator2
                                                    .hasNext();) {
                                                TagCategory tag = iterator2
                                                        .next();
                                                // All property groups are scanned for every tag.
                                                // With 10 categories, 20 groups of 5 tags and 30
                                                // property groups, and one matching group per
                                                // category, this costs 10 × 20 = 200 group checks
                                                // plus 10 × 5 × 30 = 1500 property checks.
                                                for (Iterator<TagPropertyGroup> tagPropertiesIterator = manager.attributes
                                                        .iterator(); tagPropertiesIterator
                                                        .hasNext();) {
                                                    TagPropertyGroup tagProperties = tagPropertiesIterator
                                                            .next();
                                                    if (tag != null
                                                            && !TextUtils
                                                                    .isEmpty(tag
                                                                            .getId())
                                                            && tagProperties != null
                                                            && !TextUtils
                                                                    .isEmpty(tagProperties
                                                                            .getKey())
                                                            && tag.getId()
                                                                    .equals(tagProperties
                                                                            .getKey())) {
                                                        Vector properties = tagProperties
                                                                .getProperties();
                                                        // As with tags, the last property group with a
                                                        // matching key wins.
                                                        tag.setProperties(properties);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                // 查找区域分组
                                for (Iterator<Category> iterator = manager.categories
                                        .iterator(); iterator.hasNext();) {
                                    // A second full pass over categories applies the same
                                    // non-empty, exact-string rule to districts.
                                    Category firstLevel = iterator
                                            .next();
                                    // 查找区域分组
                                    for (Iterator<HotGroup> districtsIterator = manager.districts
                                            .iterator(); districtsIterator
                                            .hasNext();) {
                                        HotGroup district = districtsIterator
                                                .next();
                                        if (firstLevel != null
                                                && !TextUtils.isEmpty(firstLevel
                                                        .getId())
                                                && district != null
                                                && !TextUtils.isEmpty(district
                                                        .getKey())
                                                && firstLevel.getId()
                                                        .equals(district.getKey())) {
                                            Vector areaDistricts = district
                                                    .getItems();
                                            // The last matching district group wins, and its items
                                            // become the category's sub-categories.
                                            firstLevel
                                                    .setSubCategories(areaDistricts);
                                        }
                                    }
                                }

                                // firstLevel = 一级tag，secondLevel = 二级tag
                                // 通过id为推广块中的条目关联对应的一级或二级标签
                                for (Iterator<PromoBlock> iterator = manager.tagGroups
                                        .iterator(); iterator.hasNext();) {
                                    // Every promo block must have a non-null item list, or the
                                    // NullPointerException stops all linking that follows.
                                    PromoBlock promoBlock = iterator
                                            .next();

                                    for (Iterator<PromoItem> iterator2 = promoBlock
                                            .getItemList().iterator(); iterator2
                                            .hasNext();) {
                                        // The item's level selects the search. A missing or
                                        // unparseable level parses to the default 0 and is treated
                                        // as first level, 1 means second level, and any other
                                        // number matches neither branch, leaving the item
                                        // unlinked.
                                        PromoItem promoItem = iterator2
                                                .next();

                                        // 一级标签
                                        if (promoItem != null
                                                && ImageUrlUtils
                                                        .parseIntOrDefault(
                                                                promoItem.getLevel(),
                                                                0) == 0) {

                                            // Scans every category, so when several match,
                                            // setCategory keeps the last one.
                                            for (Iterator<Category> iterator3 = manager.categories
                                                    .iterator(); iterator3
                                                    .hasNext();) {
                                                Category firstLevel = iterator3
                                                        .next();
                                                // Ids are compared as integers. An unparseable id
                                                // becomes 0 and matches any entry whose
                                                // getId() also fails to parse, e.g. "abc"
                                                // equals "xyz".
                                                if (firstLevel != null
                                                        && ImageUrlUtils
                                                                .parseIntOrDefault(
                                                                        firstLevel
                                                                                .getId(),
                                                                        0) == ImageUrlUtils
                                                                .parseIntOrDefault(
                                                                        promoItem
                                                                                .getId(),
                                                                        0)) {
                                                    promoItem
                                                            .setCategory(firstLevel);
                                                }
                                            }
                                        }

                                        // 二级标签
                                        if (promoItem != null
                                                && ImageUrlUtils
                                                        .parseIntOrDefault(
                                                                promoItem.getLevel(),
                                                                0) == 1) {

                                            // Second-level ids are looked up across the tags of
                                            // every group, not only groups linked to a category,
                                            // and the last matching tag wins.
                                            for (Iterator<TagGroup> iterator3 = manager.categoryGroups
                                                    .iterator(); iterator3
                                                    .hasNext();) {
                                                TagGroup categoryGroup = iterator3
                                                        .next();
                                                // A null group is skipped, but a group whose
                                                // getTags() is null throws.
                                                if (categoryGroup != null) {
                                                    for (Iterator<TagCategory> iterator4 = categoryGroup
                                                            .getTags()
                                                            .iterator(); iterator4
                                                            .hasNext();) {
                                                        TagCategory secondLevel = iterator4
                                                                .next();
                                                        // Uses the same integer comparison with a default of
                                                        // 0 as the first-level search, so an item and a tag
                                                        // whose ids are both unparseable also match.
                                                        if (secondLevel != null
                                                                && ImageUrlUtils
                                                                        .parseIntOrDefault(
                                                                                secondLevel
                                                                                        .getId(),
                                                                                0) == ImageUrlUtils
                                                                        .parseIntOrDefault(
                                                                                promoItem
                                                                                        .getId(),
                                                                                0)) {
                                                            promoItem
                                                                    .setTagCategory(secondLevel);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                // Cached only after linking, so the stored HomeData carries the
                                // category, tag and promo links.
                                DataCore.putCache("secondhand_tags", homeData);

                                // Rewound to its mark again after parsing so the body can be
                                // written out.
                                in.reset();

                                // getDir creates the private secondhand_category directory if
                                // needed. The file name is fixed, so each successful load
                                // overwrites the previous copy.
                                String path = context.getDir(
                                        "secondhand_category",
                                        Context.MODE_PRIVATE).getAbsolutePath()
                                        + File.separator
                                        + "secondhand_category_tagname";

                                // Saves the raw response body, not the parsed object.
                                StreamUtils.writeToFile(in, path);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception in parsing, linking, caching or writing ends here. homeData keeps
                // whatever was assigned before it, so it may be dispatched partly linked.
                Log.w("TagHttpCallback", "Failed to handle tag response", e);
            }
        }

        // Always reached, with null on any failure before parsing. dispatchResult clears the
        // listeners and re-arms the manager, so the next addListener sends a new request.
        manager.dispatchResult(homeData);
    }
}
