/*
 * Fills a LinearLayout with generated children in one of three modes: text labels on one of ten
 * backgrounds, remote images scaled to a shared height, or an image and text pair per item. Each
 * add method first empties the tracking lists and removes all children, then calls normalizeSizes,
 * which folds the layout_height parsed by the attribute constructor into itemHeight and textSize.
 * The public layout-param lists stay index-aligned with the views they were built for, and
 * getTotalImageWidth reads only the image list.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.GJApplication;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.ImageLoadTask;
import com.oblalor.android.lib.util.DisplayUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类说明：一个可以显示标签等内容的组合控件，继承自LinearLayout；
 * 图片不支持scaleType，暂不支持点击事件
 */
public class CombinationView extends LinearLayout {

	/**
	 * Label type 1 to 10 maps to its background drawable; addLabels uses the type 1 drawable for
	 * any type not in this map.
	 */
	private static Map iconResIds = new HashMap();
	static {
		iconResIds.put(1, R.drawable.bg_label_1);
		iconResIds.put(2, R.drawable.bg_label_2);
		iconResIds.put(3, R.drawable.bg_label_3);
		iconResIds.put(4, R.drawable.bg_label_4);
		iconResIds.put(5, R.drawable.bg_label_5);
		iconResIds.put(6, R.drawable.bg_label_6);
		iconResIds.put(7, R.drawable.bg_label_7);
		iconResIds.put(8, R.drawable.bg_label_8);
		iconResIds.put(9, R.drawable.bg_label_9);
		iconResIds.put(10, R.drawable.bg_label_10);
	}

	private String androidNamespace = "http://schemas.android.com/apk/res/android";

	/**
	 * Both view lists, and each layout-param list, are refilled by every add method and track only
	 * views created by the most recent call.
	 */
	private List imageViews = new ArrayList();
	private List textViews = new ArrayList();

	public List textLayoutParams = new ArrayList();
	public List imageLayoutParams = new ArrayList();

	// 文字标签默认字号
	private float textSize = 12f;
	// 整体显示组件的高度
	private float itemHeight = -2;
	// 如果是纯图片的，宽度，需要提前设置
	private float itemWidth = -2;
	// 用户在XML中指定的高度
	private float fixedHeight = -2;
	// 用户在XML中指定的宽度
	@SuppressWarnings("unused")
	private float fixedWidth = -2;
	private int minWidth = -1;
	private int minHeight = -1;

	private Context context;

	protected ImageLoader imageLoader;

	/**
	 * Without attributes fixedHeight stays at -2, so normalizeSizes leaves itemHeight and textSize
	 * unchanged.
	 */
	public CombinationView(Context context) {
		super(context);
		this.context = context;
	}

	public CombinationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		imageLoader = ImageLoader.getInstance();

