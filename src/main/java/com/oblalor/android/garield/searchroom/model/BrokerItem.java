/*
 * Builds a broker entry from a conversation. The name comes from the conversation's peer and falls
 * back to the activity's defaultName when the peer is null or its name is empty.
 */
package com.oblalor.android.garield.searchroom.model;

import com.oblalor.android.garield.searchroom.BrokerHeadListActivity;
import com.oblalor.android.lib.util.StringUtils;
import com.oblalor.im.model.Conversation;

/**
 * 应答了求租/求购请求的一位经纪人（来自与他的会话）
 */
public final class BrokerItem {
    public String name;

    /**
     * 没有名字的经纪人显示 activity.defaultName
     */
    public static BrokerItem fromConversation(Conversation conversation, BrokerHeadListActivity activity) {
        BrokerItem item = new BrokerItem();
        if (conversation.peer != null) {
            item.name = conversation.peer.name;
        }
        if (StringUtils.isEmpty(item.name)) {
            item.name = activity.defaultName;
        }
        return item;
    }
}
