/*
 * Renders simple list rows whose layout is fixed by the constructor mode and whose text comes from
 * the item's runtime type. The first switch picks or reuses a row and its ListViewHolder: modes 0
 * and 10 give a logo row with a subtitle, mode 6 the same logo row without one, modes 1 and 5 rows
 * with a right-hand count (5 adding an arrow), and modes 2 and 3 text-only rows. Binding then
 * handles FilterItem, Category, Choice, CityNode, CategoryInfo, FilterOption, String and, in mode
 * 6, HistoryItem. FilterItem icons come from resourceIds, and CategoryInfo arrows from selectedId.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.data.datamodel.CategoryInfo;
import com.oblalor.android.data.datamodel.FilterItem;
import com.oblalor.android.data.datamodel.FilterOption;
import com.oblalor.android.data.city.Choice;
import com.oblalor.android.data.city.CityNode;
import com.oblalor.android.history.HistoryItem;
import com.oblalor.android.lib.util.ImageUrlUtils;
import com.oblalor.android.lib.ui.ListAdapterBase;
import com.oblalor.android.secondhand.model.Category;

import java.util.Hashtable;

public final class TagListAdapter extends ListAdapterBase {

  // Category id -> icon drawable resource id (as a string)
  private static Hashtable resourceIds = new Hashtable();
  /**
   * CategoryInfo rows whose id equals this show their arrow; other rows hide it but keep its
   * space.
   */
  public int selectedId;
  private int mode;

  /**
   * No setter exists, so one adapter keeps one row style.
   */
  public TagListAdapter(Context context, int i) {
    super(context);
    mode = 0;
    mode = i;
  }

  @Override
  public final View getView(int i, View view, ViewGroup viewgroup) {
    LayoutInflater inflater = mInflater;
    View itemView;

    switch (mode) {
      case 0:
      case 10:
        {
          // A recycled row is kept only when its id equals this layout's resource id. Otherwise a
          // new row and holder are inflated against the parent without being attached to it.
          if (view != null && view.getId() == R.layout.item_list_logo_textview_icon) {
            itemView = view;
          } else {
            ListViewHolder listviewholder4 = new ListViewHolder(this);
            itemView = inflater.inflate(R.layout.item_list_logo_textview_icon, viewgroup, false);
            listviewholder4.icon = (ImageView) itemView.findViewById(R.id.ImageView01);
            listviewholder4.title = (TextView) itemView.findViewById(R.id.textview);
            listviewholder4.subtitle = (TextView) itemView.findViewById(R.id.textViewDescribe);
            itemView.setTag(listviewholder4);
          }
        }
        break;

      case 2: // '\002'
        {
          if (view != null && view.getId() == R.layout.item_list_text_icon) {
            itemView = view;
          } else {
            ListViewHolder listviewholder3 = new ListViewHolder(this);
            itemView = inflater.inflate(R.layout.item_list_text_icon, viewgroup, false);
            listviewholder3.title = (TextView) itemView.findViewById(R.id.textview);
            itemView.setTag(listviewholder3);
          }
        }
        break;

      case 1: // '\001'
        {
          if (view != null && view.getId() == R.layout.item_list_text_text_icon) {
            itemView = view;
          } else {
            ListViewHolder listviewholder2 = new ListViewHolder(this);
            itemView = inflater.inflate(R.layout.item_list_text_text_icon, viewgroup, false);
            listviewholder2.title = (TextView) itemView.findViewById(R.id.textview);
            listviewholder2.rightText = (TextView) itemView.findViewById(R.id.textviewright);
            itemView.setTag(listviewholder2);
          }
        }
        break;

      // Same layout as modes 0 and 10, but subtitle stays null.
      case 6: // '\006'
        {
          if (view != null && view.getId() == R.layout.item_list_logo_textview_icon) {
            itemView = view;
          } else {
            ListViewHolder listviewholder1 = new ListViewHolder(this);
            itemView = inflater.inflate(R.layout.item_list_logo_textview_icon, viewgroup, false);
            listviewholder1.icon = (ImageView) itemView.findViewById(R.id.ImageView01);
            listviewholder1.title = (TextView) itemView.findViewById(R.id.textview);
            itemView.setTag(listviewholder1);
          }
        }
        break;

      case 5: // '\005'
        {
          if (view != null && view.getId() == R.layout.item_list_text_greenbgtext) {
            itemView = view;
          } else {
            ListViewHolder listviewholder = new ListViewHolder(this);
            itemView = inflater.inflate(R.layout.item_list_text_greenbgtext, viewgroup, false);
            // Only mode 5 fills arrow, which is the view the CategoryInfo branch toggles.
            listviewholder.arrow = (ImageView) itemView.findViewById(R.id.little_icon);
            listviewholder.title = (TextView) itemView.findViewById(R.id.textview);
            listviewholder.rightText = (TextView) itemView.findViewById(R.id.textviewright);
            itemView.setTag(listviewholder);
          }
        }
        break;

      case 3: // '\003'
        if (view != null && view.getId() == R.layout.item_list_text_center) {
          itemView = view;
        } else {
          ListViewHolder listviewholder5 = new ListViewHolder(this);
          itemView = inflater.inflate(R.layout.item_list_text_center, viewgroup, false);
          listviewholder5.title = (TextView) itemView.findViewById(R.id.textview);
          itemView.setTag(listviewholder5);
        }
        break;
      default:
        // Other modes return convertView untouched. It must be non-null and tagged with a
        // ListViewHolder for the lines below.
        itemView = view;
        break;
    }
    // Binding needs title to be non-null, and each of the six layouts above sets it.
    ListViewHolder holder = (ListViewHolder) itemView.getTag();
    Object item = mContent.get(i);
    // Only in mode 6 is a history entry's title set here.
    if (mode == 6 && (item instanceof HistoryItem))
      holder.title.setText(((HistoryItem) item).title);
    if (item instanceof FilterItem) {
      FilterItem filteritem = (FilterItem) item;
      holder.title.setText(filteritem.getName());
      if (mode == 0 && holder.icon != null) {
        // From here i is reused as the drawable id, so the position is gone. The FilterItem id is
        // turned into a string key (id 14 looks up "14"), and a listed value, parsed with a
        // default of 0, replaces the default icon.
        i = R.drawable.icon_education_training;
        if (resourceIds.containsKey((new StringBuilder()).append(filteritem.getId()).toString()))
          i = ImageUrlUtils.parseInt((String) resourceIds.get((new StringBuilder()).append(filteritem.getId()).toString()), 0);
        holder.icon.setImageResource(i);
        holder.icon.setVisibility(View.VISIBLE);
        // Only mode 0 shows the description; mode 10 below sets the icon only.
        holder.subtitle.setText(filteritem.getDescription());
        holder.subtitle.setVisibility(View.VISIBLE);
      } else
      if (mode == 10 && holder.icon != null) {
        i = R.drawable.icon_education_training;
        if (resourceIds.containsKey((new StringBuilder()).append(filteritem.getId()).toString()))
          i = ImageUrlUtils.parseInt((String) resourceIds.get((new StringBuilder()).append(filteritem.getId()).toString()), 0);
        holder.icon.setImageResource(i);
        holder.icon.setVisibility(View.VISIBLE);
      }
    } else
    if (item instanceof Category) {
      Category category = (Category) item;
      holder.title.setText(category.getName());
    } else
    if (item instanceof Choice) {
      Choice choice = (Choice) item;
      holder.title.setText(choice.label);
    } else
    if (item instanceof CityNode) {
      CityNode citynode = (CityNode) item;
      holder.title.setText(citynode.name);
    } else
    if (item instanceof CategoryInfo) {
      CategoryInfo categoryinfo = (CategoryInfo) item;
      holder.title.setText(categoryinfo.getCateName());
      TextView textview;
      // 0 and 4 are View.VISIBLE and View.INVISIBLE, so unselected rows keep the arrow's space.
      if (selectedId == categoryinfo.getCategoryId())
        i = 0;
      else
        i = 4;
      if (holder.arrow != null)
        holder.arrow.setVisibility(i);
      if (mode == 1) {
        if (holder.rightText != null) {
          holder.rightText.setVisibility(View.VISIBLE);
          // For example, size 12 becomes an opening parenthesis, 12, the fixed suffix and a
          // closing parenthesis.
          holder.rightText.setText((new StringBuilder("(")).append(categoryinfo.getSize()).append("\u6761").append(")").toString());
        }
      } else if (mode == 5) {
        // Mode 5 uses rightText without a null check, relying on its layout always supplying that
        // view.
        textview = holder.rightText;
        holder.rightText.setVisibility(View.VISIBLE);
        // Same count and suffix, without parentheses.
        holder.rightText.setText(new StringBuilder(String.valueOf(categoryinfo.getSize())).append("\u6761").toString());
      }
    } else
    if (item instanceof FilterOption) {
      FilterOption filteroption = (FilterOption) item;
      holder.title.setText(filteroption.name);
    } else
    if (item instanceof String)
      holder.title.setText((CharSequence) item);
    return itemView;
  }

  static {
    resourceIds.put("7", "2130837954");
    resourceIds.put("6", "2130837946");
    resourceIds.put("2", "2130837953");
    resourceIds.put("3", "2130837969");
    resourceIds.put("14", "2130837978");
    resourceIds.put("1", "2130837970");
  }
}
