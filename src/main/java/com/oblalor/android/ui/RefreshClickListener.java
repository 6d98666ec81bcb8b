/*
 * Sends what code 258 with the bound row position as arg1 to the ServiceShopAdapter's handler when
 * tapped, then records statistics event 797. getView binds a new instance each time a row is
 * shown.
 */
package com.oblalor.android.ui;

import android.os.Message;
import android.view.View;

import com.oblalor.android.ClientApplication;

final class RefreshClickListener implements View.OnClickListener
{
    final int position;
    
    final ServiceShopAdapter owner;

    RefreshClickListener(ServiceShopAdapter selfservicefilter, int i)
    {
        owner = selfservicefilter;
        
        position = i;
    }

    @Override
    public final void onClick(View view)
    {
        Message message;
        message = owner.handler.obtainMessage(258,
                position, 0, null);
        owner.handler.sendMessage(message);
        ClientApplication.getStatistics().onEvent(797); // 打卡 797
    }
}
