/*
 * Builds the detail screen for a decoration ad from one inflated layout. bindAd fills the title,
 * the type-1 tip block with its tags, and the like controls, then passes the gallery container to
 * loadGallery. loadGallery stores each image's like count in the LikeCount table of LikeDatabase
 * and gives the image URLs to a gallery adapter. showImageState, given this view, the image list
 * and a position, reads LikeCount and the Like table to set the like text and button, then
 * rebuilds that image's labels with addTags. likeImage records a like locally and queues it to the
 * server, so bindAd must have run first.
 */
package com.oblalor.android.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.control.DecorateToHelpDetailActivity;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.LikeDatabase;
import com.oblalor.android.data.datamodel.AdDetail;
import com.oblalor.android.data.datamodel.LikeImage;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.b.NetworkQueue;
import com.oblalor.android.lib.b.ApiRequest;
import com.oblalor.android.lib.b.JsonResponse;
import com.oblalor.android.lib.util.DisplayUtils;
import com.oblalor.android.lib.util.NetworkUtils;

import java.util.Vector;

public class DecorateDetailView extends LinearLayout {

	/**
	 * 当前选中图片的序号
	 */
	public int currentIndex = 0;

	private LinearLayout rootLayout;
	private LinearLayout tagLayout;

	Context context;
	private LayoutInflater inflater;
	AdDetail detailAd;
	TextView likeCountView;
	ImageView likeButton;
	LinearLayout clickLayout;
	private TextView titleView;
	private TextView expandView;
	private LinearLayout tagContainer;
	/**
	 * Obtained once in the constructor and shared by the static helpers below: LikeCount maps
	 * IMAGEID to COUNT, and Like lists the image ids liked on this device.
	 */
	LikeDatabase database;

	LinearLayout labelContainer;
	/**
	 * Created on the first loadGallery that yields URLs; later calls only replace its URL list.
	 */
	private GalleryAdapter galleryAdapter;

	public DecorateDetailView(Context context) {
		super(context);

		this.context = context;
		database = LikeDatabase.getInstance(this.context);
		inflater = LayoutInflater.from(context);
		// Inflated with no parent so that addView attaches it exactly once; every later
		// findViewById searches this tree.
		rootLayout = (LinearLayout) inflater.inflate(R.layout.decorate_detail_view, null);
		addView(rootLayout);

	}

	/**
	 * Appends tag views to tag_container without clearing it, so it expects one call per view.
	 * Only type 1 binds expandView, titleView and clickLayout; for other types those fields stay
	 * null.
	 */
	public final void bindAd(AdDetail data) {
		detailAd = data;

		LinearLayout tipCon = (LinearLayout) rootLayout
				.findViewById(R.id.tip_container);
		if (detailAd.type == 1) {
			expandView = (TextView) rootLayout.findViewById(R.id.expand_text);
			expandView.setOnClickListener(new ViewClickListener(this));

			titleView = (TextView) rootLayout.findViewById(R.id.post_name_text);
			// The title width is the screen width minus 157dp; if dipToPx(157) returns 471 on a
			// 1080px screen, the title is capped at 609px.
			float dimension = DisplayUtils.dipToPx(157.0F);
			float windowWidth = DisplayUtils.getScreenWidth(context);
			int maxWidth = (int) (windowWidth - dimension);
			titleView.setMaxWidth(maxWidth);

			titleView.setText(data.name);

			clickLayout = (LinearLayout) rootLayout.findViewById(R.id.post_click_layout);
			clickLayout.setOnClickListener(new ViewClickListener(this));
			tagContainer = (LinearLayout) rootLayout.findViewById(R.id.tag_container);
			tagLayout = (LinearLayout) rootLayout.findViewById(R.id.tag_layout);

			String[] tags = detailAd.tags;
			// A null or empty tag array hides the whole tag row instead of leaving an empty
			// container.
			if (tags != null && tags.length > 0) {
				for (int i = 0; i < tags.length; i++) {
					String string = tags[i];
					TextView textView = new TextView(context);
					textView.setLayoutParams(new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT));
					Resources resources = context.getResources();
					int color = resources.getColor(R.color.tag_text_color);
					textView.setTextColor(color);
					Drawable drawable = context.getResources().getDrawable(
							R.drawable.tag_background);
					textView.setBackgroundDrawable(drawable);
					textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
					int padding = DisplayUtils.dipToPx(3.0F);
					int padding2 = DisplayUtils.dipToPx(3.0F);
					int padding3 = DisplayUtils.dipToPx(3.0F);

					textView.setPadding(0, padding, padding2, padding3);
					textView.setText(string);
					textView.setOnClickListener(new TagClickListener(this));
					tagContainer.addView(textView);
				}
			} else {
				tagLayout.setVisibility(View.GONE);
			}
		} else {
			// Only the tip block depends on the type; the title, like controls and gallery below
			// are bound for every ad.
			tipCon.setVisibility(View.GONE);
		}

