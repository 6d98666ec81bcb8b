/*
 * Renders a decoration home page from DecorateData. bindView walks the sections in order and
 * inflates a style, album or channel layout for section types 1, 2 and 3, skipping any other type.
 * It fills each section's rows, appends the section to a vertical content layout, and ends with a
 * share layout. Each clickable view carries its SectionItem or ItemTag as its view tag.
 * onItemClicked reads that tag, logs a stat event, and opens the waterfall screen with the item's
 * query, filter flag and title. bindSectionHeader sets the shared titleView and sectionContainer
 * fields, so each section's rows must be added right after its own header is bound.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.control.WaterFallAcitivity;
import com.oblalor.android.data.ImageCallback;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.datamodel.DecorateData;
import com.oblalor.android.data.datamodel.ItemTag;
import com.oblalor.android.data.datamodel.SectionInfo;
import com.oblalor.android.data.datamodel.SectionItem;
import com.oblalor.android.lib.util.DisplayUtils;
import com.oblalor.android.lib.util.AnimUtils;
import com.oblalor.android.lib.util.ImageUrlUtils;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.NetworkUtils;

import java.util.HashMap;
import java.util.Vector;

public class DecorateView extends LinearLayout {
	@SuppressWarnings("unchecked")
	private static HashMap styleIconMap = new HashMap();
	static {
		styleIconMap.put("设计风格", com.oblalor.android.R.drawable.icon_design_style);
		styleIconMap.put("功能空间", com.oblalor.android.R.drawable.icon_function_space);
		styleIconMap.put("魅力细节", com.oblalor.android.R.drawable.icon_charm_detail);
	}
	Context context;
	private LayoutInflater inflater;
	private LinearLayout contentLayout;
	private DecorateData dataModel;
	/**
	 * One callback instance is shared by every asynchronous image load started in bindView.
	 */
	private ImageCallback loadListener = new LoadListener(this);
	private LinearLayout sectionContainer;
	private TextView titleView;

	public DecorateView(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		contentLayout.setLayoutParams(params);
		addView(contentLayout);
	}

	/**
	 * Overwrites titleView and sectionContainer on each call, so both fields refer only to the
	 * most recently bound section.
	 */
	private void bindSectionHeader(View v, SectionInfo section) {
		titleView = (TextView) v.findViewById(R.id.section_title);
		titleView.setText(section.title);
		sectionContainer = (LinearLayout) v.findViewById(R.id.section_container);
	}

	/**
	 * Appends to contentLayout without clearing it, so it expects one call per view; the sections
	 * vector is used without a null check.
	 */
	public final void bindView(DecorateData data) {
		dataModel = data;
		Vector<SectionInfo> sections = dataModel.getSections();
		for (int i = 0; i < sections.size(); i++) {
			SectionInfo section = sections.get(i);
			switch (section.sectionType) {
			case 1:
				View stylesView = inflater.inflate(
						com.oblalor.android.R.layout.decorate_style_section, null);
				bindSectionHeader(stylesView, section);
				LinearLayout container = sectionContainer;
				Vector<SectionItem> items = section.getItems();
				// With null items the header is still added, just with no rows.
				if (items != null) {
					for (int k = 0; k < items.size(); k++) {
						SectionItem item = items.get(k);
						View styleItem = inflater.inflate(
								com.oblalor.android.R.layout.decorate_style_item, null);
						ImageView imageView = (ImageView) styleItem
								.findViewById(com.oblalor.android.R.id.style_image);
						GridView gridView = (GridView) styleItem
								.findViewById(com.oblalor.android.R.id.style_grid);
						ImageView chevron = (ImageView) styleItem
								.findViewById(com.oblalor.android.R.id.style_item_divider);
						// Only the last row hides its divider; with 3 items only k = 2 hides it.
						if (k == items.size() - 1) {
							chevron.setVisibility(View.GONE);
						}
						com.oblalor.android.data.ImageLoadTask req = new com.oblalor.android.data.ImageLoadTask();
						req.url = item.imageUrl;
						Logger.log("decor_dev", item.imageUrl);
						req.folderName = "actionImage";
						// A cached bitmap is shown at once. Otherwise a load is started, and a
						// title found in styleIconMap gets its icon as a placeholder until the
						// load finishes.
						Bitmap bmp = ImageManager.getInstance().getBitmap(req);
						if (bmp == null) {
							if (styleIconMap.containsKey(item.title)) {
								imageView
										.setImageResource(((Integer) styleIconMap
												.get(item.title)).intValue());
								req.callback = loadListener;
								ImageManager.getInstance().loadAsync(req);
							} else {
								req.callback = loadListener;
								req.targetView = imageView;
								ImageManager.getInstance().loadAsync(req);
							}
							req.callback = loadListener;
							req.targetView = imageView;
							ImageManager.getInstance().loadAsync(req);
						} else {
							imageView.setImageBitmap(bmp);
							Logger.log("decor_dev", "效果图缓存");
						}
						imageView.setTag(item);
						imageView.setOnClickListener(new ImageClickListener(this));
						// The same ItemAdapter serves as the grid's adapter and as its item click
						// listener, laid out in three columns.
						ItemAdapter itemAdapter = new ItemAdapter(this, context, item
								.getTags());
						gridView.setAdapter(itemAdapter);
						gridView.setNumColumns(3);
						AnimUtils.fitColumns(gridView, 3);
						gridView.setOnItemClickListener(itemAdapter);
						container.addView(styleItem);
					}
				}
				// The section is added to the page only after all its rows are in its container.
				contentLayout.addView(stylesView);
				break;
			case 3:
				View chanelsView = inflater.inflate(
						com.oblalor.android.R.layout.decorate_channel_section, null);
				bindSectionHeader(chanelsView, section);
				// sectionContainer was just set by bindSectionHeader for this channel section, so
				// the rows land inside it.
				addItems(
						sectionContainer,
						section.getItems());
				contentLayout.addView(chanelsView);
				break;
			case 2:
				View articleView = inflater.inflate(
						com.oblalor.android.R.layout.decorate_album_section, null);
				bindSectionHeader(articleView, section);
				LinearLayout items2 = sectionContainer;
				Vector<SectionItem> i2 = section.getItems();
				if (i2 != null) {
					for (int k = 0; k < i2.size(); k++) {
						SectionItem item = i2.get(k);
						View view = inflater.inflate(
								com.oblalor.android.R.layout.decorate_album_item, null);
						ImageView thumbnail = (ImageView) view
								.findViewById(com.oblalor.android.R.id.album_thumbnail);
						ImageView chevron = (ImageView) view
								.findViewById(com.oblalor.android.R.id.album_divider);
						if (k == i2.size() - 1) {
							// INVISIBLE keeps the divider's space in the last album row, whereas
							// the style section uses GONE and frees it.
							chevron.setVisibility(View.INVISIBLE);
						}
						TextView textView2 = (TextView) view
								.findViewById(com.oblalor.android.R.id.item_title);
						textView2.setText(item.title);
						TextView sourceUserText = (TextView) view
								.findViewById(com.oblalor.android.R.id.item_source);
						// An empty or null source leaves the source line blank instead of showing
						// the prefix alone.
						String from = TextUtils.isEmpty(item.source) ? ""
								: "来源：" + item.source;
						sourceUserText.setText(from);
						TextView likeCountText = (TextView) view
								.findViewById(com.oblalor.android.R.id.item_like_count);
						// Like counts of 999 or more read 999+; 120 reads 120.
						String likeCountString = item.likeCount >= 999 ? "999+喜欢"
								: item.likeCount + "喜欢";
						likeCountText.setText(likeCountString);
						textView2.setText(item.title);
						com.oblalor.android.data.ImageLoadTask req = new com.oblalor.android.data.ImageLoadTask();
						// The thumbnail URL asks for an 80dp by 60dp image converted to pixels.
						// Placeholder and failure bitmaps are decoded from resources again for
						// every row.
						req.url = ImageUrlUtils.buildImageUrl(item.imageUrl, DisplayUtils
								.dipToPx(80.0F), DisplayUtils.dipToPx(60.0F), true);
						req.folderName = "postImage";
						ImageManager.getInstance().display(req, thumbnail,
								BitmapFactory.decodeResource(getResources(), R.drawable.image_placeholder),
								BitmapFactory.decodeResource(getResources(), R.drawable.image_load_failed));
						
						view.setTag(item);
						view.setOnClickListener(new ItemClickListener(this));
						items2.addView(view);
					}
				}
				contentLayout.addView(articleView);
				break;
			default:
				break;
			}

		}

		// The share layout is always appended last, even when no section was rendered.
		LinearLayout mShareLayout = (LinearLayout) inflater.inflate(
				R.layout.share_layout, null, false);
		contentLayout.addView(mShareLayout);

	}

	/**
	 * Null entries are skipped, but i still advances, so arrow colours and the last-item check
	 * follow the position in the vector.
	 */
	private void addItems(LinearLayout container, Vector<SectionItem> items) {
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				SectionItem item = items.get(i);
				if (item != null) {
					View itemCon = inflater.inflate(
							com.oblalor.android.R.layout.decorate_channel_item, null);
					ImageView arrowLeft = (ImageView) itemCon
							.findViewById(com.oblalor.android.R.id.channel_arrow_left);
					ImageView arrowRight = (ImageView) itemCon
							.findViewById(com.oblalor.android.R.id.channel_arrow_right);
					// Arrow backgrounds cycle every four rows, so row 4 reuses the first
					// background.
					switch (i % 4) {
					case 0:
						arrowLeft.setBackgroundDrawable(context.getResources()
								.getDrawable(com.oblalor.android.R.drawable.channel_arrow_bg_1));
						arrowRight.setBackgroundDrawable(context
								.getResources().getDrawable(
										com.oblalor.android.R.drawable.channel_arrow_bg_1));
						break;
					case 1:
						arrowLeft.setBackgroundDrawable(context.getResources()
								.getDrawable(com.oblalor.android.R.drawable.channel_arrow_bg_2));
						arrowRight
								.setBackgroundDrawable(context
										.getResources()
										.getDrawable(
												com.oblalor.android.R.drawable.channel_arrow_bg_2));
						break;

					case 2:
						arrowLeft.setBackgroundDrawable(context.getResources()
								.getDrawable(com.oblalor.android.R.drawable.channel_arrow_bg_3));
						arrowRight
								.setBackgroundDrawable(context
										.getResources()
										.getDrawable(
												com.oblalor.android.R.drawable.channel_arrow_bg_3));
						break;
					case 3:
						arrowLeft.setBackgroundDrawable(context.getResources()
								.getDrawable(com.oblalor.android.R.drawable.channel_arrow_bg_4));
						arrowRight
								.setBackgroundDrawable(context
										.getResources()
										.getDrawable(
												com.oblalor.android.R.drawable.channel_arrow_bg_4));
						break;
					default:
						break;
					}
					TextView tillView = (TextView) itemCon
							.findViewById(com.oblalor.android.R.id.item_title);
					LinearLayout topCon = (LinearLayout) itemCon
							.findViewById(com.oblalor.android.R.id.channel_top_layout);
					tillView.setText(item.title);
					// A SectionItem tag makes onItemClicked take its SectionItem branch.
					topCon.setTag(item);
					topCon.setOnClickListener(new ItemClickListener(this));
					LinearLayout childTagCon = (LinearLayout) itemCon
							.findViewById(com.oblalor.android.R.id.channel_tag_container);
					Vector<ItemTag> tags = item.getTags();
					if (tags != null) {
						for (int j = 0; j < tags.size(); j++) {
							ItemTag itemTag = tags.get(j);
							if (itemTag != null) {
								View childTagView = inflater.inflate(
										com.oblalor.android.R.layout.decorate_channel_tag, null);
								TextView tv = (TextView) childTagView
										.findViewById(com.oblalor.android.R.id.tag_text);
								ImageView arrowTag = (ImageView) childTagView
										.findViewById(com.oblalor.android.R.id.tag_arrow);
								LinearLayout clickTag = (LinearLayout) childTagView
										.findViewById(com.oblalor.android.R.id.tag_click_layout);
								// Only the final tag of the final item hides its arrow; the last
								// tags of earlier items keep theirs.
								if (i == items.size() - 1
										&& j == tags.size() - 1) {
									arrowTag.setVisibility(View.GONE);
								}

								tv.setText(itemTag.title);
								// An ItemTag tag routes the click through the ItemTag branch of
								// onItemClicked.
								clickTag.setTag(itemTag);
								clickTag.setOnClickListener(new ItemClickListener(this));
								childTagCon.addView(childTagView);
							}
						}

					}
					container.addView(itemCon);
				}
			}
		}
	}

	/**
	 * 根据被点击View的Tag统计并打开瀑布流页面
	 */
	static void onItemClicked(DecorateView view, View clicked) {
		// A tag that is neither an ItemTag nor a SectionItem, null included, is ignored. ItemTag
		// clicks log event 4412 and SectionItem clicks log 4411, each with the stat key and
		// network type.
		if (clicked.getTag() instanceof ItemTag) {
			ItemTag tag = (ItemTag) clicked.getTag();
			sendStat(4412, tag.statKey, NetworkUtils.getNetworkType());
			String query = tag.query;
			String title = tag.title;
			view.openWaterFall(query, tag.supportFilter, title);
		} else if (clicked.getTag() instanceof SectionItem) {
			SectionItem item = (SectionItem) clicked.getTag();
			sendStat(4411, item.statKey, NetworkUtils.getNetworkType());
			int filter = item.supportFilter;
			view.openWaterFall(item.query, filter, item.title);
		}
	}

	static void recordStat(DecorateView view, int id, String a, String b) {
		sendStat(id, a, b);
	}

	private static void sendStat(int id, String a, String b) {
		// The value is "key,network": key x on network wifi gives "x,wifi", and a null key becomes
		// the text null through string concatenation.
		String value = a + "," + b;
		ClientApplication.getInstance().logEvent(id, value);
	}

	/**
	 * The category 5 and subcategory 10001 extras are the same for every launch. The query extra
	 * is left out when empty. The filter extra is true only when filter equals 1.
	 */
	private void openWaterFall(String query, int filter, String title) {
		Intent wateIntent = new Intent(context, WaterFallAcitivity.class);
		wateIntent.putExtra("extra_category_id", 5);
		wateIntent.putExtra("extra_subcategory_id", 10001);
		wateIntent.putExtra("extra_title", title);
		if (!TextUtils.isEmpty(query)) {
			wateIntent.putExtra("extra_query_params", query);
		}
		wateIntent.putExtra("extra_display_style", 1);
		wateIntent.putExtra("extra_support_filter", filter == 1);
		context.startActivity(wateIntent);
	}

}
