/*
 * Starts, restarts or stops the push connection held by the WebimConnection singleton in response
 * to two broadcast actions. An open request whose customer_id extra is absent or equals
 * GJApplication.customerId drops any live connection and connects again. An open request naming
 * another customer only does so when its login_id equals the current login id and a connection
 * already exists. A close request just disconnects.
 */
package com.oblalor.android.exwebim;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.config.BroadcastActions;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.util.Logger;

public class IMOpenSocketReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if (!TextUtils.isEmpty(action))
		{
			Logger.info("IMNetwork", "IMOpenSocketReceiver received: " + action);
			if (action.equals(BroadcastActions.openSocketAction))
			{
				String registeredCustId = intent.getStringExtra("customer_id");
				String loginId = intent.getStringExtra("login_id");
				// A missing customer_id counts as addressed to this app, so senders that leave the
				// extra out always take the reconnect path below.
				boolean isCurrent = registeredCustId == null || registeredCustId.equals(GJApplication.customerId);
				if (!isCurrent)
				{
					String id = LoginManager.getLoginId();
					boolean isLogined = loginId != null && loginId.equals(id);
					// For a foreign customer id nothing happens unless the same user is logged in
					// and a receive thread exists; e.g. login_id "42" with current login "42" but
					// no thread returns here without connecting.
					if (!isLogined || !WebimConnection.getInstance().isConnected())
					{
						return;
					}
					// 断开后重新连接
					WebimConnection.getInstance().disconnect();
				}
				else
				{
					boolean isConneced = WebimConnection.getInstance().isConnected();
					if (isConneced)
					{
						// 断开后重新连接
						WebimConnection.getInstance().disconnect();
					}
				}
				// 尝试连接
				WebimConnection.getInstance().connect();
			}
			else if (action.equals(BroadcastActions.closeSocketAction))
			{
				// 断开长链接
				WebimConnection.getInstance().disconnect();
			}
		}
	}

}
