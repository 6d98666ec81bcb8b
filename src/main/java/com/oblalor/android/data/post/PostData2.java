/*
 * Wraps one classified post as a map of string fields and turns those fields into display text for
 * list rows and detail pages. Stored values are either plain strings or small JSON objects with
 * v/u or t members. getField and formatField flatten these, and formatCell and formatMultiField
 * add units and price wording according to each FieldSpec type. buildCells and buildDetailRows
 * load an XML template Section through a small static cache and walk its FieldSpecs in order. The
 * same object can be written to app-private directories as browse history, favourites or other
 * caches, with puid or id at the end of the file name.
 */
package com.oblalor.android.data.post;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.comment.CallCommentManager;
import com.oblalor.android.comment.CommentPost;
import com.oblalor.android.DataCore;
import com.oblalor.android.data.datamodel.Equipment;
import com.oblalor.android.data.datamodel.Result;
import com.oblalor.android.lib.a.GeoPoint2;
import com.oblalor.android.lib.util.Analytics;
import com.oblalor.android.lib.util.CityHelper;
import com.oblalor.android.lib.util.CryptoUtil;
import com.oblalor.android.lib.util.ImageUrlUtils;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lifeservice.LifeServiceBase;
import com.oblalor.android.lifeservice.LifeServiceItem;
import com.oblalor.android.template.data.ICategory;

import java.io.File;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serialization writes fields and the other non-transient members. nearbyInfo, cells and infos are
 * transient, so they are null after an object is read back from a cache file.
 */