		// Only a plain number, optionally suffixed dp or dip, parses; other text makes
		// Float.parseFloat throw NumberFormatException. Example: "40dip" becomes "40", then 40f,
		// then DisplayUtils.dipToPx(40).
		if (attrs != null) {
			String heightString = attrs.getAttributeValue(androidNamespace,
					"layout_height");
			String widthString = attrs.getAttributeValue(androidNamespace,
					"layout_width");
			attrs.getAttributeValue(androidNamespace, "paddingTop");
			attrs.getAttributeValue(androidNamespace, "paddingBottom");
			float height = -1;
			float width = -1;

			if (!TextUtils.isEmpty(heightString)) {
				heightString = heightString.replaceAll("dp", "").replaceAll(
						"dip", "");
				height = Float.parseFloat(heightString);
			}
			if (!TextUtils.isEmpty(widthString)) {
				widthString = widthString.replaceAll("dp", "").replaceAll(
						"dip", "");
				width = Float.parseFloat(widthString);
			}

			// 高度和宽度可以-1，表示wrap_content 或 match_parant
			if (height < 0) {
				// A negative value is kept as is, and normalizeSizes acts only on a positive
				// fixedHeight, so the view then uses default sizes.
				fixedHeight = height;
			} else {
				fixedHeight = DisplayUtils.dipToPx(height);
			}
			if (width < 0) {
				fixedWidth = width;
			} else {
				fixedWidth = DisplayUtils.dipToPx(width);
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	/**
	 * 加入标签的方法
	 */
	public final void addLabels(List list) {
		// 清理原有内容
		textLayoutParams.clear();
		imageLayoutParams.clear();
		imageViews.clear();
		textViews.clear();
		removeAllViews();

		// Runs before the empty check, so even an empty list updates itemHeight and textSize.
		normalizeSizes();

		if (list == null || list.size() <= 0) {
			return;
		}
		int size = list.size();

		// 遍历，挨个处理每一个标签，生成TextView并放到里面
		for (int i = 0; i < size; i++) {
			LabelItem item = (LabelItem) list.get(i);
			// Null items and items with empty text are skipped, so textViews can hold fewer
			// entries than the list.
			if (item == null || TextUtils.isEmpty(item.text)) {
				continue;
			}

			// 创建显示控件
			TextView tv = new TextView(context);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER;
			// Margin and padding values here are raw pixels, while setTextSize takes sp, matching
			// the sp value normalizeSizes computes.
			lp.setMargins(0, 0, 5, 0);
			tv.setLayoutParams(lp);
			tv.setSingleLine(true);
			tv.setEllipsize(TextUtils.TruncateAt.END);
			tv.setTextSize(textSize);
			tv.setPadding(5, 5, 5, 5);
			tv.setGravity(Gravity.CENTER);

			// 设置文字内容
			if (!TextUtils.isEmpty(item.text)) {
				tv.setText(item.text);
			}

			// 设置背景
			if (iconResIds.containsKey(item.type)) {
				tv.setBackgroundResource(((Integer) iconResIds.get(item.type))
						.intValue());
			} else {
				tv.setBackgroundResource(((Integer) iconResIds.get(1))
						.intValue());
			}

			// 将控件放到布局中，并放到列表中管理
			textLayoutParams.add(lp);
			textViews.add(tv);
			addView(tv);
		}

	}

	/**
	 * 加入图片的方法
	 */
	public final void addImages(List list) {
		// 清理原有控件内容
		this.imageViews.clear();
		imageLayoutParams.clear();
		textViews.clear();
		textLayoutParams.clear();
		removeAllViews();
		// Unlike addLabels, this returns before normalizeSizes, so an empty list leaves the sizes
		// untouched.
		if (list == null || list.size() <= 0) {
			return;
		}
		normalizeSizes();

		int size = list.size();

		// 单纯的图片模式，根据原始尺寸计算出应缩放的比率
		float ratio = 1;

		// 遍历图片项，生成ImageView，并放入到布局中
		for (int i = 0; i < size; i++) {
			ImageItem item = (ImageItem) list.get(i);
			if (item == null) {
				continue;
			}

			ImageView iv = new ImageView(context);
			LinearLayout.LayoutParams lp;
			if (this.itemHeight > 0) {
				// 单纯显示图片的模式，没有标签模式，同时指定了固定高度
				if (item.height > 0) {
					ratio = 1.0f * itemHeight / (float) item.height;
				}
				if (item.width > 0) {
					itemWidth = (float) item.width * ratio;
				}
				lp = new LinearLayout.LayoutParams((int) itemWidth,
						(int) itemHeight);
			} else {
				// 单纯显示图片的模式，也没有指定高度，那就要怎么大显示就怎么大显示
				lp = new LinearLayout.LayoutParams((int) itemWidth,
						(int) itemHeight);
			}

			lp.gravity = Gravity.CENTER;
			lp.setMargins(0, 0, 5, 0);
			iv.setLayoutParams(lp);

			// 设置图片，统一使用图片加载器
			ImageLoadTask ir = new ImageLoadTask();
			ir.url = item.url;
			ImageManager.getInstance().display(ir, iv, null, null);

			// 存图片到列表中，放入布局
			imageViews.add(iv);
			imageLayoutParams.add(lp);
			addView(iv);
		}

	}

	/**
	 * 加入混合项的方法，同时有图片和标签
	 */
	public final void addMixedItems(List list) {
		imageViews.clear();
		textViews.clear();
		imageLayoutParams.clear();
		textLayoutParams.clear();
		removeAllViews();
		// Every non-null item adds an ImageView and a TextView, even when its URL or text is
		// empty, and neither list of layout params is filled in this mode.
		normalizeSizes();

		// 遍历显示条目的列表，取出每一个条目，
		if (list == null || list.size() <= 0) {
			return;
		}
		int size = list.size();
		float ratio = 1;
		for (int i = 0; i < size; i++) {
			MixedItem item = (MixedItem) list.get(i);
			if (item == null) {
				continue;
			}
			ImageView iv = new ImageView(context);

			if (!TextUtils.isEmpty(item.imageUrl)) {
				// 然后检查一下，是不是带图片，如果带图片的话，根据尺寸决定是否缩放，
				// 也是按着之前单纯图片的处理方法
				LinearLayout.LayoutParams lp;
				if (this.itemHeight > 0) {
					// 指定了固定高度，按比例缩放图片
					if (item.imageHeight > 0) {
						ratio = 1.0f * itemHeight / (float) item.imageHeight;
					}
					// The product is positive only when imageWidth is positive, since the ratio
					// stays positive once itemHeight is.
					if ((float) item.imageWidth * ratio > 0) {
						itemWidth = (float) item.imageWidth * ratio;
					}
					lp = new LinearLayout.LayoutParams((int) itemWidth,
							(int) itemHeight);
				} else {
					// 没有指定高度，那就要怎么大显示就怎么大显示
					lp = new LinearLayout.LayoutParams((int) itemWidth,
							(int) itemHeight);
				}

				lp.gravity = Gravity.CENTER;
				lp.setMargins(0, 0, 5, 0);
				iv.setLayoutParams(lp);

				// 设置图片，统一使用图片加载器
				ImageLoadTask ir = new ImageLoadTask();
				ir.url = item.imageUrl;
				ImageManager.getInstance().display(ir, iv, null, null);
			}

			// 检查是否带文字，如果是带文字的话，按照标签的方式处理
			TextView tv = new TextView(context);
			if (!TextUtils.isEmpty(item.text)) {
				// 生成指定风格的布局对象，目前不会进行布局调整
				LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				lp.gravity = Gravity.CENTER;
				lp.setMargins(0, 0, 5, 0);
				tv.setLayoutParams(lp);
				tv.setLayoutParams(lp);
				tv.setSingleLine(true);
				tv.setEllipsize(TextUtils.TruncateAt.END);
				tv.setTextSize(textSize);
				tv.setGravity(Gravity.CENTER);
				tv.setText(item.text);
				// Mixed text gets the item's color but no background or padding, unlike label
				// text.
				tv.setTextColor(item.textColor);
			}

			imageViews.add(iv);
			textViews.add(tv);

			addView(iv);
			addView(tv);
		}

	}

	/**
	 * 获取图片总宽度
	 */
	public final int getTotalImageWidth() {
		// Sums widths recorded by addImages only, so after addMixedItems it returns 0, and after
		// unscaled images each entry adds -2, e.g. three images give -6.
		int size = imageLayoutParams.size();
		int width = 0;
		for (int i = 0; i < size; i++) {
			LinearLayout.LayoutParams lp = (LayoutParams) imageLayoutParams
					.get(i);
			width += lp.width;
		}
		return width;
	}

	/**
	 * 内部使用的工具方法，用于检查计算各项高度、宽度等
	 */
	private void normalizeSizes() {
		// itemHeight takes fixedHeight when still unset or when fixedHeight is no larger. Example:
		// fixedHeight 90 px with itemHeight -2 gives itemHeight 90.
		if ((itemHeight < 0 && fixedHeight > 0)
				|| (0 < fixedHeight && fixedHeight <= itemHeight)) {
			itemHeight = fixedHeight;
		}

		// 文字标签对应的调整
		if ((textSize < 0 && fixedHeight > 0)
				|| (0 < fixedHeight
				&& fixedHeight <= (int) (textSize
						* GJApplication.getInstance().getResources()
								.getDisplayMetrics().scaledDensity + 0.5f))) {
			textSize = (int) (fixedHeight / GJApplication.getInstance().getResources()
					.getDisplayMetrics().scaledDensity + 0.5f);
		}

	}
}
