/*
 * Feeds the collect screen's list from a Vector holding either PostData2 posts or String message
 * rows. Each kind is bound to its own layout through a PostItemViewHolder kept in the view's tag.
 * setContent replaces the list and appendContent extends it, dropping a leading message row. Each
 * post row's remove button carries its index as a string tag, and RemoveClickListener routes
 * clicks either to the DeliverFragment set by setListener or to this adapter's onClick, which asks
 * the JobsCollectActivity to remove the row.
 */
package com.oblalor.android.jobs.ui;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.oblalor.android.DataCore;
import com.oblalor.android.broker.R;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.jobs.control.JobsCollectActivity;
import com.oblalor.android.jobs.detail.DeliverFragment;
import com.oblalor.android.lib.a.GeoPoint2;
import com.oblalor.android.lib.util.Analytics;
import com.oblalor.android.lib.util.ImageUrlUtils;
import com.oblalor.android.lib.ui.ListAdapterBase;

import java.util.Vector;

public final class JobsCollectAdapter extends ListAdapterBase implements View.OnClickListener {
    /**
     * When null, RemoveClickListener falls back to this adapter's onClick.
     */
    DeliverFragment itemListener;

    /**
     * Private with no setter, so it stays false and getView takes the district branch rather than
     * the distance branch.
     */
    private boolean showDistance = false;
    /**
     * Target of onClick's removeItem call. Only the JobsCollectActivity constructor sets it.
     */
    private JobsCollectActivity activity;

    public JobsCollectAdapter(Context aContext) {
        super(aContext);
    }

	public JobsCollectAdapter(JobsCollectActivity context) {
		super(context);
        activity = context;
	}

	public final void setListener(DeliverFragment listener) {
	    itemListener = listener;
	}

	/**
	 * Null or empty input is ignored, so this cannot clear the list. Non-empty input replaces
	 * mContent by reference and redraws.
	 */
	public final void setContent(Vector aContent) {
		if (aContent == null || aContent.size() <= 0) {
			return;
		}
		mContent = aContent;
		notifyDataSetChanged();
	}

	public final void appendContent(Vector aContent) {
		if (aContent == null || aContent.size() <= 0) {
			return;
		}
		// A String first element marks a message row, and the whole list is cleared before
		// appending. For example, ["msg"] plus 3 posts yields just the 3 posts.
		if (mContent == null) {
			mContent = new Vector();
		} else if (mContent.size() > 0 && mContent.get(0) instanceof String) {
			// 移除开头的文字条目
			mContent.removeAllElements();
		}
		for (int i = 0; i < aContent.size(); i++) {
			mContent.add(aContent.get(i));
		}
		notifyDataSetChanged();
	}

