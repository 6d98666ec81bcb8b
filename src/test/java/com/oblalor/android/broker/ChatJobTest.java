package com.oblalor.android.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblalor.android.broker.activity.MyHouseListActivity;
import com.oblalor.im.activity.CheckBigPictureActivity;
import com.oblalor.im.activity.IMChatRoomActivity;
import com.oblalor.im.message.PicContent;
import com.oblalor.im.message.VoiceChatItem;
import com.oblalor.im.message.RoomLinkContent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatJobTest {

    /** The broker opens the newest talk (陈女士, 700002). */
    static AppStart inChat() throws Exception {
        AppStart app = HomeJobTest.loggedIn();
        app.step("wait 1000");
        app.step("click webim_talk_user_name");
        assertTrue(app.current() instanceof IMChatRoomActivity);
        return app;
    }

    /** Opens the chat's + popup and taps one of its buttons (camera, album, house). */
    static void tapInPopup(AppStart app, int id) throws Exception {
        app.step("click send_pic_button");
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

    private static String lastHeld(AppStart app) {
        List<String> held = app.server().contentsTo("700002");
        return held.get(held.size() - 1);
    }

    private static Object lastShown(AppStart app) {
        ListView list = (ListView) app.find("listview_chating_room");
        return list.getAdapter().getItem(list.getAdapter().getCount() - 1);
    }

    @Test
    public void sendsAPictureFromTheAlbumAndShowsItBig() throws Exception {
        AppStart app = inChat();
        tapInPopup(app, R.id.send_image_button);
        // the album hands back the picked picture under the request code the chat asked with (4)
        File photo = new File(app.current().getCacheDir(), "album.jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB),
                "jpg", photo);
        shadowOf(app.current()).callOnActivityResult(4, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        app.step("wait 1000");

        PicContent pic = (PicContent) lastShown(app);
        assertTrue(pic.picUrl, pic.picUrl.startsWith(app.server().url() + "/img/"));
        String last = lastHeld(app);
        assertTrue(last, last.startsWith("[[\"pic\"") && last.contains(pic.picUrl.substring(pic.picUrl.lastIndexOf('/') + 1)));

        app.step("click pic");
        assertTrue(app.current() instanceof CheckBigPictureActivity);
    }

    @Test
    public void sendsAPhotoFromTheCamera() throws Exception {
        AppStart app = inChat();
        tapInPopup(app, R.id.send_camera_button);
        // the camera hands back its small picture under the chat's request code (3)
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        shadowOf(app.current()).callOnActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("data", shot));
        app.step("wait 1000");

        PicContent pic = (PicContent) lastShown(app);
        assertTrue(pic.picPath, new File(pic.picPath).length() > 0);
        assertTrue(lastHeld(app), lastHeld(app).contains(pic.picUrl.substring(pic.picUrl.lastIndexOf('/') + 1)));
    }

    @Test
    public void sendsAVoiceMessage() throws Exception {
        AppStart app = inChat();
        app.step("click send_voice_button");
        View hold = app.find("record_voice");
        long down = SystemClock.uptimeMillis();
        hold.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // the phone's microphone fills the file the recorder was given
        java.lang.reflect.Field queue = IMChatRoomActivity.class.getDeclaredField("sendQueue");
        queue.setAccessible(true);
        java.lang.reflect.Field file = com.oblalor.audio.AudioRecorder.class.getDeclaredField("filePath");
        file.setAccessible(true);
        try (FileOutputStream out = new FileOutputStream((String) file.get(queue.get(app.current())))) {
            out.write("#!AMR\n".getBytes("US-ASCII"));
        }
        Thread.sleep(1100);
        hold.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        app.step("wait 1000");

        VoiceChatItem voice = (VoiceChatItem) lastShown(app);
        assertTrue(voice.url, voice.url.endsWith(".amr"));
        String last = lastHeld(app);
        assertTrue(last, last.startsWith("[[\"sound\""));
    }
}
