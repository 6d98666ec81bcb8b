/*
 * Keeps RSS-style subscriptions, their broadcast actions and their fetched items in the tables
 * served by SubscribeProvider, plus the helpers that schedule and describe them. Subscriptions
 * live in PostTable and are keyed by their timestamp, which also serves as the subscriber of their
 * items in RssUnreadCounter. Each new subscription claims an action record from ActionDao, marks
 * it used, and gives it back on deletion. New posts flow through saveNewItems into insertItem,
 * which caps each subscriber's stored items. The category list is cached in a static field shared
 * by all callers.
 */
package com.oblalor.android.rss.store;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.oblalor.android.DataCore;
import com.oblalor.android.data.datamodel.FilterItem;
import com.oblalor.android.data.datamodel.FilterOption;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.util.Analytics;
import com.oblalor.android.lib.util.FileUtils;
import com.oblalor.android.net.PostListRequest;
import com.oblalor.android.rss.control.ControlRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public final class SubscriptionManager
{
  /**
   * Top-level categories that subscriptions may use, filled in the static block. The order here is
   * the order loadCategories returns them in.
   */
  public static final int[] categoryIds;
  /**
   * Shared across all calls. It stays null until DataCore yields a non-empty category list, so an
   * empty result is retried on the next call.
   */
  private static Vector cachedCategories = null;
  /**
   * Sub category ids allowed under category 7; other categories accept any sub category.
   */
  public static final int[] subCategoryIds = { 1, 5, 3, 10 };

  static
  {
    int[] ids = new int[6];
    ids[0] = 2;
    ids[1] = 3;
    ids[2] = 14;
    ids[3] = 7;
    ids[4] = 6;
    ids[5] = 1;
    categoryIds = ids;
  }

  /**
   * Any listed category other than 7 returns true at once. Category 7 returns true only when
   * subCategoryId is in subCategoryIds. For example, (2, 99) gives true, (7, 5) gives true, (7, 2)
   * gives false, and (4, 1) gives false.
   */
  public static boolean isSupportedCategory(int categoryId, int subCategoryId)
  {
    boolean supported = false;
    for (int id : categoryIds)
    {
      if (id == categoryId)
      {
        // category 7 is only supported for some of its sub categories
        if (id == 7)
        {
          for (int subId : subCategoryIds)
          {
            if (subId == subCategoryId)
            {
              supported = true;
              break;
            }
          }
          continue;
        }
        return true;
      }
    }
    return supported;
  }

  /**
   * Builds the cache once, in categoryIds order, and skips ids that DataCore cannot find. Category
   * 7 gets its sub items cut down to those in subCategoryIds. setSubItems replaces the list on the
   * FilterItem object that DataCore.getSubCategory returned.
   */
  public static Vector loadCategories(Context context)
  {
    if (cachedCategories == null)
    {
      // The list DataCore reads (copied from the bundled asset on first use).
      {
        Vector allCategories = DataCore.getCategoryVersions();
        if ((allCategories != null) && (allCategories.size() > 0))
        {
          cachedCategories = new Vector();
          for (int i = 0; i < categoryIds.length; i++)
            if (categoryIds[i] != 7)
            {
              FilterItem category = DataCore.getSubCategory(allCategories, categoryIds[i]);
              if (category != null)
                cachedCategories.add(category);
            }
            else
            {
              FilterItem category = DataCore.getSubCategory(allCategories, 7);
              if (category != null)
              {
                Vector subCategories = new Vector();
                for (Object child : category.getSubItems())
                {
                  if ((child == null) || (!(child instanceof FilterItem)))
                    continue;
                  FilterItem subCategory = (FilterItem) child;
                  int id = subCategory.getId();
                  for (int subId : subCategoryIds)
                  {
                    if (subId != id)
                      continue;
                    subCategories.add(subCategory);
                    break;
                  }
                }
                category.setSubItems(subCategories);
                cachedCategories.add(category);
              }
            }
        }
      }
    }
    return cachedCategories;
  }

  /**
   * Returns null for an empty action and does nothing else. Otherwise it writes a record for the
   * action with used set to false, so insertSubscription can hand it out again.
   */
  private static Uri releaseAction(Context context, String action, boolean used)
  {
    Uri result;
    if (TextUtils.isEmpty(action))
    {
      result = null;
    }
    else
    {
      ActionRecord record = new ActionRecord();
      record.action = action;
      record.used = false;
      result = saveAction(context, record);
    }
    return result;
  }

  /**
   * Upserts an action record keyed by its action string. Every matching row is updated, and the
   * Uri of the last row that changed is returned. If no row matches, one is inserted and its Uri
   * is returned.
   */
  private static Uri saveAction(Context context, ActionRecord record)
  {
    Uri result;
    if (record == null)
    {
      result = null;
    }
    else
    {
      StringBuilder selection = new StringBuilder();
      selection.append("action").append(" = ");
      selection.append("?");
      String[] selectionArgs = { String.valueOf(record.action) };
      Cursor cursor = SubscribeProvider.getInstance().query(ActionDao.CONTENT_URI, new String[] { "_id", "action" }, selection.toString(), selectionArgs, null);
      if ((cursor != null) && (cursor.getCount() > 0))
      {
        int idIndex = cursor.getColumnIndex("_id");
        cursor.moveToFirst();
        result = null;
        while (!cursor.isAfterLast())
        {
          int id = cursor.getInt(idIndex);
          ContentValues values = ActionDao.toContentValues(record);
          Uri itemUri = ContentUris.withAppendedId(ActionDao.CONTENT_URI, id);
          if (SubscribeProvider.getInstance().update(itemUri, values, selection.toString(), selectionArgs) > 0)
            result = itemUri;
          values.clear();
          cursor.moveToNext();
        }
      }
      else if (record == null)
      {
        result = null;
      }
      else
      {
        String action = record.action;
        // Checks again for an existing row so that a concurrent insert does not produce a
        // duplicate action row.
        Cursor existing = SubscribeProvider.getInstance().query(ActionDao.CONTENT_URI, new String[] { "_id" }, "action = ?", new String[] { String.valueOf(action) }, null);
        ContentValues values;
        if (((existing == null) || (existing.getCount() <= 0)) && ((values = ActionDao.toContentValues(record)) != null))
          result = SubscribeProvider.getInstance().insert(ActionDao.CONTENT_URI, values);
        else
          result = null;
        if (existing != null)
          existing.close();
      }
      if (cursor != null)
        cursor.close();
    }
    return result;
  }

  /**
   * Returns null without writing when another subscription has the same describe() texts.
   * Otherwise it updates the rows whose identifier equals record.timestamp, or inserts the record
   * if none exists. With no stored subscriptions, the record goes straight to insertSubscription.
   */
  public static Uri saveSubscription(Context context, SubscribeRecord record)
  {
    Uri result;
    if (record == null)
    {
      result = null;
    }
    else
    {
      Vector subscriptions = PostTable.querySubscriptions((String) null);
      if ((subscriptions != null) && (subscriptions.size() > 0))
      {
        // an identical subscription already exists
        String[] texts = describe(record);
        for (int i = 0; i < subscriptions.size(); i++)
        {
          if (Arrays.equals(texts, describe((SubscribeRecord) subscriptions.get(i))))
            return null;
        }
        // The timestamp is the key linking PostTable rows and their items.
        String identifier = record.timestamp;
        Cursor cursor = SubscribeProvider.getInstance().query(PostTable.CONTENT_URI, new String[] { "_id" }, "identifier = ?", new String[] { String.valueOf(identifier) }, null);
        if ((cursor != null) && (cursor.getCount() > 0))
        {
          int idIndex = cursor.getColumnIndex("_id");
          cursor.moveToFirst();
          result = null;
          while (!cursor.isAfterLast())
          {
            int id = cursor.getInt(idIndex);
            Uri itemUri = ContentUris.withAppendedId(PostTable.CONTENT_URI, id);
            ContentValues values = PostTable.toContentValues(record);
            if (SubscribeProvider.getInstance().update(itemUri, values, null, null) > 0)
              result = itemUri;
            cursor.moveToNext();
          }
        }
        else
        {
          result = insertSubscription(context, record);
        }
        if (cursor != null)
          cursor.close();
        return result;
      }
      result = insertSubscription(context, record);
    }
    return result;
  }

  /**
   * Unlike saveSubscription, this never inserts. It returns null when no subscriptions exist at
   * all or no row carries this timestamp, and otherwise returns the Uri of the last updated row.
   */
  public static Uri updateSubscription(Context context, SubscribeRecord record)
  {
    Uri result;
    if (record == null)
    {
      result = null;
    }
    else
    {
      Vector subscriptions = PostTable.querySubscriptions((String) null);
      if ((subscriptions != null) && (subscriptions.size() > 0))
      {
        String identifier = record.timestamp;
        Cursor cursor = SubscribeProvider.getInstance().query(PostTable.CONTENT_URI, new String[] { "_id" }, "identifier = ?", new String[] { String.valueOf(identifier) }, null);
        if ((cursor != null) && (cursor.getCount() > 0))
        {
          int idIndex = cursor.getColumnIndex("_id");
          cursor.moveToFirst();
          result = null;
          while (!cursor.isAfterLast())
          {
            int id = cursor.getInt(idIndex);
            Uri itemUri = ContentUris.withAppendedId(PostTable.CONTENT_URI, id);
            ContentValues values = PostTable.toContentValues(record);
            if (SubscribeProvider.getInstance().update(itemUri, values, null, null) > 0)
              result = itemUri;
            cursor.moveToNext();
          }
        }
        else
        {
          result = null;
        }
        if (cursor != null)
          cursor.close();
      }
      else
      {
        result = null;
      }
    }
    return result;
  }

  /**
   * Inserts only if ActionDao.findAction(false) yields a record; without one it returns null and
   * nothing is written. The action string is copied into the record before the insert. The action
   * is marked used only after the insert succeeds, so a failed insert leaves it free.
   */
  private static Uri insertSubscription(Context context, SubscribeRecord record)
  {
    Uri result = null;
    ActionRecord action = ActionDao.findAction(false);
    if (action != null)
    {
      record.action = action.action;
      ContentValues values = PostTable.toContentValues(record);
      result = SubscribeProvider.getInstance().insert(PostTable.CONTENT_URI, values);
      if (result != null)
      {
        action.used = true;
        saveAction(context, action);
      }
    }
    return result;
  }

  /**
   * Returns null when no subscriptions are stored, and an empty list when all of them are
   * disabled.
   */
  public static ArrayList getEnabledSubscriptions(Context context)
  {
    Vector subscriptions = PostTable.querySubscriptions((String) null);
    ArrayList list;
    if ((subscriptions != null) && (!subscriptions.isEmpty()))
    {
      list = new ArrayList();
      for (SubscribeRecord record : (Vector<SubscribeRecord>) subscriptions)
      {
        if (record.enabled)
          list.add(record);
      }
    }
    else
    {
      list = null;
    }
    return list;
  }

  public static boolean deleteSubscription(Context context, SubscribeRecord record)
  {
    boolean deleted;
    if (record == null)
    {
      deleted = false;
    }
    else
    {
      String identifier = record.timestamp;
      String broadcastAction = record.action;
      // Both identifier and broadcastAction must match. Items and the action are only released
      // when a row was actually deleted.
      if (SubscribeProvider.getInstance().delete(PostTable.CONTENT_URI, "identifier = ? AND broadcastAction = ?", new String[] { String.valueOf(identifier), String.valueOf(broadcastAction) }) > 0)
      {
        deleteItemsOfSubscriber(record.timestamp);
        releaseAction(context, record.action, false);
        deleted = true;
      }
      else
      {
        deleted = false;
      }
    }
    return deleted;
  }

  /**
   * Returns the count of posts newly added to RssUnreadCounter. It returns 0 for a null uri, no
   * posts, or a subscription that is missing, disabled or has no timestamp. Posts are walked from
   * last to first. For example, three posts with valid puids, one already stored, give 2. All
   * three are still saved to file, because saveToFile runs whether or not the item was added.
   */
  public static int saveNewItems(Context context, Uri uri, Vector posts)
  {
    int count;
    if (uri == null)
    {
      count = 0;
    }
    else if ((posts != null) && (posts.size() != 0))
    {
      SubscribeRecord record = PostTable.getSubscription(uri);
      if ((record != null) && (!TextUtils.isEmpty(record.timestamp)) && (record.enabled))
      {
        count = 0;
        for (int i = posts.size() - 1; i >= 0; i--)
        {
          // the subscription was removed in the meantime
          if (!PostTable.exists(uri))
          {
            deleteItemsOfSubscriber(record.timestamp);
            return count;
          }
          PostData2 post = (PostData2) posts.get(i);
          if (post == null)
            continue;
          // Posts without a puid are skipped, since the puid names both the item and its stored
          // file.
          String puid = post.getField("puid");
          if ((puid == null) || (puid.length() <= 0))
            continue;
          RssItem item = new RssItem(puid, record.timestamp);
          item.isNew = true;
          item.isRead = false;
          item.isFavorite = false;
          boolean added;
          if (item == null)
          {
            added = false;
          }
          else
          {
            String identifier = item.identifier;
            // An existing row with this identifier means the post was stored before, so it is
            // neither inserted nor counted.
            Cursor cursor = SubscribeProvider.getInstance().query(RssUnreadCounter.CONTENT_URI, new String[] { "_id", "identifier" }, "identifier = ?", new String[] { String.valueOf(identifier) }, null);
            if ((cursor != null) && (cursor.getCount() > 0))
            {
              added = false;
            }
            else
            {
              insertItem(context, item);
              added = true;
            }
            if (cursor != null)
              cursor.close();
          }
          if (added)
            count++;
          post.saveToFile(context, "rss", record.timestamp, puid);
        }
        return count;
      }
      count = 0;
    }
    else
    {
      count = 0;
    }
    return count;
  }

  /**
   * Before inserting, it trims the subscriber's items ordered by buildOrder(1) down to the first
   * 100. Items at index 100 and later are deleted, along with their file under the private "rss"
   * directory, subscriber folder and puid. With 103 items, indices 100 to 102 go. Trimming happens
   * before the insert, so the total can reach 101. It returns null if the identifier is already
   * stored.
   */
  private static Uri insertItem(Context context, RssItem item)
  {
    int index = 100;
    Uri result;
    if (item == null)
    {
      result = null;
    }
    else
    {
      String subscriber = item.subscriber;
      if (!TextUtils.isEmpty(subscriber))
      {
        List items = RssUnreadCounter.getItems(context, subscriber, RssUnreadCounter.buildOrder(1).toString());
        // items past the first 100 are removed together with their files
        if ((items != null) && (items.size() > 0) && (items.size() > 100))
          for (; index < items.size(); index++)
          {
            RssItem oldItem = (RssItem) items.get(index);
            // The file is kept when the row deletion reports nothing deleted.
            if (!deleteItem(oldItem.identifier))
              continue;
            String fileName = oldItem.puid;
            String dir = context.getDir("rss", 0).getAbsolutePath();
            File file = new File(dir + File.separator + subscriber + File.separator + fileName);
            if (file.exists())
              file.delete();
          }
      }
      String identifier = item.identifier;
      Cursor cursor = SubscribeProvider.getInstance().query(RssUnreadCounter.CONTENT_URI, new String[] { "_id" }, "identifier = ?", new String[] { String.valueOf(identifier) }, null);
      if ((cursor != null) && (cursor.getCount() > 0))
        result = null;
      else
        result = SubscribeProvider.getInstance().insert(RssUnreadCounter.CONTENT_URI, RssUnreadCounter.toContentValues(item));
      if (cursor != null)
        cursor.close();
    }
    return result;
  }

  /**
   * Always uses order 1, the same order insertItem trims by.
   */
  public static List getSubscriptionItems(Context context, String subscriber, int type)
  {
    return TextUtils.isEmpty(subscriber) ? null : RssUnreadCounter.getItems(context, subscriber, RssUnreadCounter.buildOrder(1).toString());
  }

  /**
   * Turns the refresh of the subscription with this identifier on or off.
   */
  public static boolean setActive(String identifier, boolean enabled)
  {
    if (TextUtils.isEmpty(identifier))
      return false;
    ContentValues values = new ContentValues();
    values.put("enabled", Integer.valueOf(enabled ? 1 : 0));
    // Updates every row with this identifier and reports true if at least one changed.
    return SubscribeProvider.getInstance().update(PostTable.CONTENT_URI, values, "identifier = ?", new String[] { identifier }) > 0;
  }

  /**
   * Clears the isNew flag on every item of the subscriber and returns true when any row changed.
   */
  public static boolean markItemsRead(String subscriber, boolean read)
  {
    boolean updated;
    if (TextUtils.isEmpty(subscriber))
    {
      updated = false;
    }
    else
    {
      ContentValues values = new ContentValues();
      values.put("isNew", Integer.valueOf(0));
      updated = SubscribeProvider.getInstance().update(RssUnreadCounter.CONTENT_URI, values, "subscriber = ?", new String[] { subscriber }) > 0;
    }
    return updated;
  }

  /**
   * Updates all rows with the item's identifier, returning the last changed Uri. When no row
   * exists, it goes through insertItem, which also applies the 100-item cap.
   */
  public static Uri saveItem(Context context, RssItem item)
  {
    Uri result;
    if (item == null)
    {
      result = null;
    }
    else
    {
      SubscribeProvider provider = SubscribeProvider.getInstance();
      StringBuilder selection = new StringBuilder();
      selection.append("identifier").append(" = ");
      selection.append("?");
      String[] selectionArgs = { String.valueOf(item.identifier) };
      Cursor cursor = provider.query(RssUnreadCounter.CONTENT_URI, new String[] { "_id", "identifier" }, selection.toString(), selectionArgs, null);
      if ((cursor != null) && (cursor.getCount() > 0))
      {
        int idIndex = cursor.getColumnIndex("_id");
        cursor.moveToFirst();
        result = null;
        while (!cursor.isAfterLast())
        {
          int id = cursor.getInt(idIndex);
          ContentValues values = RssUnreadCounter.toContentValues(item);
          Uri itemUri = ContentUris.withAppendedId(RssUnreadCounter.CONTENT_URI, id);
          if (provider.update(itemUri, values, selection.toString(), selectionArgs) > 0)
            result = itemUri;
          values.clear();
          cursor.moveToNext();
        }
      }
      else
      {
        result = insertItem(context, item);
      }
      if (cursor != null)
        cursor.close();
    }
    return result;
  }

  /**
   * Empty subscriber returns false without touching the table.
   */
  private static boolean deleteItemsOfSubscriber(String subscriber)
  {
    return TextUtils.isEmpty(subscriber) ? false : SubscribeProvider.getInstance().delete(RssUnreadCounter.CONTENT_URI, "subscriber = ?", new String[] { subscriber }) > 0;
  }

  public static boolean deleteItem(String identifier)
  {
    return TextUtils.isEmpty(identifier) ? false : SubscribeProvider.getInstance().delete(RssUnreadCounter.CONTENT_URI, "identifier = ?", new String[] { identifier }) > 0;
  }

  public static void deleteStoredFile(Context context, String dirName, String fileName)
  {
    // getDir with mode 0 (MODE_PRIVATE) creates the app-private directory if it is missing. The
    // file is looked up directly inside it.
    String dir = context.getDir(dirName, 0).getAbsolutePath();
    File file = new File(dir + File.separator + fileName);
    if (file.exists())
    {
      try
      {
        FileUtils.deleteFile(file.getPath());
      }
      catch (Exception e)
      {
        // a failed deletion is ignored
      }
    }
  }

  /**
   * Milliseconds between refreshes: 3600000 (one hour) for a null uri, an unknown subscription or
   * a ttl of -1, otherwise the stored ttl.
   */
  public static long getInterval(Context context, Uri uri)
  {
    long interval;
    if (uri == null)
    {
      interval = 3600000L;
    }
    else
    {
      SubscribeRecord record = PostTable.getSubscription(uri);
      interval = (record != null) && (record.ttl.longValue() != -1L) ? record.ttl.longValue() : 3600000L;
    }
    return interval;
  }

  /**
   * start and end are milliseconds since local midnight, and equal values mean the whole day. An
   * end of 0 is read as 86400000, the end of the day. For example, start 79200000 (22:00) and end
   * 21600000 (06:00) wrap around midnight. At 23:00 (82800000) that is in range, and at 12:00
   * (43200000) it is out of range.
   */
  public static boolean isInTimeRange(long start, long end)
  {
    boolean inRange;
    if (start == end)
    {
      inRange = true;
    }
    else
    {
      Calendar calendar = Calendar.getInstance();
      // Calendar fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, so this yields
      // today's local midnight.
      calendar.set(11, 0);
      calendar.set(12, 0);
      calendar.set(13, 0);
      calendar.set(14, 0);
      long midnight = calendar.getTimeInMillis();
      long now = System.currentTimeMillis();
      if (end == 0L)
        end = 86400000L;
      long sinceMidnight = now - midnight;
      // a range with start after end wraps around midnight
      inRange = start < end ? (sinceMidnight >= start) && (sinceMidnight <= end) : (sinceMidnight >= start) || (sinceMidnight <= end);
    }
    return inRange;
  }

  /**
   * Maps the subscription's priority to the category, type to the sub category, url to the
   * keyword, and deserialized iconData to the filters. A filterType of 0 asks for 10 posts and any
   * other value asks for 50. It returns null when the request, its uri or the subscription is
   * missing.
   */
  public static String buildRequestUrl(Context context, ControlRequest request)
  {
    String url;
    if ((request != null) && (request.uri != null))
    {
      SubscribeRecord record = PostTable.getSubscription(request.uri);
      if (record == null)
      {
        url = null;
      }
      else
      {
        PostListRequest postRequest = new PostListRequest();
        postRequest.categoryId = record.priority;
        postRequest.subCategoryId = record.type;
        postRequest.keyword = record.url;
        postRequest.filters = (HashMap) Analytics.deserialize(record.iconData);
        postRequest.pageSize = request.filterType == 0 ? 10 : 50;
        url = postRequest.build();
      }
    }
    else
    {
      url = null;
    }
    return url;
  }

  /**
   * Produces three display texts: title, conditions and schedule. saveSubscription also compares
   * them to spot duplicates. Unset texts stay "", and texts[1] is only filled when iconData
   * deserializes to a map.
   */
  public static String[] describe(SubscribeRecord record)
  {
    String[] texts = new String[3];
    for (int i = 0; i < texts.length; i++)
      texts[i] = "";
    if (record != null)
    {
      texts[0] = record.title;
      String subTitle = record.subtitle;
      if ((subTitle != null) && (subTitle.length() > 0))
        texts[0] = texts[0] + " - " + subTitle;
      // Description and label are joined with "_". An empty description with label "B" gives "_B".
      String conditions = new StringBuilder().append(TextUtils.isEmpty(record.description) ? "" : record.description)
          .append(TextUtils.isEmpty(record.label) ? "" : "_" + record.label).toString();
      HashMap filters = (HashMap) Analytics.deserialize(record.iconData);
      if (filters != null)
      {
        for (String key : (Set<String>) filters.keySet())
        {
          // District and street filters never appear in the text, and neither do options without a
          // name or with value "-1".
          if ((key == null) || (key.equals("district_id")) || (key.equals("street_id")))
            continue;
          FilterOption option = (FilterOption) filters.get(key);
          if ((option == null) || (option.name == null) || (option.name.length() <= 0) || (option.value == null) || (option.value.equals("-1")))
            continue;
          if ((conditions != null) && (conditions.length() > 0))
          {
            conditions = conditions + "_" + option.name;
            continue;
          }
          conditions = option.name;
        }
        // Conditions come before a non-blank keyword. For example, description "A", label "B", one
        // option "C" and keyword "k" give "A_B_C_k". A blank keyword leaves just the conditions.
        String keyword = record.url;
        if ((keyword != null) && (keyword.trim().length() > 0))
        {
          if ((conditions != null) && (conditions.length() > 0))
            keyword = conditions + "_" + keyword;
        }
        else
        {
          keyword = conditions;
        }
        texts[1] = keyword;
      }
      // Start and end both 0 show the full day, 00:00 to 24:00. Otherwise each time is divided by
      // 3600000 to index hourSlots, so a startTime of 28800000 shows "08:00".
      if ((record.startTime.longValue() == 0L) && (record.endTime.longValue() == 0L))
        texts[2] = (hourSlots[0] + " - " + hourSlots[24] + "  每隔" + formatInterval(record.ttl.longValue()) + "提醒");
      else
        texts[2] = (hourSlots[((int) (record.startTime / 3600000L))] + " - " + hourSlots[((int) (record.endTime / 3600000L))] + "  每隔" + formatInterval(record.ttl.longValue()) + "提醒");
    }
    return texts;
  }

  /**
   * Whole hours are shown when the interval is at least one hour, truncating any remainder.
   * 5400000 gives 1 hour and 1800000 gives 30 minutes, each followed by its unit text.
   */
  private static String formatInterval(long interval)
  {
    int hours = (int) (interval / 3600000L);
    return hours > 0 ? hours + "小时" : interval / 60L / 1000L + "分钟";
  }

  /**
   * Has 25 entries, so index 24 ("24:00") can mark the end of a full day.
   */
  public static final String[] hourSlots = {
    "00:00", "01:00", "02:00", "03:00", "04:00", "05:00", "06:00", "07:00", "08:00", "09:00", "10:00", "11:00", "12:00", "13:00", "14:00", "15:00", "16:00", "17:00", "18:00", "19:00", 
    "20:00", "21:00", "22:00", "23:00", "24:00"
  };
}
