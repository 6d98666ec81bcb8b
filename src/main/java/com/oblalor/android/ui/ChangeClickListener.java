/*
 * Sends what code 259 with the bound row position as arg1 to the owning ServiceShopAdapter's
 * handler when tapped, then records statistics event 798. The position is fixed when getView binds
 * this listener.
 */
package com.oblalor.android.ui;

import android.os.Message;
import android.view.View;

import com.oblalor.android.ClientApplication;

final class ChangeClickListener implements View.OnClickListener
{
    final int position;
    
    final ServiceShopAdapter owner;

    ChangeClickListener(ServiceShopAdapter selfservicefilter, int i)
    {
        owner = selfservicefilter;
        
        position = i;
    }

    @Override
    public final void onClick(View view)
    {
        Message message;
        message = owner.handler.obtainMessage(259,
                position, 0, null);
        owner.handler.sendMessage(message);
        ClientApplication.getStatistics().onEvent(798); // 修改 798
    }
}
