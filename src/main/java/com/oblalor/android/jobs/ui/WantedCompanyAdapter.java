/*
 * Lists companies from PostData2 records. Each row shows the name, a verification badge, an agency
 * badge, a credibility star rating and a download time. setItems replaces the content and
 * appendItems extends it; if the current list starts with a String element, appendItems first
 * drops everything, so a leading string entry gives way to real records. Elements that are not
 * PostData2 get a plain TextView of their string form when no convertView is supplied.
 */
package com.oblalor.android.jobs.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.data.post.FieldSpec;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.util.Analytics;
import com.oblalor.android.lib.util.ImageUrlUtils;
import com.oblalor.android.lib.ui.ListAdapterBase;

import java.util.Vector;

//厂商列表adapter
public final class WantedCompanyAdapter extends ListAdapterBase implements View.OnClickListener{
    public WantedCompanyAdapter(Context context) {
        super(context);

    }

    /**
     * Returns null, not an empty vector, when there is no content. Every non-null element is cast
     * to PostData2, so a String element would throw ClassCastException.
     */
    public final Vector getItems() {
        if (mContent != null && !mContent.isEmpty()) {
            int size = getCount();
            Vector localVector = new Vector<PostData2>(size);
            for (int i = 0; i < size; i++) {
                Object o = mContent.elementAt(i);
                if (o != null)
                    localVector.add((PostData2) o);
            }
            // Trimming drops the capacity left over when null elements were skipped.
            localVector.trimToSize();
            return localVector;
        }
        return null;
    }

    /**
     * A null or empty vector is ignored, so the current rows remain.
     */
    public final void setItems(Vector content) {
        if (content != null && content.size() > 0) {
            this.mContent = content;
            notifyDataSetChanged();
        }
    }

    public final void appendItems(Vector content) {
        if (content != null && content.size() > 0) {
            if (mContent == null) {
                mContent = new Vector();
            } else if (mContent.size() > 0) {
                Object firstObject = mContent.get(0);
                if (firstObject instanceof String) {
                    mContent.removeAllElements();
                }
            }
            // New items are appended in their given order, and the list is notified once after all
            // of them are added.
            for (int i = 0; i < content.size(); i++) {
                mContent.add(content.get(i));
            }
            notifyDataSetChanged();
        }

    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        Object object = mContent.get(position);
        if (object instanceof PostData2) {
            // A recycled view is reused only when its id matches the company row id. Otherwise a
            // new row is inflated against the parent without attaching it, and its holder is
            // stored as the tag.
            if (rowView == null
                    || rowView.getId() != R.id.jobs_wanted_company_list_item) {
                rowView = mInflater.inflate(
                        R.layout.jobs_item_wanted_job_list, parent, false);
                WantedCompanyViewHolder holder = new WantedCompanyViewHolder(
                        this);
                holder.companyName = (TextView) rowView
                        .findViewById(R.id.item_company_name);
                holder.confirmationImage = (ImageView) rowView
                        .findViewById(R.id.item_confirmation_image);
                holder.agencyImage = (ImageView) rowView
                        .findViewById(R.id.item_agency_image);
                holder.star = (RatingBar) rowView.findViewById(R.id.item_star);
                holder.downloadTime = (TextView) rowView
                        .findViewById(R.id.item_download_time);
                rowView.setTag(holder);
            }
            PostData2 postData = (PostData2) object;
            WantedCompanyViewHolder holder = (WantedCompanyViewHolder) rowView.getTag();
            "QZ".concat(String.valueOf(postData.getField("company_id")));
            String companyName = postData.getField("CompanyNameText");
            // The literal text "null" is treated as missing, so such a record shows an empty name.
            if (companyName != null && companyName.length() > 0
                    && !companyName.equals("null")) {
                holder.companyName.setText(companyName);// 厂商名称
            } else {
                holder.companyName.setText("");
            }
            // A flag of 1 shows the badge; any other value hides it. The agency flag below follows
            // the same rule.
            int verify = Analytics.getRealVerifyFlag(postData.getFields());// 真实验证
            if (verify == 1) {
                holder.confirmationImage.setVisibility(View.VISIBLE);
            } else {
                holder.confirmationImage.setVisibility(View.GONE);
            }

            // 中介标
            int gunrantee = Analytics.getAgencyFlag(postData.getFields());
            if (gunrantee == 1) {
                holder.agencyImage.setVisibility(View.VISIBLE);
            } else {
                holder.agencyImage.setVisibility(View.GONE);
            }
            // The credibility value falls back to 0 when it cannot be parsed. The same number sets
            // both the star count and the rating, so "3" draws three filled stars.
            int num = ImageUrlUtils.parseInt(postData.getField("credibility"), 0);
            holder.star.setNumStars(num);
            holder.star.setRating(num);

            // The download time is formatted by PostData2.formatCell using this spec. It is shown
            // only when the result is non-empty and not the literal "null"; otherwise the view is
            // hidden.
            FieldSpec fieldSpec = new FieldSpec();
            fieldSpec.key = "downloadTime";
            fieldSpec.type = 8;
            String download_time = postData.formatCell(fieldSpec);
            if (download_time != null && download_time.length() > 0
                    && !download_time.equals("null")) {
                holder.downloadTime.setText(download_time);
                holder.downloadTime.setVisibility(View.VISIBLE);
            } else {
                holder.downloadTime.setVisibility(View.GONE);
            }

        }
        // rowView is null here only when the element is not PostData2 and no convertView was
        // passed; the element's string form is then shown.
        if (rowView == null) {
            TextView placeholder = new TextView(parent.getContext());
            placeholder.setText(String.valueOf(object));
            rowView = placeholder;
        }
        return rowView;
    }

    @Override
    public void onClick(View v) {

    }
}