		TextView title = (TextView) rootLayout.findViewById(R.id.detail_title_text);
		title.setText(data.title);

		RelativeLayout likeLayout = (RelativeLayout) rootLayout
				.findViewById(R.id.like_layout);
		likeLayout.setOnClickListener(new ViewClickListener(this));
		likeButton = (ImageView) rootLayout.findViewById(R.id.like_button);
		likeCountView = (TextView) rootLayout.findViewById(R.id.like_count_text);

		labelContainer = (LinearLayout) rootLayout
				.findViewById(R.id.label_container);

		loadGallery(rootLayout.findViewById(R.id.gallery_container));
	}

	/**
	 * Null images are skipped, so urls can hold fewer entries than images. The photo container is
	 * shown only when images is non-empty.
	 */
	synchronized private void loadGallery(View container) {
		View noPhotoConatiner = container.findViewById(R.id.photo_container);
		Vector<LikeImage> images = detailAd.getImages();
		if (images != null && images.size() > 0) {
			final Gallery gallery = (Gallery) container
					.findViewById(R.id.gallery);
			final TextView textView = (TextView) container
					.findViewById(R.id.gallery_index_text);
			final Vector<String> urls = new Vector<String>(images.size());
			// One ContentValues is reused for every image, which is safe because both keys are
			// overwritten on each pass.
			ContentValues values = new ContentValues();
			for (LikeImage image : images) {
				if (image != null) {
					// 保存进入数据库
					values.put("IMAGEID", image.imageId);
					values.put("COUNT", image.likeCount);
					long insert = database.insert(values, "LikeCount");
					// A result of -1 is treated as a failed insert; it is only reported with a
					// toast and the loop goes on. The cast requires the context to be a
					// DecorateToHelpDetailActivity.
					if (insert == -1l) {
						((DecorateToHelpDetailActivity) context).toast("存数据库失败");
					}
					String url = image.imageUrl;
					if (url != null && !url.startsWith("http://")) {
						url = "http://images.cdn.example/" + url;
					}
					urls.add(url);
				}
			}

			// The counter and adapter are touched only when at least one URL was collected. With
			// currentIndex 0 and 4 URLs the counter reads 1/4.
			if (urls.size() > 0) {
				textView.setText(new StringBuilder().append(currentIndex + 1)
						.append("/").append(urls.size()).toString());
				// 效果图
				if (galleryAdapter == null) {
					// The context must also be a GJLifeActivity for this cast to succeed.
					galleryAdapter = new GalleryAdapter(
							(GJLifeActivity) context);
					gallery.setAdapter(galleryAdapter);
				}

				galleryAdapter.setUrls(urls);

			}
			noPhotoConatiner.setVisibility(View.VISIBLE);
			gallery.setOnItemSelectedListener(new GallerySelectListener(this,
					images, textView, urls));

			gallery.setOnItemClickListener(new GalleryItemClickListener(this,
					images, urls));

		} else {
			noPhotoConatiner.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示选中图片的喜欢数、喜欢状态和标签
	 */
	static void showImageState(DecorateDetailView view, Vector images, int position) {
		// position indexes images directly; a null entry returns without changes, so the
		// previously shown count, button and labels remain.
		LikeImage image = (LikeImage) images.get(position);
		if (image != null) {
			String[] labels = image.labels;
			// Scans every LikeCount row for a matching id. With no match the count text keeps its
			// old value. Counts of 999 or more read 999+, so 1200 shows 999+ and 42 shows 42.
			Cursor cursor = view.database.query(null, null, null, null, "LikeCount");
			int imageIdIndex = cursor.getColumnIndex("IMAGEID");
			int countIndex = cursor.getColumnIndex("COUNT");
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				String imageId = cursor.getString(imageIdIndex);
				if (TextUtils.equals(image.imageId, imageId)) {
					int count = cursor.getInt(countIndex);
					view.likeCountView.setText(count >= 999 ? "999+喜欢"
							: count + "喜欢");
					break;
				}
				cursor.moveToNext();
			}
			cursor.close();
			// The server's liked flag is trusted only for a logged-in user. Otherwise the button
			// is first reset to unselected and enabled, so an empty Like table leaves it likeable;
			// a matching id selects and disables it.
			if (!LoginManager.isLoggedIn(view.context) || image.liked != 1) {
				view.likeButton.setTag(image);
				view.likeButton.setSelected(false);
				view.likeButton.setEnabled(true);
				Cursor likeCursor = view.database.query(null, null, null, null, "Like");
				int likedIdIndex = likeCursor.getColumnIndex("IMAGEID");
				likeCursor.moveToFirst();
				while (!likeCursor.isAfterLast()) {
					String likedId = likeCursor.getString(likedIdIndex);
					if (TextUtils.equals(image.imageId, likedId)) {
						view.likeButton.setSelected(true);
						view.likeButton.setEnabled(false);
						break;
					}
					view.likeButton.setSelected(false);
					view.likeButton.setEnabled(true);
					likeCursor.moveToNext();
				}
				likeCursor.close();
			} else {
				view.likeButton.setSelected(true);
				view.likeButton.setEnabled(false);
			}
			// Labels are cleared and rebuilt from index 0 for each selected image.
			view.labelContainer.removeAllViews();
			view.addTags(labels, 0);
			return;
		}
	}

	/**
	 * 在容器中动态添加Tag，一行放不下时换行
	 * 
	 * @param tags
	 * @param index 开始添加的位置
	 */
	final void addTags(final String[] tags, int index) {

		// Each call builds one row. allTagW starts at 20dp and adds each tag's text width plus its
		// 5dp margin. When a tag would push the total past the screen width and the row already
		// has a child, the row is attached and addTags recurses from that tag. Example: at 700px
		// on a 720px screen, a 40px tag starts a new row. A lone over-wide tag stays in its row,
		// so recursion always advances.
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams layoutparams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutparams.bottomMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 10, getResources()
						.getDisplayMetrics());
		linearLayout.setLayoutParams(layoutparams);

		float allTagW = DisplayUtils.dipToPx(20.0F);

		if (tags != null && tags.length > 0) {
			labelContainer.setVisibility(View.VISIBLE);
			for (int i = index; i < tags.length; i++) {
				final String string = tags[i];
				if (!TextUtils.isEmpty(string)) {
					TextView textView = new TextView(context);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					textView.setLayoutParams(layoutParams);
					textView.setLines(1);
					// Backgrounds follow the index in the whole array, not in the row, so tag 5
					// gets the same background as tag 0.
					switch (i % 5) {
					case 0:
						textView.setBackgroundDrawable(context.getResources()
								.getDrawable(R.drawable.label_bg_1));
						break;
					case 1:
						textView.setBackgroundDrawable(context.getResources()
								.getDrawable(R.drawable.label_bg_2));
						break;

					case 2:
						textView.setBackgroundDrawable(context.getResources()
								.getDrawable(R.drawable.label_bg_3));
						break;
					case 3:
						textView.setBackgroundDrawable(context.getResources()
								.getDrawable(R.drawable.label_bg_4));
						break;
					case 4:
						textView.setBackgroundDrawable(context.getResources()
								.getDrawable(R.drawable.label_bg_3));
						break;
					default:
						break;
					}
					Resources resources = context.getResources();
					int color = resources.getColor(R.color.tag_text_color);
					textView.setTextColor(color);
					textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
					final int rightMargin = (int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 5, getResources()
									.getDisplayMetrics());
					layoutParams.rightMargin = rightMargin;
					textView.setText(string);
					textView.setPadding(DisplayUtils.dipToPx(1.0F), 0, DisplayUtils.dipToPx(1.0F), 0);

					Paint paint = textView.getPaint();
					String string2 = textView.getText().toString();
					// Only the text is measured; the 1dp side padding is not added to allTagW.
					float measureText = paint.measureText(string2);
					allTagW += (measureText + rightMargin);
					// 一个Tag单独超宽时直接放入当前行，避免无限换行
					if (allTagW > DisplayUtils.getScreenWidth(context)
							&& linearLayout.getChildCount() > 0) {
						labelContainer.addView(linearLayout);
						addTags(tags, i);
						return;
					} else {
						linearLayout.addView(textView);
						// The current row is attached here when the last tag is non-empty,
						// otherwise after the loop.
						if (i == tags.length - 1) {
							labelContainer.addView(linearLayout);
						}
					}

				}
			}
			// Attaches the row when the last array entry was empty and the in-loop branch never
			// ran. getParent is checked so that a row already added there is not added twice.
			if (linearLayout.getChildCount() > 0 && linearLayout.getParent() == null) {
				labelContainer.addView(linearLayout);
			}
		} else {
			// Only reachable on the first call, because recursion happens only after a non-empty
			// tag.
			labelContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * 喜欢图片：更新界面和本地数据库，并提交到服务器
	 */
	static void likeImage(DecorateDetailView view, LikeImage image) {
		// Without a network nothing changes: no UI update, no database write and no request.
		if (!NetworkUtils.isNetworkAvailable(view.context)) {
			((DecorateToHelpDetailActivity) view.context).toast("请检查网络后喜欢");
		} else {
			// The UI updates before any server reply. The text shows likeCount + 1 unless
			// likeCount is 999 or more: 5 shows 6, 998 shows 999, and 999 shows 999+.
			view.likeButton.setSelected(true);
			view.likeButton.setEnabled(false);
			view.likeCountView.setText(image.likeCount >= 999 ? "999+喜欢"
					: (image.likeCount + 1) + "喜欢");
			ContentValues likeValues = new ContentValues();
			likeValues.put("IMAGEID", image.imageId);
			// Recording the id in Like is what keeps showImageState from re-enabling the button
			// for this image when the user is not logged in.
			if (view.database.insert(likeValues, "Like") == -1L) {
				((DecorateToHelpDetailActivity) view.context).toast("存数据库失败");
			}
			ContentValues countValues = new ContentValues();
			countValues.put("IMAGEID", image.imageId);
			// The stored count is capped at 999: 998 stores 999 and 1500 also stores 999, which
			// showImageState then shows as 999+.
			countValues.put("COUNT", Integer.valueOf(image.likeCount >= 999 ? 999
					: image.likeCount + 1));
			String where = "IMAGEID" + " = ?";
			String[] whereArgs = { image.imageId };
			if (view.database.update(countValues, where, whereArgs, "LikeCount") == -1) {
				((DecorateToHelpDetailActivity) view.context).toast("存数据库失败");
			}
			ApiRequest request = new ApiRequest();
			request.interfaceName = "FitmentLike";
			request.addParam("imageId", image.imageId);
			request.addParam("postId", image.postId);
			String userId;
			if (LoginManager.isLoggedIn(view.context)) {
				userId = LoginManager.getUserId();
			} else {
				// Anonymous likes still send the userId parameter, with an empty value.
				userId = "";
			}
			request.addParam("userId", userId);
			request.listener = new LikeResponseListener(view, JsonResponse.class);
			NetworkQueue.getInstance().enqueue(request);
		}
	}

	/**
	 * 清空点赞数
	 */
	public final void clearLikeCount() {
		// Passes no where clause and names only LikeCount; the Like table is not touched.
		database.delete(null, null, "LikeCount");
	}
}
