/*
 * Checks ChatMessage in both directions. fromJson turns a received message into content items,
 * reading the tagged "contents" array when there is one and the plain "content" otherwise, and
 * gives null when the id is 0 or missing. toJson puts a sent item's text back into "contents".
 */
package com.oblalor.im.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A received message becomes one content item per entry of "contents", by its type tag.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageTest {

    @Test
    public void eachTaggedEntryBecomesItsKindOfContent() throws Exception {
        ChatMessage message = ChatMessage.fromJson(new JSONObject("{\"id\":7,\"fromUserId\":\"700001\","
                + "\"content\":\"\",\"updateTime\":1700000000,\"type\":0,\"sysMsgType\":2,\"contents\":["
                + "\"你好\",[\"url\",{\"price\":\"6500元/月\",\"puid\":\"8000001\",\"title\":\"望京西园两居\"}],"
                + "[\"notice\",{\"type\":\"block\",\"text\":\"对方已拒收\"}],[\"video\",{}]]}"), "700001-500101");

        assertEquals(7, message.msgId);
        // The status of 2 is the sysMsgType the JSON carries.
        assertEquals(2, message.status);
        // Four entries go in and three items come out: the string, the url and the notice give one
        // item each, and the ["video",{}] entry gives none.
        assertEquals(3, message.contentCount());
        TextChatItem text = (TextChatItem) message.getContent(0);
        assertEquals("你好", text.text);
        assertFalse(text.isRight);
        assertEquals(7, text.msgId);
        // senderId is the key passed as fromJson's second argument, not the fromUserId field.
        assertEquals("700001-500101", text.senderId);
        RoomLinkContent house = (RoomLinkContent) message.getContent(1);
        assertEquals("8000001", house.roomPuid);
        assertEquals("6500元/月", house.price);
        NoticeContent notice = (NoticeContent) message.getContent(2);
        assertEquals("block", notice.type);
        assertEquals("对方已拒收", notice.text);
    }

    @Test
    public void plainContentIsTheOnlyTextAndMessagesWithoutIdAreDropped() throws Exception {
        ChatMessage message = ChatMessage.fromJson(new JSONObject(
                "{\"id\":8,\"content\":\"周六见\",\"updateTime\":1700000100}"), "k");
        assertEquals(1, message.contentCount());
        assertEquals("周六见", ((TextChatItem) message.getContent(0)).text);
        // A content item takes its message's updateTime.
        assertEquals(1700000100, message.getContent(0).updateTime);

        assertNull(ChatMessage.fromJson(new JSONObject("{\"id\":0,\"content\":\"x\"}"), "k"));
        assertNull(ChatMessage.fromJson(new JSONObject("{\"content\":\"x\"}"), "k"));
    }

    @Test
    public void sentTextGoesOutInContents() throws Exception {
        ChatMessage message = new ChatMessage();
        TextChatItem text = new TextChatItem();
        // The embedded quotes check that toJson escapes the text, so that it parses back
        // unchanged.
        text.text = "说\"好\"";
        message.addContent(text);
        message.updateTime = 1700000200;
        JSONObject json = new JSONObject(message.toJson());
        assertEquals("说\"好\"", json.getJSONArray("contents").getString(0));
        assertTrue(json.has("updateTime"));
    }
}
