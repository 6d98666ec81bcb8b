/*
 * Shows a bitmap through an image matrix that is fitted and centered whenever a bitmap is set,
 * then lets one finger drag it and two fingers pinch-zoom it. onTouchEvent drives a mode of NONE,
 * DRAG or ZOOM. Finger-down events snapshot the on-screen matrix, moves rebuild currentMatrix from
 * that snapshot, and finger-up events detect taps, clamp zoom to the caps and snap edges.
 * Horizontal drags past an edge are offered to the SelectableCallback first.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.oblalor.android.GJApplication;

/**
 * 使图片可以缩放和滑动.<br>
 * 主要是对图片的Matrix进行缩放和位移的操作.
 * 
 */
public class TouchView extends ImageView {
	
	/**
	 * Zoom caps in pixels: three times the shorter and the longer screen side, read once when the
	 * class loads.
	 */
	public static final float maxWidth = 3 * GJApplication.getShorterSidePixels();
	public static final float maxHeight = 3 * GJApplication.getLongerSidePixels();

	private SelectableCallback swipeListener;
	
	/**
	 * Kept here instead of passed to super, and onTouchEvent consumes every event, so clicks
	 * arrive only through the tap test on ACTION_UP.
	 */
	private OnClickListener clickListener;

	/**
	 * currentMatrix is the working result; baseMatrix is the matrix at gesture start, which every
	 * move rebuilds from, so moves never accumulate.
	 */
	Matrix currentMatrix = new Matrix();
	Matrix baseMatrix = new Matrix();

	int touchMode = NONE;
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;

	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	float oldDistance = 1f;

	int bitmapWidth = 0;
	int bitmapHeight = 0;
	
	int screenWidth = 0;
	int screenHeight = 0;

	float scale = 1;
	
	float [] identityValues = {1f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 1f};