    @Override
	public final View getView(int index, View recycledView, ViewGroup parent) {
		View view = recycledView;
		Object item = mContent.get(index);
		// 普通条目
		if (item instanceof PostData2) {
			// TODO 状态判断写成常量
			if (recycledView != null && recycledView.getId() == R.id.jobs_list_item) {
				view = recycledView;
			} else {
				view = mInflater.inflate(R.layout.jobs_item_post_list, parent, false);
				PostItemViewHolder vh = new PostItemViewHolder(this);
				vh.titleText = (TextView) view.findViewById(R.id.item_title_text_view);
				vh.zhongJieImage = (ImageView) view.findViewById(R.id.item_zhong_jie_image_view);
				vh.dingImage = (ImageView) view.findViewById(R.id.item_ding_image_view);
				vh.timeText = (TextView) view.findViewById(R.id.item_time_text_view);
				vh.nearImage = (ImageView) view.findViewById(R.id.item_near_image_view);
				vh.areaText = (TextView) view.findViewById(R.id.item_area_text_view);
				vh.wageText = (TextView) view.findViewById(R.id.item_wage_text_view);
				vh.descriptionKey = (TextView) view.findViewById(R.id.item_description_key);
				vh.needNumText = (TextView) view.findViewById(R.id.item_need_num);
				vh.workYearsText = (TextView) view.findViewById(R.id.item_work_years);
				vh.degreeText = (TextView) view.findViewById(R.id.item_degree);
				vh.companyNameLayout = view.findViewById(R.id.company_name_layout);
				vh.validateImage = (ImageView) view.findViewById(R.id.item_validate_image_view);
				vh.companyNameText = (TextView) view.findViewById(R.id.item_company_name);
				vh.starRating = (RatingBar) view.findViewById(R.id.item_star);
                vh.removeLayout = (LinearLayout) view.findViewById(R.id.remove_ll);
				view.setTag(vh);
			}

			PostData2 postData = (PostData2) item;
			PostItemViewHolder holder = (PostItemViewHolder) view.getTag();
			// errorStatus drives every section below. A value of 0, which is also the result of a
			// missing or unparsable field, shows a normal post. Any other number, such as 1, hides
			// the flag icons, clears time, area and wage, shows the expired notice and hides the
			// company row.
			int postStatus = ImageUrlUtils.parseInt(postData.getField("errorStatus"), 0);
			// 标题
			String title = postData.getField("title");
			if (title != null && title.length() > 0 && !title.equals("null")) {
				holder.titleText.setText(title);
			}

            // The tag is reset on every bind because a recycled view may have held another
            // position, and the click handlers parse it back to an index.
            holder.removeLayout.setOnClickListener(new RemoveClickListener(this));
            holder.removeLayout.setTag("" + index);
            if (mIsEditable) {
                holder.removeLayout.setVisibility(View.VISIBLE);
            } else {
                holder.removeLayout.setVisibility(View.GONE);
            }

			if (postStatus == 0) {
				// 中介
                if (Analytics.getAgentFlag(postData.getFields()) == 1) {
                    holder.zhongJieImage.setVisibility(View.VISIBLE);
                } else {
                    holder.zhongJieImage.setVisibility(View.GONE);
                }
                // 顶
                if (Analytics.getTopFlag(postData.getFields()) == 1) {
                    holder.dingImage.setVisibility(View.VISIBLE);
                } else {
                    holder.dingImage.setVisibility(View.GONE);
                }
			} else {
			    holder.zhongJieImage.setVisibility(View.GONE);
			    holder.dingImage.setVisibility(View.GONE);
			}

			if (postStatus == 0) {
				// 更新时间
				String timeText = postData.getField("PostAtText");
				if (timeText != null && timeText.length() > 0 && !timeText.equals("null")) {
					holder.timeText.setText(timeText);
					holder.timeText.setVisibility(View.VISIBLE);
				} else {
					holder.timeText.setVisibility(View.GONE);
				}

                // Both branches set nearImage and areaText so that a recycled row does not keep
                // them from an earlier binding.
                if (showDistance) {
                    // 距离
                    String distText = getDistanceText(postData);
                    if (distText != null && distText.length() > 0) {
                        holder.nearImage.setVisibility(View.VISIBLE);
                    } else {
                        holder.nearImage.setVisibility(View.GONE);
                    }
                    holder.areaText.setText(distText);
                    holder.areaText.setVisibility(View.VISIBLE);
                } else {
                    holder.nearImage.setVisibility(View.GONE);
                    // 区县
                    String district = postData.getDistrictStreet();
                    if (district != null && district.length() > 0) {
                        holder.areaText.setText(district);
                        holder.areaText.setVisibility(View.VISIBLE);
                    } else {
                        holder.areaText.setText("");
                    }
                }

				// 待遇
				String wageText = postData.getField("price");
				// A missing price shows the fixed "negotiable" label instead of an empty field.
				if (wageText != null && wageText.length() > 0 && !wageText.equals("null")) {
					holder.wageText.setText(wageText);
				} else {
					holder.wageText.setText("面议");
				}
				holder.wageText.setVisibility(View.VISIBLE);
			} else {
				// Clearing these texts keeps an expired row from showing values left by a recycled
				// normal row.
				holder.timeText.setText("");
                holder.nearImage.setVisibility(View.GONE);
				holder.areaText.setText("");
				holder.wageText.setText("");
			}

			if (postStatus == 0) {
				// 描述
                holder.descriptionKey.setText("描述：");

				// 需求人数
				String needNum = postData.getField("need_num");
				if (needNum != null && needNum.length() > 0 && !needNum.equals("null")) {
					// A zero count, even with surrounding spaces, shows the word for "several".
					// For example, "5" shows 5 with the people suffix, while " 0 " shows the
					// fallback.
					if (!needNum.trim().equals("0")) {
						holder.needNumText.setText(needNum + "人");
					} else {
						holder.needNumText.setText("若干");
					}
					holder.needNumText.setVisibility(View.VISIBLE);
				} else {
                    holder.needNumText.setVisibility(View.GONE);
				}

				// 工作年限
				String workYearsText = postData.getField("work_years");
				if (workYearsText != null && workYearsText.length() > 0 && !workYearsText.equals("null")) {
					holder.workYearsText.setText(workYearsText);
                    holder.workYearsText.setVisibility(View.VISIBLE);
				} else {
					holder.workYearsText.setVisibility(View.GONE);
				}

				// 学历
				String degreeText = postData.getField("degree");
				if (degreeText != null && degreeText.length() > 0 && !degreeText.equals("null")) {
					holder.degreeText.setText(degreeText);
					holder.degreeText.setVisibility(View.VISIBLE);
				} else {
                    holder.degreeText.setVisibility(View.GONE);
				}

			} else {
				// Expired rows swap the description label for the expired notice and hide the
				// three detail fields.
				holder.descriptionKey.setText("该帖子已过期");
                holder.needNumText.setVisibility(View.GONE);
                holder.workYearsText.setVisibility(View.GONE);
				holder.degreeText.setVisibility(View.GONE);
			}

			// 公司行
			if (postStatus == 0) {// 普通帖
				holder.companyNameLayout.setVisibility(View.VISIBLE);

				int validateStatus = Analytics.getValidateFlag(postData.getFields());
				if (validateStatus == 1) {
					holder.validateImage.setVisibility(View.VISIBLE);
				} else {
					holder.validateImage.setVisibility(View.GONE);
				}

				// 公司名称
				String companyName = postData.getField("CompanyNameText");
				if (companyName != null && companyName.length() > 0 && !companyName.equals("null")) {
					holder.companyNameText.setText(companyName);
					holder.companyNameText.setVisibility(View.VISIBLE);
				} else {
					holder.companyNameText.setVisibility(View.GONE);
				}

				// 评级
				int star = ImageUrlUtils.parseInt(postData.getField("credibility"), 0);
				holder.starRating.setNumStars(star);
				holder.starRating.setRating(star);
				holder.starRating.setVisibility(View.VISIBLE);
			} else {
				holder.companyNameLayout.setVisibility(View.GONE);
			}
		}
		// 文字条目
		else if (item instanceof String) {
			if (view != null && view.getId() == R.id.item_list_text_center) {
				view = recycledView;
			} else {
				view = mInflater.inflate(R.layout.item_list_text_center, parent, false);
				PostItemViewHolder vh = new PostItemViewHolder(this);
				vh.textView = (TextView) view.findViewById(R.id.textview);
				view.setTag(vh);
			}

			PostItemViewHolder holder = (PostItemViewHolder) view.getTag();
			holder.textView.setText((String) mContent.get(index));
		}
		return view;
	}

