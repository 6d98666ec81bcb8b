/*
 * Feeds device pictures to the picture chooser. items holds ChoosePictureItem entries. getView
 * inflates a row or reuses one, then loads that entry's MediaStore thumbnail by imageId into the
 * row's ImageView. Each item's position also serves as its id.
 */
package com.oblalor.im.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.oblalor.android.broker.R;

import java.util.ArrayList;
import java.util.List;

final class ChoosePictureAdapter extends BaseAdapter {

    final ChoosePictureActivity activity;

    List items;

    ChoosePictureAdapter(ChoosePictureActivity imageActivity) {
        items = new ArrayList();
        activity = imageActivity;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup vgp) {
        ChoosePictureViewHolder holder;

        // A new row is inflated only when no recycled view is passed in. Its CheckBox and
        // ImageView are cached in a holder stored as the view's tag, so recycled rows skip
        // findViewById.
        if (view == null) {
            view = activity.getLayoutInflater().inflate(
                    R.layout.adapter_choose_pic_item, null);
            holder = new ChoosePictureViewHolder(this);
            holder.checkBox = (CheckBox) view.findViewById(R.id.check);
            holder.thumb = (ImageView) view.findViewById(R.id.thumb);
            view.setTag(holder);
        } else {
            holder = (ChoosePictureViewHolder) view.getTag();
        }

        ChoosePictureItem mainMessageItem = (ChoosePictureItem) items.get(i);
        // A null entry returns the row untouched, so on a recycled view the previous thumbnail
        // stays shown.
        if (mainMessageItem == null)
            return view;

        // The MINI_KIND thumbnail is fetched synchronously through the activity's ContentResolver
        // on every call, including rebinds of recycled rows.
        Bitmap bm = MediaStore.Images.Thumbnails.getThumbnail(activity.getContentResolver(), mainMessageItem.imageId, MediaStore.Images.Thumbnails.MINI_KIND, new BitmapFactory.Options());
        holder.thumb.setImageBitmap(bm);

        return view;
    }
}