	/**
	 * 构造函数.
	 * 
	 * @param context
	 */
	public TouchView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// 获取当前设备的分辨率.
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		screenHeight = display.getHeight();
		screenWidth = display.getWidth();
	}

	/**
	 * 显示Bitmap.
	 * Override时融合自己的处理:<br>
	 * <ol>
	 * <li>设置图片合适的大小.</li>
	 * <li>设置图片合适的位置.</li>
	 * </ol>
	 * 
	 * @param bm
	 */
	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		// bm must not be null, since its size is read right after.
		bitmapHeight = bm.getHeight(); // 原始高度.
		bitmapWidth = bm.getWidth(); // 原始宽度.
		fitToScreen(); // 满屏调整.
	}

	/**
	 * 屏幕适配.
	 * 
	 * 按最大尺寸和屏幕尺寸缩放图片并居中显示.
	 */
	public final void fitToScreen() {
		
		// 最大宽度不超过屏幕宽度.
		if (maxWidth <= screenWidth) {
			scale = maxWidth / bitmapWidth;  // 那么以最大宽度为准进行缩放.
			
			// 缩放完后高度还是大于原始指定的高度.
			if (bitmapHeight * scale > maxHeight) {
				
				// 以高度为准进行缩放.
				if (maxHeight > screenHeight) {
					scale = (float)screenHeight / bitmapHeight;
				} else {
					scale = maxHeight / bitmapHeight;
				}
			}
		} else {
			//否则以屏幕宽度为准进行缩放.
			scale = (float)screenWidth / bitmapWidth;
			
			// 缩放完后高度还是大于原始指定的高度.
			if (bitmapHeight * scale > maxHeight) {
				
				// 以高度为准进行缩放.
				if (maxHeight > screenHeight) {
					scale = (float)screenHeight / bitmapHeight;
				} else {
					scale = maxHeight / bitmapHeight;
				}
			}			
		}
						
		// For example, a 480x800 screen gives maxWidth 1440, which is over 480. A 960x640 bitmap
		// therefore scales by 480/960 = 0.5 to 480x320, stays under maxHeight 2400, and is
		// translated to (0, 240).
		setScaleType(ScaleType.MATRIX);  
		Matrix imageMatrix = this.getImageMatrix();
		// The matrix is reset to identity, scaled about the origin, then shifted so the scaled
		// image is centered.
		imageMatrix.setValues(identityValues);
	
		imageMatrix.postScale(scale, scale, 0, 0);  // 按比例缩放.

		imageMatrix.postTranslate((screenWidth - bitmapWidth * scale) / 2, (screenHeight - bitmapHeight * scale) / 2);  // 移到正确位置.
		
		setImageMatrix(imageMatrix);
		
		postInvalidate();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		setScaleType(ImageView.ScaleType.MATRIX); // 使用矩阵方式显示.
		// m holds the nine matrix values: m[0] and m[4] are the x and y scale, m[2] and m[5] the x
		// and y translation.
		float [] m = new float [9];
	
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:  // 单指按下, 开始拖动.
			Log.w("FLAG", "ACTION_DOWN");
			currentMatrix.set(this.getImageMatrix());
			baseMatrix.set(currentMatrix);
			startPoint.set(event.getX(), event.getY());	
			touchMode = DRAG;
			
			break;
			
		case MotionEvent.ACTION_UP:
			Log.w("FLAG", "ACTION_UP");
			
			if (touchMode == ZOOM) {
									
				break;
			}
			
			// After a pinch, POINTER_UP has already set the mode to NONE, so the last finger's
			// release skips the tap test but still snaps the edges.
			if (event.getPointerCount() == 1) { // 单手指触屏.
							
				// 判断是否为点击.
				float x = startPoint.x;
				float y = startPoint.y;	
				float ex = event.getX();
				float ey = event.getY();
				float distance = FloatMath.sqrt((x - ex) * (x - ex) + (y - ey) * (y - ey));

				// 如果为点击.
				if (distance < 5f && touchMode == DRAG && clickListener != null) {
					// Less than 5px of travel since ACTION_DOWN counts as a tap; it goes to the
					// stored listener and skips the snap.
					clickListener.onClick(this); // 执行点击事件.
					break;
				}
				
				// 放在临界位置.
				currentMatrix.getValues(m);
				
				// 得到图片的宽度和高度.
				float w = bitmapWidth * m[0];
				float h = bitmapHeight * m[0];
				
				// 宽度超过屏幕.
				if (screenWidth < w) {
					// Wider than the screen: the translation is clamped to [screenWidth - w, 0] so
					// no gap shows at either edge. With w 960 on 480, x 50 becomes 0 and -600
					// becomes -480. Narrower images are centered.
					if (m[2] > 0) {
						m[2] = 0;
					}
					
					if (m[2] < screenWidth - w) {
						m[2] = screenWidth - w;
					}				
				} else {
					m[2] = (screenWidth - w) / 2;
				}
				
				// 高度超过屏幕.
				if (screenHeight < h) {
					if (m[5] > 0) {
						m[5] = 0;
					}
					
					if (m[5] < screenHeight - h) {
						m[5] = screenHeight - h;
					}					
				} else {
					m[5] = (screenHeight - h) / 2;
				}
				
				currentMatrix.setValues(m);		
				this.setImageMatrix(currentMatrix); // 重设image的matrix.				
			}

			touchMode = NONE;
			
			break;
			
		case MotionEvent.ACTION_POINTER_DOWN: // 手指第二次按下.
			Log.w("FLAG", "ACTION_POINTER_DOWN");
			oldDistance = spacing(event);
			// With fingers 10px apart or less, the previous mode is kept.
			if (oldDistance > 10f) { // 两指距离大于10时才进入缩放模式.
				currentMatrix.set(this.getImageMatrix());
				baseMatrix.set(currentMatrix);
				midPoint.set((event.getX(0) + event.getX(1)) / 2,
						(event.getY(0) + event.getY(1)) / 2);
				touchMode = ZOOM;
			}
			
	
			break;
			
		case MotionEvent.ACTION_POINTER_UP:
			Log.w("FLAG", "ACTION_POINTER_UP");
			// The count still includes the finger being lifted, so this runs when a pinch loses a
			// finger.
			if (event.getPointerCount() >= 2){
				// 限制最大缩放.
				
				// 获取控件的matrix.
				currentMatrix.getValues(m);
				
				// 宽度.
				float w = bitmapWidth * m[0];
				
				// 高度.
				float h = bitmapHeight * m[0];           
				 				
				// Scale past a cap is cut back. For example, a 960px-wide bitmap at scale 2 is
				// 1920, over 1440, so the scale becomes 1.5 and x becomes (480 - 1440) / 2 = -480.
				// If the height still exceeds maxHeight, the height decides instead.
				if (w > maxWidth) {
					m[0] = m[4] = maxWidth / bitmapWidth;  // 设定最大缩放的宽度和高度.			
					
					// 设置坐标.								
					m[2] = (screenWidth - maxWidth) / 2;
					m[5] = (screenHeight - bitmapHeight * m[0]) / 2;
					
					// 判断高度.				
					if (bitmapHeight * m[0] > maxHeight) {		
						m[0] = m[4] = maxHeight / bitmapHeight;  // 设定最大缩放的宽度和高度.			
						
						// 设置坐标.								
						m[2] = (screenWidth - bitmapWidth * m[0]) / 2;
						m[5] = (screenHeight - maxHeight) / 2;
					}
					
					currentMatrix.setValues(m);
		            this.setImageMatrix(currentMatrix); 
				} else {
					if (h > maxHeight) {
						m[0] = m[4] = maxHeight / bitmapHeight;  // 设定最大缩放的宽度和高度.			
						
						// 设置坐标.								
						m[2] = (screenWidth - bitmapWidth * m[0]) / 2;
						m[5] = (screenHeight - maxHeight) / 2;
					}
					
					currentMatrix.setValues(m);
			        this.setImageMatrix(currentMatrix); 				
				}
			}

			// With the mode at NONE, the remaining finger's moves do nothing until a new
			// ACTION_DOWN.
			touchMode = NONE;

			break;
			
		case MotionEvent.ACTION_MOVE:
			Log.w("FLAG", "ACTION_MOVE");
			if ((touchMode == ZOOM) && (event.getPointerCount() >= 2)) { // 双指缩放.
				
				float distance = spacing(event);
				if(distance > 10f){
					currentMatrix.set(baseMatrix);
					// The local scale is the finger spacing divided by the spacing at
					// POINTER_DOWN, applied to baseMatrix about the midpoint: 100px growing to
					// 150px gives 1.5.
					float scale = (distance / oldDistance);					
					currentMatrix.postScale(scale, scale, midPoint.x, midPoint.y); // 以两指中点为中心缩放.
			
		            // 缩放后的图片高度小于100或宽度小于200时, 取消本次缩放.
					currentMatrix.getValues(m);
					float w = bitmapWidth * m[0];
					float h = bitmapHeight * m[0];
					// A result under 200x100 px is dropped. Restoring the displayed matrix keeps the
					// later clamp working from the last accepted state.
					if ((h < 100) || (w < 200)) {
						currentMatrix.set(this.getImageMatrix());
					} else {				
						this.setImageMatrix(currentMatrix);
					}
				}
			} else if (touchMode == DRAG && event.getPointerCount() == 1) { // 单指拖动.		
				currentMatrix.set(baseMatrix);
				currentMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y); // 移动.	
				
				currentMatrix.getValues(m);
				float w = bitmapWidth * m[0];
							
				// 滑过边界时交给回调处理, 回调返回true时不移动图片.
				// 图片宽度小于屏幕宽度.
				if (screenWidth > w) {
					// Narrower than the screen: more than 20px of drag right asks isSelectable,
					// more than 20px left asks isSelected. A true answer drops the move and leaves
					// the image where it was.
					if (event.getX() - startPoint.x > 20) {		
						if (swipeListener != null && swipeListener.isSelectable()) {
							currentMatrix.set(baseMatrix);
							break;
						}
					} else if (event.getX() - startPoint.x < -20){
						if (swipeListener != null && swipeListener.isSelected()) {
							currentMatrix.set(baseMatrix);
							break;
						}
					}
				} else {			
					// Wider image: the same callbacks fire once an edge has been pulled more than
					// 20px inside the screen; with w 960 on 480, that is m[2] > 20 or m[2] < -500.
					if (m[2] > 20) {
						if (swipeListener != null && swipeListener.isSelectable()) {
							currentMatrix.set(baseMatrix);
							break;
						}				
					} else if (m[2] < screenWidth - w - 20) {
						if (swipeListener != null && swipeListener.isSelected()) {
							currentMatrix.set(baseMatrix);
							break;
						}					
					}
				}	
			
				this.setImageMatrix(currentMatrix);
			}
			
			break;
		}
		
		return true;
	}

	/** 取两点的距离. */
	private static float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }

	/**
	 * 监听滑动的回调接口方法的设置.
	 * 
	 * @param listener
	 */
	public final void setSwipeListener(SelectableCallback listener) {
		this.swipeListener = listener;
	}
	
	@Override
	public void setOnClickListener(OnClickListener l) {
		clickListener = l;
	}
}
