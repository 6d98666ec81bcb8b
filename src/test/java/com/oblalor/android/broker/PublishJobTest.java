/*
 * Publishes through the rent form from a logged-in home. Each run hands the form photos as if from
 * the picker, fills its fields, and publishes. It then finds the house in the unpromoted list and
 * its detail. It also deletes one of two photos in the full-image view, and shows that the
 * promotion centre refuses until the premium service is paid. Form fields are filled through the
 * template manager's live components. Lists and screens are read back with small helpers that walk
 * adapters and view trees.
 */
package com.oblalor.android.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.broker.activity.PostActivity;
import com.oblalor.android.control.HouseAgentPostListActivity;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.template.control.FullImageActivity;
import com.oblalor.android.template.control.TemplateActivity;
import com.oblalor.android.template.control.TemplateManager;
import com.oblalor.android.template.data.UIItemData;
import com.oblalor.android.template.ui.IUIItem;
import com.oblalor.android.template.ui.UIComponent;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The broker's publishing job through the app: from the home screen to the rent form, a photo and
 * the filled form are published, and the house then shows in the list of houses not promoted.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishJobTest {

    @Test
    public void brokerPublishesARentHouseThatThenShowsInTheUnpromotedList() throws Exception {
        AppStart app = HomeJobTest.loggedIn();
        app.step("click post_layout");
        assertTrue(app.current() instanceof PostActivity);
        app.step("click zhengzu_item");
        assertTrue(app.current() instanceof TemplateActivity);

        // the photo picker hands back the picked photo; the form uploads it at once
        File photo = new File(app.current().getCacheDir(), "house.jpg");
        // A real 8×8 JPEG is written so the form has an actual image file to upload.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
        ArrayList<Uri> uris = new ArrayList<Uri>();
        uris.add(Uri.fromFile(photo));
        Bundle extras = new Bundle();
        extras.putSerializable("photoUrisList", uris);
        // The picker's result is delivered directly to the form: request code 1, RESULT_OK, and
        // the list of Uris under "photoUrisList".
        shadowOf(app.current()).callOnActivityResult(1, Activity.RESULT_OK, new Intent().putExtras(extras));
        // The wait lets the form's upload of the photo finish before fields are filled.
        app.step("wait 1000");
        fill("title", "望京新房源南北通透两居");
        // 区域 first: the xiaoqu picker searches the picked street
        app.step("tap 请选择区域");
        app.step("tap 朝阳");
        app.step("tap 望京");
        app.step("tap 请选择小区");
        app.step("tap 望京花园");
        fill("area", "88");
        fill("price", "6800");
        fill("description", "南北通透，家电齐全，近地铁，随时看房。");
        fill("person", "李经理");
        fill("phone", "13800000001");
        // The publish button sends the form; success shows a dialog whose message is 发布成功.
        app.step("click ui_component_one_button");
        assertEquals("发布成功", ((TextView) app.find("message")).getText().toString());

        app.step("click left_btn"); // 继续发布: the form closes
        app.step("back");
        // Seed count 2 plus the new house gives 3 unpromoted houses.
        assertEquals("3", ((TextView) app.find("unpopularize_count_view")).getText().toString());
        app.step("click unpopularize_layout");
        assertTrue(app.current() instanceof HouseAgentPostListActivity);
        assertTrue(titles((ListView) app.find("listView")).contains("望京新房源南北通透两居"));
        // the new house's detail: its photo, the picked xiaoqu, the form's description and contact
        app.step("click txt1#1");
        assertEquals(1, ((android.view.ViewGroup) app.find("image_container")).getChildCount());
        String detail = texts(app.current().getWindow().getDecorView());
        assertTrue(detail, detail.contains("望京花园") && detail.contains("南北通透，家电齐全，近地铁，随时看房。")
                && detail.contains("李经理"));
    }

    @Test
    public void deletingTheFirstOfTwoPhotosLeavesTheOtherShown() throws Exception {
        AppStart app = HomeJobTest.loggedIn();
        app.step("click post_layout");
        app.step("click zhengzu_item");
        ArrayList<Uri> uris = new ArrayList<Uri>();
        for (String name : new String[] {"front.jpg", "back.jpg"}) {
            File photo = new File(app.current().getCacheDir(), name);
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
            uris.add(Uri.fromFile(photo));
        }
        Bundle extras = new Bundle();
        extras.putSerializable("photoUrisList", uris);
        shadowOf(app.current()).callOnActivityResult(1, Activity.RESULT_OK, new Intent().putExtras(extras));
        app.step("wait 1000");
        // the gallery's first tile adds photos; the next one is the first photo
        ((android.view.ViewGroup) app.find("template_publish_image_container")).getChildAt(1).performClick();
        app.step("wait 500");
        assertTrue(app.current() instanceof FullImageActivity);
        assertEquals("第1张  (共2张)", ((TextView) app.find("center_text")).getText().toString());
        // Deleting the shown photo leaves the second one, which the view now numbers 1 of 1.
        app.step("click right_image_btn");
        assertEquals("第1张  (共1张)", ((TextView) app.find("center_text")).getText().toString());
        // back to the form, which the user then gives up
        app.step("back");
        app.step("back");
        // Leaving the form asks for confirmation, and right_btn gives up. The assertion accepts
        // either a finishing form or another activity on top.
        app.step("click right_btn");
        assertTrue(app.current().isFinishing() || !(app.current() instanceof TemplateActivity));
    }

    @Test
    public void theAgentTabIsRefusedUntilThePremierServiceIsPaid() throws Exception {
        AppStart app = HomeJobTest.loggedIn();
        app.step("start com.oblalor.android.control.GanjiPopularizingCenterActivity");
        // With premierStatus 0 for the account, the centre shows why promotion is refused.
        assertTrue(((TextView) app.find("authentication_txt")).getText().toString().contains("您未申请或未给“发布精品房”服务续费"));
        app.step("back");
        app.server().account("500101").premierStatus = 1;
        app.step("start com.oblalor.android.control.GanjiPopularizingCenterActivity");
        app.step("tap 推广中的房源");
        // Promoted 2 plus 1 slot free gives the account's 3 slots; all 5 refreshes remain.
        assertEquals("推广中2套/还可推广1套/还可刷新5次", ((TextView) app.find("float_bottom_txt")).getText().toString());
    }

    /**
     * The first item in any component whose data key equals the key is filled, and the search
     * stops there. Focus is requested before setText so the field behaves as if the user typed
     * into it. Items without data are skipped; no match is an AssertionError naming the key.
     */
    private static void fill(String key, String text) {
        for (Object component : TemplateManager.uiComponents) {
            for (Object item : ((UIComponent) component).getUIItems()) {
                UIItemData data = (UIItemData) ((IUIItem) item).getData();
                if (data != null && key.equals(String.valueOf(data.mKey))) {
                    EditText field = (EditText) ((IUIItem) item).getView();
                    field.requestFocus();
                    field.setText(text);
                    return;
                }
            }
        }
        throw new AssertionError("no field " + key);
    }

    /**
     * Depth-first walk of the view tree, adding each TextView's text followed by '\n'. Hidden
     * views are included, since visibility is not checked.
     */
    private static String texts(android.view.View v) {
        String text = v instanceof TextView ? ((TextView) v).getText() + "\n" : "";
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            text += texts(((android.view.ViewGroup) v).getChildAt(i));
        }
        return text;
    }

    /**
     * Only PostData2 items contribute their "title" field, one per line, so rows of other kinds
     * are skipped. A list with no adapter gives an empty string.
     */
    private static String titles(ListView list) {
        StringBuilder titles = new StringBuilder();
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof PostData2) {
                titles.append(((PostData2) adapter.getItem(i)).getField("title")).append('\n');
            }
        }
        return titles.toString();
    }
}