public final class PostData2 extends LifeServiceBase implements ICategory, Serializable {
    private static final long serialVersionUID = 2808519623628378194L;
    /**
     * Every value is stored as a String, and the constructors convert numbers to text. Readers
     * below treat the literal text "null" as empty.
     */
    private HashMap fields;
    public boolean selected = false;
    /**
     * Shared by all instances. It keeps at most eight parsed templates by name, in insertion
     * order; see loadTemplate.
     */
    private static LinkedHashMap sectionCache = new LinkedHashMap();
    /**
     * Passed to TemplateLoader.getTemplateName when a template is chosen. buildCells resets it to
     * -1 first.
     */
    public int positionIndex = -1;
    public transient Equipment nearbyInfo;
    /**
     * Only markEdited sets this, and only to 1. A type 22 spec in buildDetailRows produces its
     * fixed wording only when this is 1 and the category is 7.
     */
    private int editFlag;
    /**
     * Set through setStep. A value of 33 with no numeric CategoryId selects the house_xiaoqu_info
     * template in buildDetailRows.
     */
    private int step = -1;
    /**
     * Computed once at class load from dimension resources, minus 2 pixels.
     * ClientApplication.getInstance() must therefore be usable before this class is first touched.
     */
    public static int thumbWidth = ClientApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.postListThumbWidth) - 2;
    public static int thumbHeight = ClientApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.postListThumbHeight) - 2;
    /**
     * A price cell in buildCells gets highlight flag 1 only when the post's CategoryId equals one
     * of these values.
     */
    private static final int[] specialCategoryIds = {7, 14};
    /**
     * Parallel with fieldLabels: the label at each index belongs to the key at the same index, and
     * both arrays hold six entries.
     */
    static final String[] fieldKeys = {"title", "price", "person", "phone", "im", "email"};
    static final String[] fieldLabels = {"标题", "价格", "联系人", "电话", "QQ/MSN", "邮箱"};
    public transient Cell[] cells;
    public CommentPost commentOwner;
    /** 拨打统计：经纪人 uid 和是否拨打过（店铺页设置） */
    public CallCommentManager callComment;
    /**
     * Set once the detail page has merged the post's full fields (GetPostByPuid) into it.
     */
    public boolean fullyLoaded;
    /**
     * formatCell types 9 and 10 read the year from this single instance. It holds the time at
     * which it was created during class load.
     */
    private static Calendar calendar = Calendar.getInstance();

    /**
     * Starts with no fields, so getField returns "" and the numeric getters return their fallback
     * values until something is set.
     */
    public PostData2() {
        this.fields = new HashMap(0);
    }

    /**
     * 由会员中心帖子列表的一项构造（帖子详情页再按这些字段取详情、刷新、删除）。
     */
    public PostData2(int cityIndex, int categoryId, int majorCategory, int postId, int userId, String postAt,
                     String title, int status, String deletedReason, boolean refresh, int puid) {
        // Every argument is stored as text, and getters such as getStatus and getCategoryId parse
        // it back. refresh is stored as "1" or "0" so that canRefresh can compare it.
        this();
        setField("city_index", String.valueOf(cityIndex));
        setField("CategoryId", String.valueOf(categoryId));
        setField("major_category", String.valueOf(majorCategory));
        setField("id", String.valueOf(postId));
        setField("user_id", String.valueOf(userId));
        setField("post_at", postAt);
        setField("title", title);
        setField("status", String.valueOf(status));
        setField("deleted_reason", deletedReason);
        setField("refresh", refresh ? "1" : "0");
        setField("puid", String.valueOf(puid));
    }

    /** 帖子状态（会员中心的 post state，1、2 可修改，5 不可删除） */
    public final int getStatus() {
        // ImageUrlUtils.parseInt is given 0 as its fallback argument for a missing or non-numeric
        // status.
        return ImageUrlUtils.parseInt(getField("status"), 0);
    }

    /** 列表项是否可刷新 */
    public final boolean canRefresh() {
        // Only the exact string "1" counts as true. The constructor and setRefresh always write
        // "1" or "0".
        return "1".equals(getField("refresh"));
    }

    public final void setRefresh(final boolean refresh) {
        setField("refresh", refresh ? "1" : "0");
    }

    /** 会员中心列表中的同一条帖子（puid 相同） */
    public final boolean matches(final com.oblalor.android.myinfo.adapter.PostItem item) {
        // Compares as strings: the item's puid is converted to text and checked against getPuid(),
        // which is "" when no puid is stored. A null item is rejected first.
        return item != null && String.valueOf(item.getPuid()).equals(getPuid());
    }

    /**
     * 从json对象构造该对象。
     *
     * @param jobj
     */
    public PostData2(JSONObject jobj) {
        // Each top-level key is copied in its optString form. The keys phone, ext and
        // commentOwnerInfo get special handling below.
        this();
        if (jobj != null) {
            Iterator keys = jobj.keys();
            if (keys != null) {
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    if (!TextUtils.isEmpty(key)) {
                        // 前边已经检查了，是不可能为空的。
                        String value = jobj.optString(key);
                        if (key.equals("phone")) {
                            try {
                                // The phone is decrypted with the application key before it is
                                // stored. If decryption throws, the exception is logged and this
                                // key stores no phone.
                                fields.put(key, CryptoUtil.decrypt(value, GJApplication.encryptedKey));
                            } catch (Exception e) {
                                Logger.logException("GJMessagePost", e);
                            }
                            continue;
                        } else if (key.equals("ext")) {
                            // Keys inside ext are merged flat into fields. Whether they override a
                            // top-level key of the same name, or are overridden by it, depends on
                            // the order keys() yields.
                            mergeExtJson(value);
                            continue;
                        } else {
                            fields.put(key, value);
                            // The raw commentOwnerInfo text is stored as well. It is also parsed
                            // into commentOwner; a parse failure is printed and leaves
                            // commentOwner null.
                            if (key.equals("commentOwnerInfo")) {
                                JSONObject json = null;
                                try {
                                    json = new JSONObject(value);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (json != null) {
                                    this.commentOwner = CommentPost.parseDetail(json);
                                    if (this.commentOwner != null) {
                                        // The comment owner's phone replaces any phone stored so
                                        // far. A phone key that comes later in the iteration would
                                        // replace it again.
                                        fields.put("phone",
                                                this.commentOwner.phone);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Runs after the loop so that puid is present no matter where it appeared among the
            // keys.
            if (commentOwner != null) {
                this.commentOwner.puid = this.getField("puid");
            }
        }
    }

    public final void setPositionIndex(final int position) {
        this.positionIndex = position;
    }

    public final int getPositionIndex() {
        return this.positionIndex;
    }

    /**
     * The template name depends on category, subcategory, list versus detail layout, and the
     * current positionIndex.
     */
    private Section loadSection(final int categoryId, final int subCategoryId,
                                final boolean forDetailListView) {
        final String templateName = TemplateLoader.getTemplateName(categoryId, subCategoryId,
                forDetailListView, this.positionIndex);
        return loadTemplate(templateName);
    }

    /**
     * A cache hit skips TemplateLoader. A null load is not cached, so a missing template is looked
     * up again on every call. Once an insert pushes the size past 8, the earliest inserted name is
     * removed. get does not reorder the map, so loading a ninth distinct name evicts the first one
     * loaded, however often that one was used.
     */
    private static Section loadTemplate(final String templateName) {
        Section section = null;
        if (sectionCache.containsKey(templateName)) {
            section = (Section) sectionCache.get(templateName);
        } else {
            section = TemplateLoader.load(templateName);
            if (section != null) {
                sectionCache.put(templateName, section);
                final int sectionCacheSize = sectionCache.size();
                if (sectionCacheSize > 8) {
                    sectionCache.remove(sectionCache.keySet().iterator().next());
                }
            }
        }
        return section;
    }

    /**
     * 取字段值，JSON值展开为v+u或t。
     *
     * @param key
     * @return
     */
    public final String getField(final String key) {
        // Flattens the raw string. For example, {"v":"3","u":"室"} gives "3室", {"t":"整租"} gives
        // "整租", {"v":"null","u":"元"} gives "", and a missing key or the text "null" gives "". The
        // result is never null.
        String result = (String) fields.get(key);
        if (!TextUtils.isEmpty(result)) {
            if (result.equals("null")) {
                result = "";
            }
            // Only text that starts with '{' is tried as JSON. If it fails to parse, the raw text
            // is returned unchanged.
            if (result.length() > 0 && result.charAt(0) == '{') {
                try {
                    final JSONObject json = new JSONObject(result);
                    if (json.has("u")) {
                        result = json.optString("v");
                        if (!TextUtils.isEmpty(result)
                                && !result.toLowerCase().equals("null")) {
                            result += json.optString("u");
                        } else {
                            result = "";
                        }
                    } else {
                        // A JSON object without u yields its t member, which is "" when t is
                        // absent.
                        result = json.optString("t");
                    }
                } catch (Exception ex) {
                    // 不处理
                }
            }
        } else {
            result = "";
        }
        return result;
    }

    /**
     * Unlike getField, this returns the raw text, including unflattened JSON and the literal
     * "null". Only a missing key becomes "".
     */
    public final String getFieldOrEmpty(final String key) {
        final String field = (String) fields.get(key);
        return field == null ? "" : field;
    }

    /**
     * Builds a throwaway type 4 spec for price, so the result follows the price rules in
     * formatCell, including the 面议 fallback for a missing price.
     */
    public final String getFormattedPrice() {
        final FieldSpec fs = new FieldSpec();
        fs.type = 4;
        fs.key = "price";
        return formatCell(fs);
    }

    /**
     * Returns null for a missing key and does no JSON flattening.
     */
    public final String getRawField(String key) {
        return (String) fields.get(key);
    }

    public final String getString(String key) {
        return getRawField(key);
    }

    /** 字段不是整数时为 0 */
    public final int getInt(String key) {
        // Integer.parseInt throws on null as well as on non-numeric text, so both give 0.
        // JSON-shaped values also give 0, because nothing is flattened here.
        try {
            return Integer.parseInt(getRawField(key));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 按字段描述取值，并做占位值替换。
     */
    private String formatField(FieldSpec fs) {
        // Works like getField but also swaps fs.placeholder for fs.replacement. For example, with
        // placeholder "0" and replacement "面议", a stored {"v":"0","u":"元"} becomes "面议" and then
        // gets the unit appended, giving "面议元".
        String result = (String) fields.get(fs.key);
        if (!TextUtils.isEmpty(result)) {
            if (result.equals("null")) {
                result = "";
            }
            if (result.length() > 0 && result.charAt(0) == '{') {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.has("u")) {
                        result = json.optString("v");
                        if (result.equals(fs.placeholder)) {
                            result = fs.replacement;
                        }
                        if (!TextUtils.isEmpty(result)
                                && !result.toLowerCase().equals("null")) {
                            result += json.optString("u");
                        } else {
                            result = "";
                        }
                    } else if (json.has("t")) {
                        result = json.optString("t");
                        if (result.equals(fs.placeholder)
                                || result.equals("null")) {
                            result = fs.replacement;
                        }
                    }
                } catch (Exception ex) {
                    // 不处理
                }
            } else {
                // Plain text is compared with the placeholder as a whole string.
                if (result.equals(fs.placeholder)) {
                    result = fs.replacement;
                }
            }
        } else {
            // A missing or empty area_title falls back to the spec's label instead of "".
            if (!TextUtils.isEmpty(fs.key) && fs.key.equals("area_title")) {
                result = fs.label;
            } else {
                result = "";
            }
        }

        // green_ratio always passes through ImageUrlUtils.formatRatio, even when the value is "".
        if (fs.key.equals("green_ratio")) {
            result = ImageUrlUtils.formatRatio(result);
        }

        return result;
    }

    /**
     * 价格文本
     */
    public final String getPriceText() {
        // Any non-empty text is tried as JSON, not only text starting with '{'. With u present, a
        // v that is empty, "0" or null gives "", so {"v":"0","u":"元"} shows nothing; otherwise the
        // result is v followed by u. With only t, t is returned. Text that is not JSON is returned
        // as stored.
        String price = (String) fields.get("price");
        if (!TextUtils.isEmpty(price)) {
            if (price.equals("null")) {
                price = "";
            }

            JSONObject json = null;
            try {
                json = new JSONObject(price);
            } catch (Exception ex) {
                json = null;
            }

            if (json != null) {
                if (json.has("u")) {
                    price = json.optString("v");
                    if (!TextUtils.isEmpty(price) && !price.equals("0")
                            && !price.toLowerCase().equals("null")) {
                        price = json.optString("v") + json.optString("u");
                    } else {
                        price = "";
                    }
                } else if (json.has("t")) {
                    price = json.optString("t");
                }
            }
        } else {
            price = "";
        }
        return price;
    }

    /**
     * True when ThumbImageUrls splits into at least one comma-separated part.
     */
    public final boolean hasThumbImages() {
        String[] images = getThumbImageUrls();
        return images != null && images.length > 0;
    }

    /**
     * Both category getters parse the flattened field and fall back to 0.
     */
    public final int getCategoryId() {
        return ImageUrlUtils.parseInt(getField("CategoryId"), 0);
    }

    public final int getMajorCategory() {
        return ImageUrlUtils.parseInt(getField("major_category"), 0);
    }

    public final int getCityIndex() {
        int ci = 0;
        try {
            ci = ImageUrlUtils.parseInt(getField("city_index"), 0);
        } catch (Exception e) {
            // ignore
        }
        return ci;
    }

    public final int getDistrictId() {
        int districtId = 0;
        try {
            districtId = ImageUrlUtils.parseInt(getField("district_id"), 0);
        } catch (Exception e) {
            // ignore
        }
        return districtId;
    }

    /**
     * Uses -1 as the fallback, so an absent favorite_status can be told apart from a stored 0.
     */
    public final int getFavoriteStatus() {
        return ImageUrlUtils.parseInt(getField("favorite_status"), -1);
    }

    public final String getFavoriteId() {
        return getField("favorite_id");
    }

    /**
     * 1 when the post has expired; 0 when the field is missing or unparsable.
     */
    public final int getExpireFlag() {
        return ImageUrlUtils.parseInt(getField("expire_flag"), 0);
    }

    /**
     * Fills seven cells for one list row. Slots 0 to 3 take the first four template fields, slot 4
     * the distance, slot 5 the thumbnail URL, and slot 6 the fifth template field. Every slot is
     * first filled with an empty cell, so no slot is null on return, even when the template cannot
     * be loaded.
     */
    public final Cell[] buildCells() {
        Cell[] cells = new Cell[7];
        final int blankFillCount = cells.length;
        for (int index = 0; index < blankFillCount; index++) {
            cells[index] = new Cell("", 0);
        }
        final int categoryId = ImageUrlUtils.parseInt(getField("CategoryId"),
                0);
        final int majorCategory = ImageUrlUtils.parseInt(getField("major_category"),
                0);
        // Resets positionIndex before it is passed to getTemplateName, so an earlier
        // setPositionIndex call does not affect the list template choice.
        this.positionIndex = -1;
        Section section = loadSection(categoryId, majorCategory, true);
        if (null != section) {
            if (null != section.fieldSpecs) {
                section.fieldSpecs.trimToSize();
                final int size = section.fieldSpecs.size();
                // At most five specs are read here. A sixth spec is used only in the category 7,
                // major 5 case at the end.
                final int length = size > 5 ? 5 : size;
                String text = "";
                for (int k = 0; k < length; k++) {
                    final FieldSpec fs = (FieldSpec) section.fieldSpecs.get(k);
                    if (fs != null) {
                        switch (fs.type) {
                            case 0:
                                text = formatField(fs);
                                break;
                            case 1:
                                text = formatMultiField(fs);
                                break;
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                            case 9:
                            case 10:
                            case 11:
                            case 13:
                            case 14:
                            case 15:
                            case 16:
                            case 17:
                            case 31:
                                text = formatCell(fs);
                                break;
                            default:
                                break;
                        }
                        // thumb_img never shows as text; its URL goes to slot 5 further down.
                        if (fs.key.equals("thumb_img")) {
                            text = "";
                        }
                        int highLightFlag = 0;
                        // For example, a price spec in category 7 or 14 gets flag 1, and a price
                        // spec in any other category gets 0.
                        if (fs.key.equals("price")) {
                            boolean matchFlag = false;
                            for (int id : specialCategoryIds) {
                                if (ImageUrlUtils.parseInt(getField("CategoryId"),
                                        0) == id) {
                                    matchFlag = true;
                                    break;
                                }
                            }
                            if (matchFlag) {
                                highLightFlag = 1;
                            }
                        }
                        Cell cell = new Cell(text, highLightFlag);
                        // The fifth spec (k == 4) goes to slot 6 because slot 4 is reserved for
                        // the distance.
                        if (k == 4) {
                            // 第五个字段放到第七个位置，第五个位置留给距离
                            cells[6] = cell;
                        } else {
                            cells[k] = cell;
                        }
                    }
                }

                // 距离信息
                final String latlng = getField("latlng");
                // latlng is expected as "lat,lng", such as "39.9,116.4". Location.distanceBetween
                // writes metres into results[0], which is truncated to an int, so 1234.7 becomes
                // "1234米". No current location, a malformed number or a missing comma leaves slot
                // 4 empty.
                if (!TextUtils.isEmpty(latlng)) {
                    try {
                        final String[] latlngs = latlng.split(",");
                        final double latitude = Double.valueOf(latlngs[0]).doubleValue();
                        final double longitude = Double.valueOf(latlngs[1]).doubleValue();
                        final GeoPoint2 myLocation = DataCore.getLocationInfo();
                        if (myLocation != null) {
                            final float[] results = new float[1];
                            Location.distanceBetween(
                                    myLocation.getLatitude(),
                                    myLocation.getLongitude(), latitude,
                                    longitude, results);
                            final int distance = (int) results[0];
                            cells[4] = new Cell(distance + "米", 0);
                        }
                    } catch (Exception e) {
                        // ignore
                    }
                }
                if (cells[4] == null) {
                    cells[4] = new Cell("", 0);
                }

                // A relative path gets the fixed image host prefix before the thumbnail size is
                // applied. A template without a thumb_img field hides slot 5 instead.
                if (section.findField("thumb_img") != null) {
                    final String img = (String) fields.get("thumb_img");
                    String thumbUrl = "";
                    if (img == null) {
                        thumbUrl = "";
                    } else {
                        if (!img.startsWith("http://") && !img.startsWith("https://")) {
                            thumbUrl = "http://image.example/" + img;
                        } else {
                            thumbUrl = img;
                        }
                        thumbUrl = ImageUrlUtils.getThumbUrl(thumbUrl, PostData2.thumbWidth,
                                PostData2.thumbHeight, true);
                    }
                    cells[5] = new Cell(thumbUrl, 0);
                } else {
                    cells[5] = new Cell("", 0);
                    cells[5].visible = false;
                }
                if (cells[6] == null) {
                    cells[6] = new Cell("", 0);
                }

                // 类目7、大类5时 cell[6] 显示第六个字段。
                if (categoryId == 7 && majorCategory == 5
                        && section.fieldSpecs.size() > 5) {
                    // Slot 6 is replaced by the sixth spec's formatCell text, and fs.type is
                    // passed where the other cells pass a highlight flag. formatCell returns ""
                    // for type 0 or 1 specs.
                    FieldSpec fs = (FieldSpec) section.fieldSpecs.get(5);
                    cells[6] = new Cell(formatCell(fs), fs.type);
                    cells[6].visible = true;
                }
            }
        }

        return cells;
    }

    /**
     * Steps 34, 15 and 16 store isInvisibleMultistep as "1". That flag hides the xiaoqu,
     * xiaoqu_address and near_similar rows in buildDetailRows. It is only added when absent, and
     * no step removes it.
     */
    public final void setStep(int step) {
        this.step = step;
        if (fields.get("isInvisibleMultistep") == null) {
            if (this.step == 34 || this.step == 15 || this.step == 16) {
                fields.put("isInvisibleMultistep", "1");
            }
        }
    }

    /**
     * Returns detail rows as Result objects holding a code, a label and a value. A title row comes
     * first, then rows for the template specs in order. If no contact row appeared, a fallback 联系人
     * row follows. Finally, each run of adjacent code 9 rows is cut to one. Without a template,
     * only the title row is returned.
     */
    public final Vector buildDetailRows() {
        Vector v = new Vector();
        int count = 0;
        int categoryId;
        int majorCategory;
        Section section = null;
        int i;
        String value;
        String key;
        String label;
        FieldSpec fs;
        Result result;
        String title = getField("title");
        // The type 8 spec formats postunixtime as a date and time, or falls back to show_time. The
        // row value becomes "title/发布时间 : time" only when that text is non-empty.
        if (!TextUtils.isEmpty(title)) {
            fs = new FieldSpec();
            fs.key = "postunixtime";
            fs.type = 8;
            String time = formatCell(fs);
            String titleValue = title;
            if (!TextUtils.isEmpty(time)) {
                titleValue += "/发布时间 : " + time;
            }
            v.add(new Result(1, "", titleValue));
        } else {
            // Without a title, the name field is used together with finish_at, or 未知 when
            // finish_at is empty. Nothing is added when name is empty too.
            title = getField("name");
            if (!TextUtils.isEmpty(title)) {
                fs = new FieldSpec();
                fs.key = "postunixtime";
                fs.type = 8;
                String time = TextUtils.isEmpty(getField("finish_at")) ? "未知"
                        : getField("finish_at");
                String titleValue = title + "/竣工时间 : " + time;
                v.add(new Result(1, "", titleValue));
            }
        }

        // -100 marks a missing or non-numeric CategoryId, which switches to the fixed templates
        // below.
        categoryId = ImageUrlUtils.parseInt(getField("CategoryId"),
                -100);
        majorCategory = ImageUrlUtils.parseInt(getField("major_category"),
                -100);
        if (categoryId != -100) {
            section = loadSection(categoryId, majorCategory, false);
        } else {
            // When both conditions hold, the ownerType 201 template wins because it is assigned
            // last.
            if (step == 33) {
                section = loadTemplate("posts/house_xiaoqu_info.xml");
            }

            int ownerType = ImageUrlUtils.parseInt(getField("ownerType"),
                    -100);
            if (ownerType == 201) {
                section = loadTemplate("posts/bendi_life_guazi_waimai.xml");
            }
        }

        if (null != section) {
            if (null != section.fieldSpecs) {
                boolean b_setContant = false;
                section.fieldSpecs.trimToSize();
                final int size = section.fieldSpecs.size();
                String invisibleMultiStep = (String) fields.get("isInvisibleMultistep");
                for (i = 0; i < size; i++) {
                    LinkedHashMap hasBenefits = null;
                    // count takes the spec's resultType, which becomes the Result code of the
                    // generic row for this spec.
                    count = 0;
                    key = "";
                    value = "";
                    fs = (FieldSpec) section.fieldSpecs.get(i);
                    if (fs != null) {
                        count = fs.resultType;
                        label = fs.label;
                        key = fs.key;
                        switch (fs.type) {
                            case 0:
                                if (invisibleMultiStep != null
                                        && invisibleMultiStep.equals("1")
                                        && (key.equals("xiaoqu") || key.equals("xiaoqu_address"))) {
                                    // 多步发布隐藏时不显示小区和小区地址
                                } else {
                                    // An empty formatted value falls back to fs.replacement, which
                                    // may itself be empty. An empty result then adds no generic
                                    // row.
                                    value = formatField(fs);
                                    if (null == value || 0 == value.length()) {
                                        value = fs.replacement;
                                    }
                                }
                                break;
                            case 1:
                                value = formatMultiField(fs);
                                break;
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                            case 9:
                            case 11:
                            case 13:
                            case 14:
                            case 15:
                            case 16:
                            case 17:
                            case 21:
                            case 31:
                                value = formatCell(fs);
                                break;
                            case 10:
                                break;
                            // Builds a header row followed by one row per non-empty welfare part.
                            // The header uses this spec's resultType as its code, and the parts
                            // use code 0. The three parts come from a HashMap, so their order is
                            // not fixed. value stays "", which sends these rows through the
                            // empty-value branch below.
                            case 18: {
                                JSONObject subsidyJsonObject = Analytics.getJsonObject(fields, "welfare");
                                if (subsidyJsonObject != null) {
                                    HashMap subsidyMap = new HashMap();
                                    subsidyMap.put("room", "食宿福利");
                                    subsidyMap.put("insurance", "社会福利");
                                    subsidyMap.put("other", "其它福利");

                                    hasBenefits = new LinkedHashMap();
                                    hasBenefits.put("岗位福利", "");
                                    Iterator iter = subsidyMap.keySet().iterator();
                                    while (iter.hasNext()) {
                                        key = (String) iter.next();
                                        String field = subsidyJsonObject.optString(key);
                                        if (field.length() > 0) {
                                            hasBenefits.put(subsidyMap.get(key),
                                                    field);
                                        }
                                    }
                                }

                                break;
                            }
                            // value becomes "1" only when the count is exactly 1; any other count
                            // leaves the row out.
                            case 19:
                                int hotWant = Analytics.getHotWant(fields);
                                if (hotWant == 1) {
                                    value = String.valueOf(hotWant);
                                }
                                break;
                            case 20: {
                                int readyWork = Analytics.getReadyWork(fields);
                                if (readyWork == 1) {
                                    value = String.valueOf(readyWork);
                                }
                                break;
                            }
                            // Adds a code 0 row straight from nearbyInfo when the part matching
                            // the key is non-null. nearbyInfo is transient and assigned from
                            // outside this class; while it is null, nothing is added.
                            case 29:
                                // 周边配套信息
                                if (nearbyInfo != null && key != null) {
                                    if (key.equals("dining")) {
                                        if (nearbyInfo.dining != null) {
                                            v.add(new Result(0, label,
                                                    nearbyInfo.dining));
                                        }
                                    } else if (key.equals("supermarket")) {
                                        if (nearbyInfo.supermarket != null) {
                                            v.add(new Result(0, label,
                                                    nearbyInfo.supermarket));
                                        }
                                    } else if (key.equals("hospital")) {
                                        if (nearbyInfo.hospital != null) {
                                            v.add(new Result(0, label,
                                                    nearbyInfo.hospital));
                                        }
                                    } else if (key.equals("bank")) {
                                        if (nearbyInfo.bank != null) {
                                            v.add(new Result(0, label,
                                                    nearbyInfo.bank));
                                        }
                                    } else if (key.equals("transit")) {
                                        if (nearbyInfo.transit != null) {
                                            v.add(new Result(0, label,
                                                    nearbyInfo.transit));
                                        }
                                    } else if (key.equals("subway")) {
                                        if (nearbyInfo.subway != null) {
                                            v.add(new Result(0, label,
                                                    nearbyInfo.subway));
                                        }
                                    } else if (key.equals("nursery_school")) {
                                        if (nearbyInfo.nurserySchool != null) {
                                            v.add(new Result(0, label,
                                                    nearbyInfo.nurserySchool));
                                        }
                                    } else if (key.equals("middle_school")) {
                                        if (nearbyInfo.middleSchool != null) {
                                            v.add(new Result(0, label,
                                                    nearbyInfo.middleSchool));
                                        }
                                    } else if (key.equals("university")) {
                                        if (nearbyInfo.university != null) {
                                            v.add(new Result(0, label,
                                                    nearbyInfo.university));
                                        }
                                    }
                                }
                                break;
                            // This row counts as the contact row, so no fallback 联系人 row is
                            // appended at the end.
                            case 25:
                                // 留下联系方式
                                b_setContant = true;
                                v.add(new Result(18,
                                        label, ""));
                                break;
                            // Types 26, 27, 28 and 23 each add a label-only row with a fixed code:
                            // 22, 23, 7 and 16 respectively. value stays "", so no generic row is
                            // added as well.
                            case 26:
                                v.add(new Result(
                                        22, label,
                                        ""));
                                break;
                            // Shows the stored count for sell_num, rent_num or share_num with code
                            // 17, and keeps the spec key in title. Any other key gets an empty
                            // value.
                            case 24:
                                String adviserValue = "";
                                if (fs.key.equals("sell_num")) {
                                    adviserValue = getField("sell_num");
                                } else if (fs.key.equals("rent_num")) {
                                    adviserValue = getField("rent_num");
                                } else if (fs.key.equals("share_num")) {
                                    adviserValue = getField("share_num");
                                }

                                Result adviserResult = new Result(
                                        17, label,
                                        adviserValue);
                                adviserResult.title = key;
                                v.add(adviserResult);
                                break;
                            case 27:
                                v.add(new Result(
                                        23, label,
                                        ""));
                                break;
                            case 28:
                                v.add(new Result(
                                        7,
                                        label, ""));
                                break;
                            // Adds a code 26 row only when the icons JSON has quotation equal to
                            // 1, the same test isQuotation uses. Missing or invalid JSON adds
                            // nothing.
                            case 30:
                                // 标识
                                Result icons = null;
                                try {
                                    String strIcons = (String) fields.get("icons");
                                    if (!TextUtils.isEmpty(strIcons)) {
                                        JSONObject jsonObject = new JSONObject(
                                                strIcons);
                                        int quotation = jsonObject.optInt(
                                                "quotation", -1);
                                        if (quotation == 1) {
                                            icons = new Result(
                                                    26,
                                                    label, "");
                                            v.add(icons);
                                        }
                                    }
                                } catch (Exception e) {
                                }

                                break;
                            // Applies only to category 7 after markEdited. Majors 1 and 3 get the
                            // 待租 wording, major 5 gets the 待售 wording, and any other major leaves
                            // value empty.
                            case 22:
                                if (categoryId == 7
                                        && this.editFlag == 1) {
                                    switch (majorCategory) {
                                        case 1:
                                        case 3:
                                            value = "价格真实、如实描述、真实待租";
                                            break;

                                        case 5:
                                            value = "价格真实、如实描述、真实待售";
                                            break;
                                    }
                                }
                                break;
                            case 23:
                                result = new Result(
                                        16, label, "");
                                v.add(result);
                                break;
                        }

                        // An empty value adds no generic row, except for type 12, which always
                        // takes the else branch and adds a row even with an empty value. The empty
                        // branch only emits the welfare rows built by type 18.
                        if (TextUtils.isEmpty(value)
                                && fs.type != 12) {
                            if (null != hasBenefits && !hasBenefits.isEmpty()) {
                                final Set keySet = hasBenefits.keySet();
                                for (final Iterator localIterator = keySet.iterator(); localIterator.hasNext(); ) {
                                    key = (String) localIterator.next();
                                    if (key.equals("岗位福利")) {
                                        v.add(new Result(
                                                count,
                                                key,
                                                (String) hasBenefits.get(key)));
                                    } else {
                                        v.add(new Result(
                                                0,
                                                key,
                                                (String) hasBenefits.get(key)));
                                    }
                                }
                            }
                        } else {
                            // A person row marks the contact as shown. When shouldShowContact is
                            // false, the row's code is forced to 0.
                            if (key != null && key.equals("person")) {
                                if (!shouldShowContact()) {
                                    b_setContant = true;
                                    count = 0;
                                } else {
                                    b_setContant = true;
                                }
                            }

                            String ownerType;
                            // 价格标红
                            if (key.equals("price") || key.equals("avg_price")) {
                                // Price text is wrapped in an HTML font tag. For example,
                                // "5000元(押一付三)" is split at the last '(' into "<font
                                // color='#FF5500'>5000元</font>(押一付三)". Without a '(', the whole
                                // value is wrapped, with 元起送 added inside when ownerType is 201.
                                int index = value.lastIndexOf("(");
                                if (index >= 0) {
                                    value = "<font color='#FF5500'>"
                                            + value.substring(0, index) + "</font>"
                                            + value.substring(index);
                                } else {
                                    // ownerType为201时价格后显示“元起送”
                                    ownerType = getField("ownerType");
                                    if (ImageUrlUtils.parseInt(ownerType, 0) == 201) {
                                        value = "<font color='#FF5500'>" + value
                                                + "元起送</font>";
                                    } else {
                                        value = "<font color='#FF5500'>" + value
                                                + "</font>";
                                    }
                                }
                            }

                            // 过滤掉面积为0
                            if (!TextUtils.isEmpty(fs.key)
                                    && fs.key.equals("FangWuQingKuang")
                                    && value.equals("0.0㎡/null/null")) {
                                // 过滤掉
                            } else {
                                // The flag is read again for every row but only hides near_similar
                                // rows. Each other row gets a Result whose title is the spec key.
                                invisibleMultiStep = (String) fields.get("isInvisibleMultistep");
                                if (invisibleMultiStep != null
                                        && invisibleMultiStep.equals("1")
                                        && key.equals("near_similar")) {
                                } else {
                                    result = new Result(count, label, value);
                                    result.title = fs.key;
                                    v.add(result);
                                }
                            }
                        }
                    }
                }

                // 没有联系人行时补一行联系人
                if (!b_setContant) {
                    // The fallback contact row has code 4 and uses getPersonOrDefault, so it shows
                    // 示例网友 when person is empty.
                    if (shouldShowContact()) {
                        v.add(new Result(4, "联系人",
                                getPersonOrDefault("person")));
                    }
                }
            }
            // 相邻的类型为9的行只保留最后一个
            boolean needDeleteRow = false;
            // Walks backwards so that removals do not shift rows not yet visited. In each run of
            // adjacent code 9 rows, only the last row is kept. For example, codes [9, 9, 0, 9]
            // become [9, 0, 9], with the row at index 0 removed.
            for (i = v.size() - 1; i >= 0; i--) {
                result = (Result) v.get(i);
                if (result.code == 9) {
                    if (needDeleteRow) {
                        // 需要清掉
                        v.remove(i);
                    }
                    // 置为需要清除的标记位
                    needDeleteRow = true;
                } else {
                    needDeleteRow = false;
                }
            }
        }

        return v;
    }

    /**
     * Always returns five strings: title, price, person, phone, and the bracketed sub-category
     * name. Any failure while parsing or looking up the category, including a null along the call
     * chain, gives "" for the fifth entry.
     */
    public final Vector getSummaryFields() {
        Vector vector = new Vector();
        vector.add(getField("title"));
        vector.add(getField("price"));
        vector.add(getField("person"));
        vector.add(getField("phone"));
        try {
            int i = Integer.parseInt(getField("CategoryId"));
            int j = Integer.parseInt(getField("major_category"));
            vector.add("["
                    + DataCore.findCachedCategory(i).findSubItemById(j).getName()
                    + "]");
        } catch (Exception modEx) {
            vector.add("");
        }
        return vector;
    }

    /**
     * Returns null when id is empty. Otherwise CategoryId is first mapped through
     * DataCore.getCategoryValue. For example, id "123", major "1", a mapped category of 5 and city
     * "0" give "123_1_5_0".
     */
    public final String getUniqueKey(final Context context) {
        String key = null;
        final String id = getField("id");
        if (!TextUtils.isEmpty(id)) {
            final int serverCategoryId = ImageUrlUtils.parseInt(getField("CategoryId"), 0);
            final int categoryId = DataCore.getCategoryValue(serverCategoryId);
            final String majorCategory = getField("major_category");
            final String cityIndex = getField("city_index");
            key = id + "_" + majorCategory + "_" + categoryId + "_" + cityIndex;
        }
        return key;
    }

    /**
     * Parses a price list, a JSON array of {"name", "price"}, into LifeServiceItem entries; null
     * when the text is not such an array.
     */
    public static Vector parsePriceList(String text) {
        // Array entries that are not objects are skipped, so "[]" or an array of strings gives an
        // empty Vector rather than null.
        try {
            JSONArray array = new JSONArray(text);
            Vector list = new Vector(array.length());
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    LifeServiceItem entry = new LifeServiceItem();
                    entry.name = item.optString("name");
                    entry.price = item.optString("price");
                    list.add(entry);
                }
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same fallback as getPersonOrDefault("person").
     */
    public final String getPerson() {
        String person = getField("person");
        if (TextUtils.isEmpty(person)) {
            person = "示例网友";
        }
        return person;
    }

    /**
     * Gives "district-street" when both are present, either part alone when only one is present,
     * and "" when neither is.
     */
    public final String getDistrictStreet() {
        final StringBuilder district_street = new StringBuilder();
        final String district = getField("district_name");
        final String streetName = getField("street_name");
        if (!TextUtils.isEmpty(district)) {
            district_street.append(district);
            if (!TextUtils.isEmpty(streetName)) {
                district_street.append("-");
                district_street.append(streetName);
            }
        } else {
            if (!TextUtils.isEmpty(streetName)) {
                district_street.append(streetName);
            }
        }
        return district_street.toString();
    }

    /**
     * 多字段格式。
     */
    private String formatMultiField(final FieldSpec fs) {
        // Joins sub-field texts in one of two ways. Without fs.pattern, each non-empty text is
        // appended followed by fs.separator, or by a space after a leading begindate or enddate,
        // with 岁 after age_max. With fs.pattern, every sub-field, empty or not, fills the next {n}
        // argument, so the argument positions stay aligned with the subFields order.
        final StringBuilder buf = new StringBuilder();
        if (fs.type == 1) {
            final Vector subFields = fs.subFields;
            if (subFields != null && !subFields.isEmpty()) {
                final int size = subFields.size();
                final ArrayList format = new ArrayList();
                for (int i = 0; i < size; i++) {
                    String text = "";
                    final FieldSpec fs2 = (FieldSpec) subFields.elementAt(i);
                    if (fs2 != null) {
                        switch (fs2.type) {
                            case 0:
                                text = formatField(fs2);
                                break;
                            case 1:
                                text = formatMultiField(fs2);
                                break;
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                            case 9:
                            case 11:
                            case 13:
                            case 14:
                            case 15:
                            case 16:
                            case 17:
                            case 21:
                            case 31:
                                text = formatCell(fs2);
                                break;
                            default:
                                break;
                        }
                    }
                    if (!TextUtils.isEmpty(text)) {
                        if (TextUtils.isEmpty(fs.pattern)) {
                            buf.append(text);
                            if ("age_max".equals(fs2.key)) {
                                buf.append("岁");
                            }
                            if (i == 0
                                    && ("begindate".equals(fs2.key) || "enddate".equals(fs2.key))) {
                                buf.append(" ");
                            } else {
                                buf.append(fs.separator);
                            }
                        }
                    }
                    // A sub-field's own pattern wraps only non-empty text. For example, pattern
                    // "{0}室" with "3" gives "3室".
                    if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(fs2.pattern)) {
                        format.add(MessageFormat.format(fs2.pattern,
                                new Object[]{text}));
                    } else {
                        format.add(text);
                    }
                }
                if (!TextUtils.isEmpty(fs.pattern)) {
                    final String[] fieldArray = (String[]) format.toArray(new String[0]);
                    final String templText = MessageFormat.format(fs.pattern, (Object[]) fieldArray);
                    // Strips one leading '-' or '/' left behind when the first argument is empty.
                    // For example, pattern "{0}-{1}" with "" and "5年" gives "-5年", which becomes
                    // "5年".
                    Pattern p = Pattern.compile("^\\s*[\\-/]\\s*(.+)$");
                    Matcher m = p.matcher(templText);
                    if (m.matches()) {
                        buf.append(m.group(1));
                    } else {
                        buf.append(templText);
                    }
                }
            }
        }
        String result = buf.toString();
        // Drops one trailing separator, so "a,b," with separator "," ends as "a,b".
        if (!TextUtils.isEmpty(result) && result.endsWith(fs.separator)) {
            result = result.substring(0, result.length() - fs.separator.length());
        }
        return result;
    }

    /**
     * Formats an amount with a unit, switching to 万 from 10000 upwards. For example, ("15000",
     * "元") first gives "1.5万元", which is then shortened to "1.5万". ("20000", "万") gives "2万万",
     * which is rewritten to "2亿". ("3500", "元") stays "3500元". Empty text, "0", "null" or a value
     * that parses to 0 (such as "0.0") gives 面议. Unparsable text is shown as the amount followed
     * by the unit.
     */
    private static String formatWanAmount(String amount, final String unit) {
        // "#.#" keeps at most one decimal, so 12345 / 10000 = 1.2345 shows as 1.2.
        final DecimalFormat format = new DecimalFormat("#.#");
        final StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(amount) && !amount.equals("0")
                && !amount.equals("null")) {
            try {
                double value = Double.parseDouble(amount);
                if (value == 0) {
                    builder.append("面议");
                } else if (value >= 10000) {
                    amount = format.format(value / 10000);
                    builder.append(amount).append("万").append(unit);
                } else {
                    builder.append(amount).append(unit);
                }
                int pos = builder.indexOf("万万");
                if (pos >= 0) {
                    builder.replace(pos, pos + 2, "亿");
                }
                pos = builder.indexOf("万元");
                if (pos >= 0) {
                    builder.replace(pos, pos + 2, "万");
                }
            } catch (Exception ex) {
                builder.append(amount).append(unit);
            }
        } else {
            builder.append("面议");
        }
        return builder.toString();
    }

    /**
     * 将{ field, type, label, placeholder, replacement }格式化为cell文本。
     */
    public final String formatCell(final FieldSpec fs) {
        // Dispatches on fs.type; each case appends to builder, and unlisted types return "". Cases
        // that call formatField get placeholder replacement before the suffixes added here.
        final StringBuilder builder = new StringBuilder();
        switch (fs.type) {
            // 注意，每类处理结束若当前类的作用已完成应加break
            case 2:
                // A value x becomes " (x)", including the leading space; an empty value adds
                // nothing.
                String field = formatField(fs);
                if (!TextUtils.isEmpty(field)) {
                    builder.append(" (").append(field).append(")");
                }
                break;
            // Appends 层 to non-empty text, so "5" becomes "5层".
            case 3:
                field = formatField(fs);
                if (!TextUtils.isEmpty(field)) {
                    builder.append(field).append("层");
                }
                break;
            case 4: {
                String value = "";
                // age1 shows v followed by u only for a JSON value that has u and a v that is not
                // empty, "0" or null. Plain text yields "" here rather than 面议.
                if ("age1".equals(fs.key)) {
                    value = (String) fields.get(fs.key);
                    if (value == null || value.equals("null")) {
                        value = "";
                    }
                    if (value.length() > 0 && value.charAt(0) == '{') {
                        try {
                            JSONObject json = new JSONObject(value);
                            if (json.has("u")) {
                                String v = json.optString("v");
                                String u = json.optString("u");
                                if (!TextUtils.isEmpty(v) && !v.equals("0") && !v.toLowerCase().equals("null")) {
                                    builder.append(v).append(u);
                                }
                            }
                        } catch (JSONException e) {
                            // ignore
                        }
                    }
                    break;
                }
                value = (String) fields.get(fs.key);
                if (value != null && value.equals("null")) {
                    value = "";
                }
                // Missing, empty or "null" price text shows 面议.
                if (value == null || value.length() <= 0) {
                    builder.append("面议");
                    break;
                }
                // Plain text must be digits followed by 元. For example, "3500元" goes to
                // formatWanAmount("3500", "元") and gives "3500元", while "3500.5元" or "3500" shows
                // 面议.
                if (value.charAt(0) != '{') {
                    if (value.endsWith("元")) {
                        final String valuePostfix = "元";
                        String v = value.substring(0, value.length() - valuePostfix.length());
                        String u = valuePostfix;
                        if (!value.matches("^\\d+元$")) {
                            builder.append("面议");
                        } else {
                            builder.append(formatWanAmount(v, u));
                        }
                        break;
                    } else {
                        builder.append("面议");
                        break;
                    }
                }
                // JSON with u goes through formatWanAmount, so {"v":"12000","u":"元/月"} gives
                // "1.2万元/月" and then "1.2万/月". With only t, the t text is shown. Other objects
                // show 面议, and text that fails to parse adds nothing.
                try {
                    final JSONObject json = new JSONObject(value);
                    if (json.has("u")) {
                        String v = json.optString("v");
                        String u = json.optString("u");
                        builder.append(formatWanAmount(v, u));
                    } else if (json.has("t")) {
                        value = json.optString("t");
                        builder.append(value);
                    } else {
                        builder.append("面议");
                    }
                } catch (Exception ex) {
                    // 不处理
                }
            }
            break;
            case 5:
                field = formatField(fs);
                if (!TextUtils.isEmpty(field)) {
                    builder.append(fs.label).append(":").append(field);
                }
                break;
            // Treats the field as Unix seconds and multiplies by 1000 for milliseconds. show_time
            // is appended only when the field is empty or formats to empty. If parsing throws,
            // field keeps its raw text and nothing is appended.
            case 8: {
                field = formatField(fs);
                try {
                    if (!TextUtils.isEmpty(field)) {
                        field = CityHelper.formatTime(
                                Long.parseLong(field) * 1000, "yyyy-MM-dd HH:mm");
                        builder.append(field);
                    }
                } catch (Exception ex) {
                    // 不处理
                } finally {
                    if (TextUtils.isEmpty(field)) {
                        builder.append(getField("show_time"));
                    }
                }
            }
            break;
            // Shows the years elapsed since the stored year, clamped at 0, so a year at or after
            // the calendar's year gives "0年". Non-numeric text adds nothing.
            case 9:
                field = formatField(fs);
                try {
                    if (!TextUtils.isEmpty(field)) {
                        int data = Integer.parseInt(field);
                        data = calendar.get(calendar.YEAR) - data;
                        builder.append(data <= 0 ? 0 : data).append("年");
                    }
                } catch (Exception ex) {
                }
                break;
            // Same calculation as type 9, but prefixed with the label and a colon.
            case 10:
                field = formatField(fs);
                try {
                    if (!TextUtils.isEmpty(field)) {
                        int data = Integer.parseInt(field);
                        data = calendar.get(calendar.YEAR) - data;
                        builder.append(fs.label).append(":")
                                .append((data <= 0 ? 0 : data)).append("年");
                    }
                } catch (Exception ex) {
                }
                break;
            case 11:
                // 获取放盘人
                builder.append(getPersonOrDefault(fs.key));
                break;

            // Computes a unit price by dividing price.v by area.v. Both fields must be JSON with a
            // numeric v, otherwise nothing is shown. For example, 2000000 / 100 = 20000 is over
            // 10000 and gives "2万/㎡", while 800000 / 100 = 8000 gives "8000元/㎡".
            case 13:
                String howseUnitPrice = "";
                try {
                    JSONObject priceJson = new JSONObject(
                            (String) fields.get("price"));
                    double price = Double.parseDouble(priceJson.getString("v"));
                    JSONObject areaJson = new JSONObject(
                            (String) fields.get("area"));
                    double area = Double.parseDouble(areaJson.getString("v"));
                    // v/u 计算单价结果大于1w元/平 显示为万/平
                    if ((price / area) > 10000) {
                        // 保留两位小数
                        howseUnitPrice = new DecimalFormat("#.##").format(price
                                / area / 10000)
                                + "万/㎡";
                    } else {
                        howseUnitPrice = new DecimalFormat("#").format(price
                                / area)
                                + "元/㎡";
                    }
                    builder.append(howseUnitPrice);

                } catch (Exception e) {
                    builder.append("");
                }

                break;
            // Types 14 to 17 append a fixed unit to non-empty text: 万公里, L, 年 and 月 respectively.
            case 14:
                field = formatField(fs);
                if (!TextUtils.isEmpty(field)) {
                    builder.append(field).append("万公里");
                }
                break;
            case 15:
                field = formatField(fs);
                if (!TextUtils.isEmpty(field)) {
                    builder.append(field).append("L");
                }
                break;
            case 16:
                field = formatField(fs);
                if (!TextUtils.isEmpty(field)) {
                    builder.append(field).append("年");
                }
                break;
            case 17:
                field = formatField(fs);
                if (!TextUtils.isEmpty(field)) {
                    builder.append(field).append("月");
                }
                break;
            // Expects a JSON array of objects and joins their t values with commas, so
            // [{"t":"A"},{"t":"B"}] gives "A,B". On a parse failure the exception is printed and
            // whatever was appended so far is kept.
            case 21:
                field = this.formatField(fs);
                if (!TextUtils.isEmpty(field)) {
                    JSONArray jsonArray = null;
                    try {
                        jsonArray = new JSONArray(field);
                        if (jsonArray.length() > 0) {
                            for (int j = 0; j < jsonArray.length(); ++j) {
                                JSONObject jsonobj = jsonArray.getJSONObject(j);
                                jsonobj.optString("v");
                                String tString = jsonobj.optString("t");
                                if (!builder.toString().equals("")) {
                                    tString = "," + tString;
                                }
                                builder.append(tString);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Keeps the last two characters, so "abcd" gives "cd". Text of two characters or fewer
            // gives "".
            case 31:
                field = getField(fs.key);
                if (!TextUtils.isEmpty(field) && field.length() > 2) {
                    builder.append(field.substring(field.length() - 2,
                            field.length()));
                }
                break;
            // Falls back to post_at when the field is empty.
            case 7:
                field = getField(fs.key);
                if (TextUtils.isEmpty(field)) {
                    // 为空时用post_at
                    field = getField("post_at");
                }

                builder.append(field);
                break;

            default:
                break;
        }
        return builder.toString();
    }

    /**
     * 返回指定key，联系人如果为null则采用缺省值代替。
     */
    public final String getPersonOrDefault(final String key) {
        String value = getField(key);
        if (TextUtils.isEmpty(value)) {
            value = "示例网友";
        }
        return value;
    }

    /**
     * 缩略图地址，最多8个。
     */
    public final String[] getThumbImageUrls() {
        // getField never returns null, so an empty value gives an empty array. Otherwise the
        // comma-split list is cut to its first eight entries.
        String thumbs = getField("ThumbImageUrls");
        String[] thumbList;
        if (thumbs != null && thumbs.length() > 0) {
            thumbList = thumbs.split(",");
            if (thumbList != null && thumbList.length > 8) {
                String[] triads = new String[8];
                for (int i = 0; i < 8; i++) {
                    triads[i] = thumbList[i];
                }

                thumbList = triads;
            }
        } else {
            thumbList = new String[0];
        }
        return thumbList;
    }

    public final String getLatLng() {
        return getField("latlng");
    }

    /**
     * Returns 1 when any file in the directory has a name ending with the id, and 0 otherwise. The
     * match is by suffix only.
     */
    public final int isCachedIn(final Context context, final String dirKey) {
        final String key = this.getField("id");
        return PostData2.hasFileEndingWith(key, context, dirKey) ? 1 : 0;
    }

    /**
     * 删除相同puid的旧记录后写入浏览记录。
     */
    public final synchronized void saveBrowseHistory(final Context context,
                                                     final String dirKey) {
        // Deletes the first file whose name ends with this puid. If none matched and the directory
        // holds 30 or more files, it deletes the file that sorts first by path. cacheToDir names
        // files with a millisecond timestamp prefix, so among such names the first in order is the
        // oldest. The record is then written through cacheToDir into the browsehistory directory.
        final File[] files = context.getDir(dirKey, 0).listFiles();
        File temp = null;
        boolean isExist = false;
        final String old_puid = this.getField("puid");
        for (int i = 0; i < files.length; i++) {
            temp = files[i];
            if (temp.getName() != null && temp.getName().endsWith(old_puid)) {
                isExist = true;
                files[i].delete();
                break;
            }
        }

        // 浏览记录保留30条
        if (!isExist && files.length >= 30) {
            Arrays.sort(files);
            // 物理删除
            files[0].delete();
        }
        this.cacheToDir(context, "browsehistory");
    }

    /**
     * @return 解析失败时返回0
     */
    public final int getUserStatusCode() {
        final String field = getField("UserStatus");
        int statusCode = 0;
        if (!TextUtils.isEmpty(field)) {
            try {
                statusCode = Integer.valueOf(field);
            } catch (final NumberFormatException e) {
            }
        }
        return statusCode;
    }

    public final String[] getPhones() {
        final String phones = getField("phone");
        return phones != null && phones.length() > 0 ? phones.split(",")
                : new String[0];
    }

    /**
     * 将本对象缓存到文件系统
     *
     * @param context
     * @param dirKey
     *            路径Key
     */
    public final int saveToFile(final Context context, final String dirKey,
                                final String fileKey, final String fileName) {
        File file = null;
        int result = 0;
        // Returns 0 on success and 2 when writing throws, after deleting any file left behind. The
        // file goes into the fileKey subdirectory, which is created when missing.
        final String dirName = context.getDir(dirKey, 0).getAbsolutePath();
        try {
            final File dir = new File(dirName + File.separator + fileKey);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            file = new File(dir + File.separator + fileName);
            Analytics.writeObject(this, file.getAbsolutePath());
        } catch (Exception ex) {
            if (file != null && file.exists()) {
                file.delete();
            }
            result = 2;
        }
        return result;
    }

    /**
     * Scans the plain file names in the directory and stops at the first one that ends with the
     * suffix.
     */
    private static boolean hasFileEndingWith(final String fileNamePostfix,
                                             final Context context, final String dirKey) {
        boolean result = false;
        final String[] subFiles = context.getDir(dirKey, 0).list();
        int i = 0;
        final int count = subFiles.length;
        while (i < count) {
            if (subFiles[i].endsWith(fileNamePostfix)) {
                result = true;
                break;
            }
            i++;
        }
        return result;
    }

    /**
     * 将本对象缓存到文件系统
     *
     * @param context
     * @param dirKey
     * @return 0表示正常完成； 1表示已经缓存；2标识出错；
     */
    public final int cacheToDir(final Context context, final String dirKey) {
        // Files are named "<millis>_<puid>". The existence test uses the same puid suffix, so a
        // second call for the same puid returns 1 without writing.
        if (hasFileEndingWith(getField("puid"), context, dirKey)) {
            return 1;
        }

        /*
         * 取得收藏存储路径
         */
        final String dirName = context.getDir(dirKey, 0).getAbsolutePath();
        File file = null;
        final String fileName = System.currentTimeMillis() + "";
        try {
            file = new File(dirName + File.separator + fileName + "_"
                    + getField("puid"));
            Analytics.writeObject(this, file.getAbsolutePath());
            return 0;
        } catch (final Exception ex) {
            if (file != null && file.exists()) {
                file.delete();
            }
            return 2;
        }
    }

    /**
     * 删除收藏内容。
     */
    public final boolean removeCollected(final Context context) {
        // Deletes only the first file in collect whose name ends with the id, and returns true.
        // Returns false when no name matches or the matching file no longer exists.
        final String key = getField("id");
        for (final String fileName : context.getDir("collect", 0).list()) {
            if (fileName.endsWith(key)) {
                // 取得收藏存储路径
                final String dirName = context.getDir("collect", 0).getAbsolutePath();
                try {
                    final File file = new File(dirName + File.separator + fileName);
                    if (file.exists()) {
                        file.delete();
                        return true;
                    }
                } catch (final Exception ex) {
                    // 不处理
                }
            }
        }
        return false;
    }

    /**
     * 是否需要展示联系人。
     */
    public final boolean shouldShowContact() {
        // An unparsable CategoryId stays -1 and does not block the contact. Categories 2 and 3,
        // and an empty or "0" user_id, hide it.
        int categoryId = -1;
        try {
            categoryId = Integer.parseInt(getField("CategoryId"));
        } catch (Exception ex) {
            // 不处理
        }
        final String userId = getField("user_id");
        return categoryId != 2 && categoryId != 3
                && !TextUtils.isEmpty(userId) && !userId.equals("0");
    }

    public final String getUserId() {
        return getField("user_id");
    }

    public final int getUserType() {
        return ImageUrlUtils.parseInt(getField("user_type"), 0);
    }

    /**
     * 列表缩略图地址：thumb_img，相对路径先补上图片主机；没有时为空串。
     */
    public final String getThumbUrl(Context context) {
        String img = getField("thumb_img");
        if (TextUtils.isEmpty(img)) {
            return "";
        }
        if (!img.startsWith("http://") && !img.startsWith("https://")) {
            img = "http://image.example/" + img;
        }
        return ImageUrlUtils.getThumbUrl(img, PostData2.thumbWidth, PostData2.thumbHeight, true);
    }

    public final String getId() {
        return getField("id");
    }

    public final String getFindjobPuid() {
        return getField("findjob_puid");
    }

    public final String getUrl() {
        return getField("url");
    }

    /**
     * 获取PUID
     */
    public final String getPuid() {
        return getField("puid");
    }

    /**
     * 获取发布域
     */
    public final String getDomain() {
        return getField("domain");
    }

    public final String getUniqueId() {
        return getField("UniqueId");
    }

    /**
     * Same quotation test as type 30 in buildDetailRows; missing or invalid icons JSON gives
     * false.
     */
    public final boolean isQuotation() {
        try {
            String strIcons = (String) fields.get("icons");
            if (!TextUtils.isEmpty(strIcons)) {
                JSONObject jsonObject = new JSONObject(strIcons);
                int quotation = jsonObject.optInt("quotation", -1);
                return quotation == 1;
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 更新详情字段并写入缓存。
     */
    public final void updateInfo(final String strThumbUrls,
                                 final String strUserStatus, final String strViewTimes,
                                 final String description, final String avg_price) {
        // The first four fields are overwritten even with null, which getField later reads as "".
        // avg_price keeps its old value when the new one is empty or "null". CacheManager then
        // stores the updated object.
        fields.put("ThumbImageUrls", strThumbUrls);
        fields.put("UserStatus", strUserStatus);
        fields.put("view_times", strViewTimes);
        fields.put("description", description);
        if (avg_price != null && avg_price.length() > 0
                && !avg_price.equals("null")) {
            fields.put("avg_price", avg_price);
        }
        CacheManager.getInstance().save(this);
    }

    /**
     * Returns the live map itself, so changes made by callers go straight into this post.
     */
    @Override
    public final HashMap getFields() {
        return fields;
    }

    /** Extra parts of the detail page by kind: 4 share info, 5 operate card, 6 attribute rows. */
    private transient HashMap infos;

    /**
     * The map is created on first use. It is transient, so stored parts are gone after the object
     * is read back from a cache file. A second put for the same kind replaces the first.
     */
    public final void putInfo(int kind, Object info) {
        if (infos == null) {
            infos = new HashMap();
        }
        infos.put(Integer.valueOf(kind), info);
    }

    public final Object getInfo(int kind) {
        return infos == null ? null : infos.get(Integer.valueOf(kind));
    }

    /**
     * editFlag becomes 1 and stays 1; type 22 rows in buildDetailRows depend on it.
     */
    @Override
    public final void markEdited(final int flag) {
        editFlag = 1;
    }

    @Override
    public final String getCategoryName() {
        // For category 7 with major 1, 3 or 5, the xiaoqu field serves as the name; every other
        // post uses its title.
        int categoryId = getCategoryId();
        int majorCategory = getMajorCategory();
        if (categoryId == 7
                && (majorCategory == 3
                || majorCategory == 1 || majorCategory == 5)) {
            return getField("xiaoqu");
        }
        return getField("title");
    }

    @Override
    public final String getAddress() {
        // Uses the same category test as getCategoryName, choosing xiaoqu_address over address.
        int categoryId = getCategoryId();
        int majorCategory = getMajorCategory();
        if (categoryId == 7
                && (majorCategory == 3
                || majorCategory == 1
                || majorCategory == 5)) {
            return getField("xiaoqu_address");
        }
        return getField("address");
    }

    /**
     * Invalid ext JSON is logged and nothing is merged. Each key is stored through optString, so
     * nested objects are kept as JSON text that getField can flatten later.
     */
    private void mergeExtJson(String extString) {
        if (!TextUtils.isEmpty(extString)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(extString);
            } catch (JSONException e) {
                Logger.logMessage("example", e.getMessage());
                return;
            }
            Iterator iterator = jsonObject.keys();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    if (!TextUtils.isEmpty(key)) {
                        String value = jsonObject.optString(key);
                        fields.put(key, value);
                    }
                }
            }
        }
    }

    /**
     * Stores the value as given, including null, which getField reads back as "".
     */
    public final void setField(final String key, final String value) {
        fields.put(key, value);
    }
}
