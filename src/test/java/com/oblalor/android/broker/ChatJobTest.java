package com.oblalor.android.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblalor.android.broker.activity.MyHouseListActivity;
import com.oblalor.im.activity.IMChatRoomActivity;
import com.oblalor.im.message.RoomLinkContent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatJobTest {

    /** The broker opens the newest talk (陈女士, 700002) and taps the chat's + button. */
    static AppStart inChat() throws Exception {
        AppStart app = HomeJobTest.loggedIn();
        app.step("wait 1000");
        app.step("click webim_talk_user_name");
        assertTrue(app.current() instanceof IMChatRoomActivity);
        app.step("click send_pic_button");
        return app;
    }

    /** Taps a button of the chat's popup (camera, album, house). */
    static void tapInPopup(AppStart app, int id) throws Exception {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(id).performClick();
        app.step("wait 100");
    }

    @Test
    public void sendsAHouseCard() throws Exception {
        AppStart app = inChat();
        tapInPopup(app, R.id.send_house_button);
        assertTrue(app.current() instanceof MyHouseListActivity);
        app.step("click txt1#2");
        app.step("click send_house");

        assertTrue(app.current() instanceof IMChatRoomActivity);
        ListView list = (ListView) app.find("listview_chating_room");
        RoomLinkContent card = (RoomLinkContent) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
        assertEquals("三里屯SOHO开间 近地铁", card.title);
        assertEquals("三里屯SOHO开间 近地铁", ((TextView) app.find("room_msg")).getText().toString());
        List<String> held = app.server().contentsTo("700002");
        String last = held.get(held.size() - 1);
        assertTrue(last, last.startsWith("[[\"url\"") && last.contains("三里屯SOHO开间 近地铁"));
    }
}
