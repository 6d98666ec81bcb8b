/*
 * Map overlay that draws one marker per post location, with its title text, and shows a popup for
 * the tapped marker. updatePosts replaces the item list from a Vector of locations, turning
 * degrees into the SDK's integer microdegree GeoPoints. draw paints every unselected marker first
 * and the selected one last, so it sits on top. The onTap methods set or clear the activity's
 * index and IS_POP, which draw and MapPostClickListener read. The two marker bitmaps are decoded
 * once in the constructor; if memory runs out, they are decoded a second time after a garbage
 * collection request.
 */
package com.oblalor.android.control;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.baidu.mapapi.Projection;
import com.oblalor.android.broker.R;
import com.oblalor.android.data.datamodel.MapPostLocation;
import com.oblalor.android.lib.util.DisplayUtils;
import com.oblalor.android.lib.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

final class MapPostOverlay extends ItemizedOverlay {

    /**
     * Opens a raw resource stream and retries on any exception while retryCount stays at or below
     * 2. The caller zeroes the shared counter first, so a failing resource is tried three times in
     * all (counter 1, 2, 3) before null is returned.
     */
    private InputStream openMarkerStream(int i) {

        while (true){
          Resources resources=context.getResources();
          InputStream inputStream;
          try{
            inputStream = resources.openRawResource(i);
          }catch (Exception exception){
             Logger.error("ganji", exception.getMessage());
             retryCount = 1 + retryCount;
             // retry up to twice before giving up
             if (retryCount <= 2)
                 continue;
             inputStream = null;
          }
          return inputStream;
        }

    }

    /**
     * Also resets retryCount, so the counter is clean for the next open. Close failures are only
     * printed.
     */
    private void closeStream(InputStream inputstream) {

        try {
            retryCount = 0;
            if (inputstream != null)
                inputstream.close();

        } catch (IOException ioexception1) {

            ioexception1.printStackTrace();
        }
    }


    /**
     * Shared with the activity: index picks the highlighted marker, and IS_POP tells whether the
     * popup is open.
     */
    final GJMapActivity           activity;
    private Context               context;
    private Drawable              defaultIcon;
    private Bitmap                normalBitmap;
    /**
     * Backs size() and createItem(). Each rebuild swaps in a fresh list rather than clearing this
     * one.
     */
    private List<OverlayItem>     items = new ArrayList();
    /**
     * Copy of the last non-empty location vector, in the same order as items, so a tap index maps
     * to the matching post. An empty update leaves it unchanged.
     */
    Vector<MapPostLocation>             posts = new Vector();
    /**
     * Shared by openMarkerStream and rebuildItems to cap retries. Each caller zeroes it before a
     * fresh attempt.
     */
    private int                   retryCount;
    private Bitmap                selectedBitmap;

    /**
     * Taken from the normal bitmap. It anchors both bitmaps bottom-centre on the point and offsets
     * the label and the popup.
     */
    private int markerHeight;

    private int markerWidth;

