/*
 * Robolectric tests that drive the broker app's IM chat room through AppStart's text steps ("click
 * id", "wait ms", "say user text", "photo", "hold id ms"). They cover a customer's line arriving,
 * message times, house cards, album and camera pictures, and voice messages. Most tests start from
 * inChat, which logs in through HomeJobTest.loggedIn and opens the newest talk. Each test then
 * checks two things: the room's ListView adapter, read through lastShown, and what app.server()
 * holds for user 700002, read through lastHeld. touch builds multi-pointer MotionEvents for the
 * pinch test, and the class-level native graphics mode applies to every test here.
 */
package com.oblalor.android.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.broker.activity.MyHouseListActivity;
import com.oblalor.im.activity.CheckBigPictureActivity;
import com.oblalor.im.activity.IMChatRoomActivity;
import com.oblalor.im.message.ChatContent;
import com.oblalor.im.message.PicContent;
import com.oblalor.im.message.RoomLinkContent;
import com.oblalor.im.message.VoiceChatItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatJobTest {

    /** The broker opens the newest talk (陈女士, 700002). */
    static AppStart inChat() throws Exception {
        // The session comes from the home-screen login. The wait lets pending work run before the
        // first talk row's user name is clicked.
        AppStart app = HomeJobTest.loggedIn();
        app.step("wait 1000");
        app.step("click webim_talk_user_name");
        // Every caller relies on this: the click must have opened the IM room itself, not some
        // other screen.
        assertTrue(app.current() instanceof IMChatRoomActivity);
        return app;
    }

    /** Opens the chat's + popup and taps one of its buttons (camera, album, house). */
    static void tapInPopup(AppStart app, String id) throws Exception {
        // The + popup must be open first, because the id passed in names one of its buttons.
        app.step("click send_pic_button");
        app.step("click " + id);
    }

    @Test
    public void aCustomersLineShowsInTheOpenChatRoom() throws Exception {
        AppStart app = inChat();
        app.step("say 700002 那我下午三点到小区门口");
        // findText throws IllegalArgumentException while the text is not yet shown. Each miss
        // waits 200 ms, and the miss at i == 50 rethrows, so the poll gives up after about 50 ×
        // 200 ms = 10 s.
        for (int i = 0; ; i++) { // the line comes over the IM socket's own thread
            try {
                app.findText("那我下午三点到小区门口");
                break;
            } catch (IllegalArgumentException notYet) {
                if (i == 50) {
                    throw notYet;
                }
                app.step("wait 200");
            }
        }
        // Back on the talk list, the talk's row shows the newest line as its message content.
        app.step("back");
        assertEquals("那我下午三点到小区门口", ((TextView) app.find("webim_talk_msg_content")).getText().toString());
    }

    @Test
    public void theRoomShowsTheMessageTimeInBeijingTime() throws Exception {
        AppStart app = inChat();
        // Item 0 of the room's adapter is the oldest message. Its updateTime is in seconds, which
        // is why it is multiplied by 1000 before formatting.
        ChatContent first = (ChatContent) ((ListView) app.find("listview_chating_room")).getAdapter().getItem(0);
        SimpleDateFormat beijing = new SimpleDateFormat("HH:mm");
        // The zone is pinned to GMT+8, so the expected HH:mm does not depend on the JVM's default
        // zone. For example, updateTime 0 formats as 08:00.
        beijing.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        String shown = ((TextView) app.find("time")).getText().toString();
        // endsWith lets the shown label carry anything before the time. The shown string doubles
        // as the failure message.
        assertTrue(shown, shown.endsWith(beijing.format(new Date(first.updateTime * 1000))));
    }

    @Test
    public void sendsAHouseCard() throws Exception {
        AppStart app = inChat();
        tapInPopup(app, "send_house_button");
        assertTrue(app.current() instanceof MyHouseListActivity);
        // This picks a house in MyHouseListActivity by its row title. The same house's title is
        // what the card must carry below.
        app.step("click txt1#2");
        app.step("click send_house");

        assertTrue(app.current() instanceof IMChatRoomActivity);
        ListView list = (ListView) app.find("listview_chating_room");
        // The newest message is the adapter's last item, at count - 1. It must cast to
        // RoomLinkContent, so any other message type fails the test here.
        RoomLinkContent card = (RoomLinkContent) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
        assertEquals("三里屯SOHO开间 近地铁", card.title);
        assertEquals("三里屯SOHO开间 近地铁", ((TextView) app.find("room_msg")).getText().toString());
        // contentsTo lists what the server holds for user 700002 in order. The last entry is the
        // card just sent, serialized with a leading [["url" and the house title inside.
        List<String> held = app.server().contentsTo("700002");
        String last = held.get(held.size() - 1);
        assertTrue(last, last.startsWith("[[\"url\"") && last.contains("三里屯SOHO开间 近地铁"));
    }

    /** A filter popup closed by a tap outside it, choosing nothing, leaves the picked house picked. */
    @Test
    public void aFilterPopupClosedUnchosenKeepsThePickedHouse() throws Exception {
        AppStart app = inChat();
        tapInPopup(app, "send_house_button");
        app.step("click txt1#2");
        app.step("click house_type_filter_btn");
        // A single ACTION_OUTSIDE event at (0,0) closes the filter popup without a choice being
        // made.
        app.popup().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        // a scroll of a longer list binds rows anew; the seed's two houses fit the screen, so they are bound anew here
        ListView list = (ListView) app.find("listView");
        ((BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
        // The wait lets the rebind run before the house is sent.
        app.step("wait 200");
        app.step("click send_house");

        ListView room = (ListView) app.find("listview_chating_room");
        RoomLinkContent card = (RoomLinkContent) room.getAdapter().getItem(room.getAdapter().getCount() - 1);
        // The card still carries the house picked before the filter popup opened.
        assertEquals("三里屯SOHO开间 近地铁", card.title);
    }

    @Test
    public void v2HouseCardShowsThePlaceAndOpensTheDetail() throws Exception {
        AppStart app = HomeJobTest.loggedIn();
        // A type 8 push raises a notification. The following steps open it, pick the talk, and
        // send a house card from that chat.
        app.step("push {\"type\":8,\"nt\":\"陈女士给您发来新消息\"}");
        app.step("notification");
        app.step("click android:text1#1");
        app.step("click chat_post_button");
        app.step("click txt_house_title#1");
        app.step("click right_text_btn");
        // The v2 card's room_address joins area, estate and layout with dashes.
        assertEquals("望京-望京西园-2室1厅", ((TextView) app.find("room_address")).getText().toString());
        app.step("click room_msg");
        // findText throws if the text is absent, so reaching the description is itself the check
        // that the detail opened.
        app.findText("南北通透两居，家电齐全，拎包入住，近14号线望京站。");
    }

    /**
     * This needs at least one held message for 700002; on an empty list, get(-1) throws
     * IndexOutOfBoundsException.
     */
    private static String lastHeld(AppStart app) {
        List<String> held = app.server().contentsTo("700002");
        return held.get(held.size() - 1);
    }

    /**
     * As with lastHeld, an empty room list makes getItem(-1) fail. The result is cast by each
     * caller to the message type it expects.
     */
    private static Object lastShown(AppStart app) {
        ListView list = (ListView) app.find("listview_chating_room");
        return list.getAdapter().getItem(list.getAdapter().getCount() - 1);
    }

    @Test
    public void sendsAPictureFromTheAlbumAndShowsItBig() throws Exception {
        AppStart app = inChat();
        tapInPopup(app, "send_image_button");
        app.step("photo");

        PicContent pic = (PicContent) lastShown(app);
        // The picture is uploaded before it is shown, so its URL lies under the server's /img/
        // path.
        assertTrue(pic.picUrl, pic.picUrl.startsWith(app.server().url() + "/img/"));
        String last = lastHeld(app);
        // Only the file name is matched: the part after the last '/'. For example, .../img/a.jpg
        // is matched as a.jpg in the held message.
        assertTrue(last, last.startsWith("[[\"pic\"") && last.contains(pic.picUrl.substring(pic.picUrl.lastIndexOf('/') + 1)));

        app.step("click pic");
        assertTrue(app.current() instanceof CheckBigPictureActivity);
        // A non-null drawable on the big-picture view means the image was actually loaded.
        assertTrue(((ImageView) app.find("friends_home_image_show#1")).getDrawable() != null);
    }

    @Test
    public void aPinchOnTheBigPictureLeavesItsTitleBar() throws Exception {
        AppStart app = inChat();
        tapInPopup(app, "send_image_button");
        app.step("photo");
        app.step("click pic");
        View picture = app.find("friends_home_image_show#1");
        View bar = app.current().findViewById(R.id.titlebar);
        // The title bar's visibility is recorded before the gesture; the two-finger pinch must
        // leave it unchanged.
        int shown = bar.getVisibility();
        // one finger rests at (100,300) while the other spreads from (200,300) to (300,300) and lifts
        picture.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 300));
        // Pointer index 1, shifted into the action's index bits, marks the second finger as the
        // one going down. The event carries both pointers.
        picture.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 300, 200, 300));
        picture.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 300, 300, 300));
        // The second finger lifts at its last spot; the event still lists both pointers until
        // ACTION_UP.
        picture.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 300, 300, 300));
        picture.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 100, 300));
        assertEquals(shown, bar.getVisibility());
    }

    /** A touch event with one pointer per x, y pair. */
    private static MotionEvent touch(int action, float... xy) {
        // Coordinates come in x, y pairs, so the pointer count is xy.length / 2. For example,
        // (100,300,200,300) gives two pointers, and an odd trailing value is dropped.
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < props.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // Pointer ids equal their index, so the pointer index encoded in the action matches
            // the id.
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // The pointer count is props.length, precision is 1 on both axes, and every other field is
        // 0.
        return MotionEvent.obtain(0, 0, action, props.length, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
    }

    @Test
    public void sendsAPhotoFromTheCamera() throws Exception {
        AppStart app = inChat();
        tapInPopup(app, "send_camera_button");
        app.step("photo");

        PicContent pic = (PicContent) lastShown(app);
        // The camera photo is written to a local file at picPath, which must exist and be
        // non-empty.
        assertTrue(pic.picPath, new File(pic.picPath).length() > 0);
        // The held message must name the photo's uploaded file, matched after the last '/' as in
        // the album test.
        assertTrue(lastHeld(app), lastHeld(app).contains(pic.picUrl.substring(pic.picUrl.lastIndexOf('/') + 1)));
        // default_iv is gone once the room holds a sent message.
        assertEquals(View.GONE, app.find("default_iv").getVisibility());
    }

    @Test
    public void sendsAVoiceMessage() throws Exception {
        AppStart app = inChat();
        app.step("click send_voice_button");
        // This holds record_voice for 1500 ms, long enough to record a clip that is sent on
        // release.
        app.step("hold record_voice 1500");

        VoiceChatItem voice = (VoiceChatItem) lastShown(app);
        // The voice item's URL must end in .amr.
        assertTrue(voice.url, voice.url.endsWith(".amr"));
        String last = lastHeld(app);
        assertTrue(last, last.startsWith("[[\"sound\""));
        assertEquals(View.GONE, app.find("default_iv").getVisibility());
    }
}
