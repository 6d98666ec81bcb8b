/*
 * Turns the activity's visibleBrokers list of PortInfo into rows that show a port name and a
 * checkbox. Each row's checked state comes from the PortItem in activity.currentPorts that has the
 * same id. A row with no such PortItem shows unchecked and ignores taps. A tap flips that
 * PortItem's state between 1 and 0, saves it through PortStore under activity.imUserId, and then
 * updates the checkbox.
 */
package com.oblalor.android.broker.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.broker.model.PortItem;
import com.oblalor.android.broker.store.PortStore;
import com.oblalor.android.data.datamodel.PortInfo;

/**
 * 免费端口列表：端口名和开关；点一行切换开关并存下
 */
final class FreePortAdapter extends BaseAdapter {
    final FreePortManageActivity activity;

    FreePortAdapter(FreePortManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.visibleBrokers.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.visibleBrokers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Scans currentPorts in order and returns the first PortItem whose id matches, or null when
     * none matches, which includes an empty list.
     */
    private PortItem currentPort(int portId) {
        for (int i = 0; i < activity.currentPorts.size(); i++) {
            if (((PortItem) activity.currentPorts.get(i)).getPortId() == portId) {
                return (PortItem) activity.currentPorts.get(i);
            }
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_free_port, parent, false);
        }
        final PortInfo port = (PortInfo) getItem(position);
        final PortItem item = currentPort(port.id);
        ((TextView) convertView.findViewById(R.id.txt_free_port_name)).setText(port.name);
        final CheckBox check = (CheckBox) convertView.findViewById(R.id.chk_free_port);
        // Only state 1 counts as on; any other value, or a missing item, leaves the box unchecked.
        check.setChecked(item != null && item.getState() == 1);
        // The listener is replaced on every bind, so a recycled row acts on the item captured here
        // and not on one from its earlier position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item == null) {
                    return;
                }
                // Any state other than 1 becomes 1. The new state is saved before the checkbox is
                // redrawn.
                item.setState(item.getState() == 1 ? 0 : 1);
                PortStore.savePort(activity, activity.imUserId, item);
                check.setChecked(item.getState() == 1);
            }
        });
        return convertView;
    }
}