    /**
     * The drawable is wrapped by boundCenterBottom only for the base overlay. The marker images
     * actually drawn are decoded from two raw resources.
     */
    public MapPostOverlay(GJMapActivity gjmapactivity, Drawable drawable, Context context){

            super(boundCenterBottom(drawable));
            retryCount = 0;
        activity = gjmapactivity;

            defaultIcon = drawable ;

            this.context = context;

        try{

                retryCount = 0;
                Object closeable =openMarkerStream(R.drawable.ic_bmap_marker);
                try{
                    if(closeable!=null){
                        // Width and height come only from the normal marker and are reused for the
                        // selected one.
                        normalBitmap = BitmapFactory.decodeStream((InputStream) closeable);
                        markerWidth=normalBitmap.getWidth();
                        markerHeight=normalBitmap.getHeight();
                    }
                }finally{
                    closeStream((InputStream)closeable);
                }

                retryCount = 0;
                closeable = openMarkerStream(R.drawable.ic_bmap_marker_selected);
                try{
                    if(closeable!=null)
                        selectedBitmap=BitmapFactory.decodeStream((InputStream)closeable);
                }finally{
                    closeStream((InputStream)closeable);
                }

        }catch(OutOfMemoryError outofmemoryerror){

            // On out of memory, both bitmaps are decoded again after a System.gc() request. A
            // second failure is printed and leaves the field null, which updatePosts then reports
            // with a toast instead of rebuilding.
            Logger.error("ganji", outofmemoryerror.getMessage());
            System.gc();

            retryCount = 0;
            InputStream closeable =openMarkerStream(R.drawable.ic_bmap_marker);
            if(closeable!=null){
                try{
                    normalBitmap = BitmapFactory.decodeStream(closeable);
                    markerWidth=normalBitmap.getWidth();
                    markerHeight=normalBitmap.getHeight();
                }catch(OutOfMemoryError outofmemoryerror1){

                    outofmemoryerror1.printStackTrace();

                }
            }
            closeStream(closeable);

            retryCount = 0;
            closeable = openMarkerStream(R.drawable.ic_bmap_marker_selected);
            if(closeable!=null){
                try{
                    selectedBitmap=BitmapFactory.decodeStream(closeable);
                }catch(OutOfMemoryError outofmemoryerror1){

                    outofmemoryerror1.printStackTrace();

                }
            }
            closeStream(closeable);
        }


    }





    /**
     * Synchronized, so concurrent updates rebuild the items one at a time. Without both bitmaps
     * nothing is rebuilt. Otherwise the selection resets to index 0 and any open popup is hidden
     * before the rebuild.
     */
    public  synchronized void updatePosts(Vector<MapPostLocation> vector){
        if(normalBitmap!=null&&selectedBitmap!=null){
            activity.index=0;
            if(activity.IS_POP){
                activity.popView.setVisibility(View.GONE);
                activity.IS_POP=false;
            }
            retryCount=0;
            rebuildItems(vector);

        }else{
            activity.showToast("\u5185\u5b58\u4e0d\u8db3\uff0c\u5730\u6807\u52a0\u8f7d\u5931\u8d25");
        }

    }

    /**
     * A null or empty vector clears the markers but keeps the old posts. populate() follows each
     * swap of items so the base overlay re-reads size() and createItem(), and the map view is
     * invalidated around it to redraw.
     */
    private void rebuildItems(Vector<MapPostLocation> vector){
        if(vector==null||vector.size()==0){
            items = new ArrayList();
            activity.mapView.invalidate();
            populate();
            activity.mapView.invalidate();
            return;
        }
        try{
            items = new ArrayList();
            populate();
            // Cloned so that later changes to the caller's vector cannot pull posts out of step
            // with items.
            posts = (Vector<MapPostLocation>) vector.clone();
            GeoPoint geopoint;

            for(Iterator iterator=posts.iterator();iterator.hasNext();){

                MapPostLocation location2= (MapPostLocation) iterator.next();
                // The first GeoPoint argument is latitude. It takes the longitude field, which
                // MapPostsLoadCallback fills from the first latlng number. The int cast truncates,
                // so for example 39.9 becomes 39900000 microdegrees.
                geopoint = new GeoPoint((int)(1000000D * location2.longitude), (int)(1000000D * location2.latitude));
                // The title is districtId, which MapPostsLoadCallback fills from house_count,
                // followed by a fixed suffix; draw paints this title on the marker.
                items.add(new OverlayItem(geopoint, location2.districtId + "\u5957", location2.address));

            }

            activity.mapView.invalidate();
            populate();
            activity.mapView.invalidate();


        }catch(ConcurrentModificationException concurrentmodificationexception){
            // A concurrent modification restarts the whole rebuild. updatePosts zeroed retryCount,
            // so this allows at most two restarts. Other exceptions are only logged.
            Logger.error("ganji", concurrentmodificationexception.getMessage());
            retryCount = 1 + retryCount;
            if(retryCount<=2)
                rebuildItems(vector);


        }catch(Exception exception){
            Logger.error("ganji", exception.getMessage());
        }
    }