	/**
	 * Copies the non-null elements into a new Vector sized by getCount and trims it afterwards.
	 * Returns null when the list is missing or empty. Each element is cast to PostData2, so the
	 * list must hold posts only.
	 */
	public final Vector getItems() {
		Vector cateogies = null;
		if (mContent != null && !mContent.isEmpty()) {
			int size = getCount();
			cateogies = new Vector(size);
			for (int i = 0; i < size; i++) {
				Object elem = mContent.elementAt(i);
				if (elem != null) {
					cateogies.add((PostData2) elem);
				}
			}
			cateogies.trimToSize();
		}
		return cateogies;
	}

    /**
     * Turns the post's "lat,lon" field into the distance from DataCore's current location,
     * truncated to whole meters with the meter unit appended. For example, 1234.7 m gives "1234米".
     * A missing or "null" field, no location, or any parse error gives an empty string.
     */
    private static String getDistanceText(PostData2 pd) {
        String distance = "";
        String latlng = pd.getField("latlng");
        if (!TextUtils.isEmpty(latlng) && !latlng.equals("null")) {
            try {
                String[] temp = latlng.split(",");
                double lat = Double.valueOf(temp[0]);
                double lon = Double.valueOf(temp[1]);

                GeoPoint2 geoPoint = DataCore.getLocationInfo();
                if (geoPoint != null) {
                    double curLat = geoPoint.getLatitude();
                    double curLon = geoPoint.getLongitude();
                    float[] result = new float[1];
                    // distanceBetween writes meters into result[0]. One slot is enough because no
                    // bearings are requested.
                    Location.distanceBetween(curLat, curLon, lat, lon, result);
                    int dist = (int) result[0];
                    distance = dist + "米";
                    return distance;
                }
            } catch (Exception e) {
            }
        }
        return distance;
    }

    @Override
    public final boolean isEditable() {
        return mIsEditable;
    }

    @Override
    public final void onClick(View view) {
        // The row index arrives as the string tag set in getView. Any exception, whether from
        // parsing or from removeItem, is swallowed, so the click then does nothing.
        try {
            String position = (String) view.getTag();
            if (position != null) {
                int index = Integer.parseInt(position);
                activity.removeItem(index);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void setEditable(boolean aEditable) {
        // Redrawing makes every visible row update its remove button's visibility from the new
        // flag.
        mIsEditable = aEditable;
        notifyDataSetChanged();
    }

    public final void removeItem(int index) {
        // Indexes past the end are ignored. A valid index removes the element and shifts later
        // rows up, and the redraw renumbers their tags.
        if (mContent != null && index < mContent.size()) {
            mContent.remove(index);
            notifyDataSetChanged();
        }
    }
}
