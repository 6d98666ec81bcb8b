/*
 * Binds CarTypeItem rows for a pinned-section list, using the car_type_list_item layout and
 * ViewHolder recycling. For any list type other than 3, it asks the section indexer whether the
 * row starts a section and shows the section title only there, with the Hot section under a fixed
 * heading. List type 3 hides headers and the arrow and centres the name. setMySectionIndexer must
 * be called before rows are drawn for any list type other than 3.
 */
package com.oblalor.android.publish.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.lib.ui.ListAdapterBase;
import com.oblalor.android.pinned.PinnedSectionIndexer;
import com.oblalor.android.publish.model.CarTypeItem;

public class OptionSecondhandCarListAdapter extends ListAdapterBase {

    private PinnedSectionIndexer mMySectionIndexer;

    // 列表是否带有头部视图
    private boolean mHasHeaderView = false;

    private boolean mShowExpandIcon = true;
    
    /**
     * Set only by the two-argument constructor; the one-argument constructor leaves it 0, which
     * takes the sectioned path.
     */
    private int mListType;

    public OptionSecondhandCarListAdapter(Context context) {
        super(context);
    }
    
    public OptionSecondhandCarListAdapter(Context context, int listType) {
    	super(context);
    	mListType = listType;
    }

    public void setMySectionIndexer(PinnedSectionIndexer sectionIndexer) {
        mMySectionIndexer = sectionIndexer;
    }

    public void setHasHeaderView(boolean hasHeaderView) {
        this.mHasHeaderView = hasHeaderView;
    }

    public void setShowExpandIcon(boolean isAlive) {
        mShowExpandIcon = isAlive;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CarTypeItem item = null;
        if (mContent != null) {
            Object obj = mContent.elementAt(position);
            if (obj != null && obj instanceof CarTypeItem) {
                item = (CarTypeItem)obj;
            }
        }
        if (item != null) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.car_type_list_item, null);
                ViewHolder holder = new ViewHolder();
                holder.spellNameLinearLayout = (LinearLayout)convertView.findViewById(R.id.spell_name_layout);
                holder.spellTextView = (TextView)convertView.findViewById(R.id.spell_text);
                holder.nameTextView = (TextView)convertView.findViewById(R.id.name_text);
                holder.rightArrow = (ImageView)convertView.findViewById(R.id.right_arrow);
                holder.lineImageView = (ImageView)convertView.findViewById(R.id.line_image);
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder)convertView.getTag();

            // 品牌车型拼音索引显示
            if (mListType != 3) {
                // The position passed to the indexer is shifted by one when a header view precedes
                // the rows; example: adapter row 0 is looked up as position 1.
                if (mHasHeaderView) {
                    position++;
                }
                int section = mMySectionIndexer.getSectionForPosition(position);
                // Only the first position of a section shows its header. Every other branch sets
                // GONE explicitly because a recycled row may still show an earlier header.
                if (mMySectionIndexer.getPositionForSection(section) == position) {
                    if (item.sectionTitle != null) {
                        if (item.sectionTitle.equals("Hot")) {
                            holder.spellTextView.setText("热门品牌");
                        } else {
                            holder.spellTextView.setText(item.sectionTitle);
                        }
                        holder.spellNameLinearLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.spellNameLinearLayout.setVisibility(View.GONE);
                    }
                } else {
                    holder.spellNameLinearLayout.setVisibility(View.GONE);
                }
            } else {
                holder.spellNameLinearLayout.setVisibility(View.GONE);
            }

            holder.nameTextView.setText(item.name);
            if (mListType == 3) {
                holder.rightArrow.setVisibility(View.GONE);
                holder.nameTextView.setGravity(Gravity.CENTER_HORIZONTAL);
            } else {
                // The line image is set in both directions because recycled views keep their
                // previous visibility.
                if (!item.showLine) {
                    holder.lineImageView.setVisibility(View.GONE);
                } else {
                    holder.lineImageView.setVisibility(View.VISIBLE);
                }
            }

            // 按需隐藏向右展开箭头
            if (!mShowExpandIcon) {
                // The arrow is only ever hidden in this adapter, never made visible again, so a
                // recycled row keeps whatever the layout or an earlier bind left.
                holder.rightArrow.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

}
