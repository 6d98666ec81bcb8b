package com.oblalor.android.garield.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.oblalor.android.garield.roomshop.MapActivity;

/**
 * Asks where the request's place comes from; "在地图上选择" opens the map, whose pick comes back
 * to the form under the given request code.
 */
public class LocationPicker {
    public final Dialog dialog;

    public LocationPicker(final Activity activity, final int requestCode) {
        dialog = new AlertDialog.Builder(activity).setTitle("选择地址")
                .setItems(new CharSequence[] { "在地图上选择" }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        activity.startActivityForResult(new Intent(activity, MapActivity.class), requestCode);
                    }
                }).create();
    }
}
