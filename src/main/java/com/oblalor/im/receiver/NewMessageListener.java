/*
 * Callback MsgReceiver invokes with each incoming ImTalk after storing it.
 */
package com.oblalor.im.receiver;

import com.oblalor.android.exwebim.model.ImTalk;

public interface NewMessageListener {

    public void onNewMessage(ImTalk msg);

}
