/*
 * Renders option-list rows from the inherited mContent vector, using only
 * OptionDataSecondhandCarListItem elements, and keeps each inflated row's child views in a
 * ViewHolder stored as the view tag. For list types other than 3, it asks the section indexer
 * whether a row starts a section and, if so, shows a header with the item's spell text. Type 3
 * hides the header and arrow and centers the name. When the type is not 3, setMySectionIndexer
 * must be called before rows are drawn, because getView uses the indexer without a null check.
 */
package com.oblalor.android.template.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.lib.ui.ListAdapterBase;
import com.oblalor.android.pinned.SectionListener;
import com.oblalor.android.template.data.OptionDataSecondhandCarListItem;

public class OptionSecondhandCarListAdapter extends ListAdapterBase {
    private SectionListener mMySectionIndexer;
    /**
     * When true, each position is moved up by one before the indexer lookup, because the indexer
     * counts a header row ahead of adapter row 0.
     */
    private boolean mHasHeaderView = false;
    private boolean mShowExpandIcon = true;
    /**
     * The one-argument constructor leaves this at 0; only the value 3 changes how rows are
     * rendered.
     */
    private int mListType;

    public OptionSecondhandCarListAdapter(Context context) {
        super(context);
    }

    public OptionSecondhandCarListAdapter(Context context, int listType) {
        super(context);
        mListType = listType;
    }

    public void setMySectionIndexer(SectionListener indexer) {
        this.mMySectionIndexer = indexer;
    }

    public void setHasHeaderView(boolean hasHeaderView){
        mHasHeaderView = hasHeaderView;
    }
    
    public void setShowExpandIcon(boolean showExpandIcon){
        mShowExpandIcon = showExpandIcon;
    }
    

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        View result = convertView;
        OptionDataSecondhandCarListItem data = null;
        Object obj;
        if (mContent != null && (obj = mContent.elementAt(position)) != null && obj instanceof OptionDataSecondhandCarListItem) {
            data = (OptionDataSecondhandCarListItem)obj;
        }

        // A missing element or an element of another type returns the recycled view unchanged,
        // which may be null.
        if (data == null) {
            return result;
        }
        
        // Only fresh inflations build a holder; recycled rows from this adapter already carry one
        // in their tag.
        if (null == result) {
            result = mInflater.inflate(R.layout.ganjilife_secondhandcar_option_item_name, null);
            ViewHolder holder = new ViewHolder();
            holder.spellNameLinearLayout = (((LinearLayout)result.findViewById(R.id.item_option_spell_name)));
            holder.spellTextView = ((TextView) result.findViewById(R.id.item_spell_name));
            holder.nameTextView = ((TextView) result.findViewById(R.id.option_item_name));
            holder.rightArrow = (ImageView)result.findViewById(R.id.option_item_right_arrow);
            holder.lineImageView = (ImageView)result.findViewById(R.id.option_item_divider_line);

            result.setTag(holder);
        }

        ViewHolder holder = (ViewHolder)result.getTag();

        // 若是类型选择，不显示标头
        if(mListType!=3){
            if (mHasHeaderView) {
                // For example, with a header present, adapter row 0 is looked up as indexer
                // position 1.
                position++;
            }
            int section = mMySectionIndexer.getSectionForPosition(position);

            // The header appears only on the row whose position is where its section begins, so
            // each section shows it once.
            if (mMySectionIndexer.getPositionForSection(section) == position) {
                if (data.mSpell != null) {
                    // The "Hot" spell value is shown as a fixed label rather than as its own text.
                    if (data.mSpell.equals("Hot")) {
                        holder.spellTextView.setText("热门品牌");
                    } else {
                        holder.spellTextView.setText(data.mSpell); 
                    }
                    holder.spellNameLinearLayout.setVisibility(View.VISIBLE);
                } else {
                    // Visibility is set on every path because a recycled row may still show a
                    // header from its earlier item.
                    holder.spellNameLinearLayout.setVisibility(View.GONE);
                }
            } else {
                holder.spellNameLinearLayout.setVisibility(View.GONE);
            }
        }else{
            holder.spellNameLinearLayout.setVisibility(View.GONE);
        }
        
        holder.nameTextView.setText(data.mName);
        if(mListType ==3){
            holder.rightArrow.setVisibility(View.GONE);
            holder.nameTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        }else{
            // Both branches set the divider so a recycled row never keeps the previous item's
            // state; for type 3 the divider is left as it was.
            if(!data.isShowDividerLine){
                holder.lineImageView.setVisibility(View.GONE);
            }else{
                holder.lineImageView.setVisibility(View.VISIBLE);
            }
        }
         
        // This check runs after the type branch, so turning expand icons off hides the arrow for
        // every list type.
        if(!mShowExpandIcon){
            holder.rightArrow.setVisibility(View.GONE); 
        }
        return result;
    }
}
