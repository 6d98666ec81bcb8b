/*
 * Sends what code 260 with the bound row position as arg1 to the ServiceShopAdapter's handler when
 * tapped, then records statistics event 799. The listener itself changes no adapter data.
 */
package com.oblalor.android.ui;

import android.os.Message;
import android.view.View;

import com.oblalor.android.ClientApplication;

final class DeleteClickListener implements View.OnClickListener
{
    final int position;
    
    final ServiceShopAdapter owner;

    DeleteClickListener(ServiceShopAdapter selfservicefilter, int i)
    {
        owner = selfservicefilter;
        
        position = i;
    }

    @Override
    public final void onClick(View view)
    {
        Message message;
        message = owner.handler.obtainMessage(260,
                position, 0, null);
        owner.handler.sendMessage(message);
        ClientApplication.getStatistics().onEvent(799);
    }
}