    /**
     * Feeds the current items to the base overlay again without rebuilding them.
     */
    public void refreshOverlay() {

        populate();

    }

    @Override
    public void draw(Canvas canvas, MapView mapview, boolean flag) {
         // Paints the markers itself instead of calling super. It walks the items from last to
         // first and skips the selected index. The text size is a third of the marker height, so a
         // 42-pixel marker gives 14.
         Projection projection=mapview.getProjection();

         Paint mPaint = new Paint();
         mPaint.setColor(Color.WHITE);
         mPaint.setTypeface(Typeface.SANS_SERIF);
         if(normalBitmap!=null)
             mPaint.setTextSize(normalBitmap.getHeight()/3);

         Object obj;
         Object obj1;
           int i;

         for(i=size()-1;i>=0;i--){
             obj= getItem(i);
             if(obj==null)
                 continue;
             obj1 = ((OverlayItem)obj).getTitle();
             GeoPoint geopoint = ((OverlayItem)obj).getPoint();
             Point point =  projection.toPixels(geopoint, null);
             if(activity.index!=i){
                 if(normalBitmap!=null)
                   canvas.drawBitmap(normalBitmap, point.x-markerWidth/2,  point.y-markerHeight,null);
                 // The label starts 4 dip in from the marker's left edge, at half its height. It
                 // is drawn even when the bitmap is missing.
                 canvas.drawText((String)obj1, point.x-markerWidth/2+DisplayUtils.dipToPx(4f),  point.y-markerHeight*1/2, mPaint);
             }

         }

         // The selected marker uses the selected bitmap only while the popup is open; otherwise it
         // uses the normal bitmap, still drawn after the others.
         if(activity.index<size()&&activity.index>=0){
             obj=getItem(activity.index);
             if(obj==null)
                 return;
             obj1=((OverlayItem)obj).getTitle();
             GeoPoint geopoint = ((OverlayItem)obj).getPoint();
             Point point =  projection.toPixels(geopoint, null);

             if(activity.IS_POP){
                 if(selectedBitmap!=null){
                     canvas.drawBitmap(selectedBitmap, point.x-markerWidth/2,  point.y-markerHeight,null);
                 }
             }else if(normalBitmap!=null){
                     canvas.drawBitmap(normalBitmap, point.x-markerWidth/2,  point.y-markerHeight,null);

             }
             canvas.drawText((String)obj1, point.x-markerWidth/2+DisplayUtils.dipToPx(4f),  point.y-markerHeight*1/2, mPaint);


       }


    }

    @Override
    protected  OverlayItem createItem(int i){
        return items!=null ? items.get(i) : null;
    }

    @Override
    public int size(){
        return items!=null?items.size():0;
    }



    @Override
    protected boolean onTap(int i){
           setFocus(items.get(i));
           activity.mapMainCenterPoint=items.get(i).getPoint();
           MapView.LayoutParams layoutparams = new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, activity.mapMainCenterPoint, 81);
           layoutparams.y = layoutparams.y - (markerHeight + DisplayUtils.dipToPx(2f));
           activity.mapView.updateViewLayout(activity.popView, layoutparams);
           activity.txt1.setText(posts.get(i).address);
           activity.txt2.setText((new StringBuilder()).append("\u623f\u6e90").append(posts.get(i).districtId).append("\u5957").toString());
           activity.popView.setVisibility(View.VISIBLE);
           activity.index = i;
           activity.mapView.getController().animateTo(activity.mapMainCenterPoint);
           activity.IS_POP=true;
           populate();
           return true;
    }

    @Override
    public boolean onTap(GeoPoint geopoint, MapView mapview){
          activity.popView.setVisibility(View.GONE);
          activity.index=0;
          activity.IS_POP=false;
          populate();
          return super.onTap(geopoint, mapview);
    }

}
