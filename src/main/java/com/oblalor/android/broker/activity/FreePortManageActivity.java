/*
 * Shows the broker's free ports, those with port type 0, and reports on leaving whether any port's
 * state was changed. onCreate loads PortItem lists from PortStore for the current IM user with two
 * calls: originalPorts as the baseline and currentPorts as the working copy. onStart rebuilds
 * visibleBrokers from BrokerPostInfo and switches to the no-data view when that list is empty.
 * finish compares the two lists by index and calls PortChangeHelper only when some state differs.
 */
package com.oblalor.android.broker.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.broker.model.PortItem;
import com.oblalor.android.broker.store.PortStore;
import com.oblalor.android.broker.utils.PortChangeHelper;
import com.oblalor.android.data.datamodel.BrokerPostInfo;
import com.oblalor.android.data.datamodel.PortInfo;
import com.oblalor.im.ImUtils;
import com.oblalor.im.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class FreePortManageActivity extends BaseActivity {
    public static String freePortChangeTagKey = "free_port_change_tag";
    public static String freePortChangeNamePrefix = "free_port_change_name_";
    List originalPorts;
    List currentPorts;
    View noDataView;
    String imUserId;
    ListView listView;
    List visibleBrokers;
    FreePortAdapter portAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_broker_info);
        ((TextView) findViewById(R.id.center_text)).setText(getString(R.string.free_port_manage));
        this.listView = (ListView) findViewById(R.id.lsv_broker_info);
        this.noDataView = findViewById(R.id.v_no_data_container);
        this.listView.setDividerHeight(0);
        this.visibleBrokers = new ArrayList();
        this.imUserId = ImUtils.getCurrentUserId(this.mContext);
        // Loaded by two separate calls so that originalPorts can be the baseline that finish
        // compares currentPorts against.
        this.originalPorts = PortStore.getPorts(this.mContext, this.imUserId);
        this.currentPorts = PortStore.getPorts(this.mContext, this.imUserId);
        this.portAdapter = new FreePortAdapter(this);
        this.listView.setAdapter(this.portAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.noDataView.setVisibility(View.GONE);
        this.listView.setVisibility(View.VISIBLE);
        Context context = this.mContext;
        BrokerPostInfo localBrokerInfo = BrokerPostInfo.getInstance();
        // When the broker info or its ports are missing, visibleBrokers keeps its previous
        // contents and the adapter is not notified.
        if ((localBrokerInfo != null) && (localBrokerInfo.ports != null)) {
            this.visibleBrokers.clear();
            for (int i = 0; i < localBrokerInfo.ports.size(); i++) {
                PortInfo portInfo = (PortInfo) localBrokerInfo.ports.get(i);
                // Only ports of type 0 are listed, so a broker whose ports are all other types
                // gets the no-data view.
                if (portInfo.portType == 0) {
                    this.visibleBrokers.add(portInfo);
                }
            }
            this.portAdapter.notifyDataSetChanged();
        }
        if ((this.visibleBrokers == null) || (this.visibleBrokers.size() == 0)) {
            this.noDataView.setVisibility(View.VISIBLE);
            this.listView.setVisibility(View.GONE);
        }
    }

    /**
     * Linear search of originalPorts by id; when originalPorts is null the result is null.
     */
    PortItem findPort(int portId) {
        PortItem port = null;
        if (this.originalPorts != null) {
            for (int i = 0; i < this.originalPorts.size(); i++) {
                port = (PortItem) this.originalPorts.get(i);
                if (((PortItem) this.originalPorts.get(i)).getPortId() == portId) {
                    return port;
                }
            }
            return port;
        }
        return port;
    }

    @Override
    public void finish() {
        // A null baseline gives size 0, so nothing is compared and no change is reported.
        int size = this.originalPorts == null ? 0 : this.originalPorts.size();
        boolean tag = false;
        int i = 0;
        // Matches ports by index and stops at the first differing state, e.g. originalPorts states
        // [0,1] and currentPorts states [0,0] stop at i = 1 and set tag. currentPorts needs at
        // least size entries.
        while (i < size) {
            PortItem originalPort = (PortItem) this.originalPorts.get(i);
            PortItem currentPort = (PortItem) this.currentPorts.get(i);
            if (originalPort.getState() != currentPort.getState()) {
                tag = true;
                break;
            } else {
                i += 1;
            }
        }
        if (tag) {
            new PortChangeHelper(this).notifyChanged(tag);
        }
        super.finish();
    }
}
