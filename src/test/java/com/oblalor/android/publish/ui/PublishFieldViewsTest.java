/*
 * Builds publish form fields from attribute sets made in code and checks what each posts or
 * restores. loadUserPostData and loadUserSavePostData return a map of maps, and flat merges the
 * inner maps so a value can be read by its key. The cases are an optional amount, an option button
 * beside a unit spinner, a spinner restored from a draft, and a choice list whose shown defaults
 * are not posted.
 */
package com.oblalor.android.publish.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Spinner;

import com.oblalor.android.broker.R;
import com.oblalor.android.publish.control.PubBaseTemplateActivity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PublishFieldViewsTest {

    /**
     * JUnit creates this plain Activity along with each test instance; it serves as the context
     * for every field.
     */
    private final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Each value of post is itself a map of key to string; if two inner maps share a key, the
     * later one seen wins.
     */
    private static Map<String, String> flat(HashMap post) {
        Map<String, String> values = new HashMap<String, String>();
        for (Object field : post.values()) {
            for (Object e : ((Map) field).entrySet()) {
                values.put((String) ((Map.Entry) e).getKey(), (String) ((Map.Entry) e).getValue());
            }
        }
        return values;
    }

    @Test
    public void aFilledOptionalAmountIsPosted() {
        // The keys attribute names two keys joined by %%%. The check's trailing pattern accepts
        // one to nine digits, so 3500 fits.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.keys, "price%%%price_unit")
                .addAttribute(R.attr.lable, "租金").addAttribute(R.attr.tips, "请填写租金").addAttribute(R.attr.check, "11#@#@#8194#@#@#^[0-9]{1,9}$")
                .addAttribute(R.attr.required, "false").build();
        Pub1InputView1Spinner field = new Pub1InputView1Spinner(screen, attrs);
        ((EditText) field.findViewById(R.id.inputEdit)).setText("3500");

        // Even though required is false, a filled value must still pass the check.
        assertTrue(field.checkData());
        assertEquals("3500", flat(field.loadUserPostData(new HashMap())).get("price"));
    }

    @Test
    public void theOptionButtonsChoiceIsPostedAndSaved() {
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.keys, "price_unit%%%price_negotiable")
                .addAttribute(R.attr.lable, "租金单位").build();
        Pub1SpinnerOptionButton field = new Pub1SpinnerOptionButton(screen, attrs);
        // the spinner tells its choice once laid out, with the chosen row, as on a phone
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // LinkedHashMap keeps insertion order, so row 0 is 元/月 and row 1 is 元/天.
        LinkedHashMap units = new LinkedHashMap();
        units.put("元/月", "month");
        units.put("元/天", "day");
        HashMap options = new HashMap();
        options.put("price_unit", units);
        field.initOwnData(options, null);
        // Setting the field as content attaches it, so the spinner can be laid out and report its
        // selection.
        screen.setContentView(field);
        ((Spinner) field.findViewById(R.id.optionSpinner)).setSelection(1);
        // Idling lets the spinner deliver the selection of row 1 before the button is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        field.findViewById(R.id.optionGroup).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The first tap must show as "1" both in the posted map and in the saved draft.
        assertEquals("1", flat(field.loadUserPostData(new HashMap())).get("price_negotiable"));
        assertEquals("1", flat(field.loadUserSavePostData(new HashMap())).get("price_negotiable"));
        // the spinner went back to its first unit; a second tap takes the choice back
        field.findViewById(R.id.optionGroup).performClick();
        // The system property lives for the whole JVM, so it is cleared before other tests run.
        System.clearProperty("robolectric.useRealSpinnerSelection");
        // After the second tap, the saved value is an empty string rather than missing.
        assertEquals("", flat(field.loadUserSavePostData(new HashMap())).get("price_negotiable"));
    }

    @Test
    public void aRestoredCategoryIsTheRowOfItsSavedValue() {
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.keys, "minor_category_id")
                .addAttribute(R.attr.lable, "服务类别").build();
        PubNormalSpinnerView field = new PubNormalSpinnerView(screen, attrs);
        // Insertion order puts 维修, value "4", at row 3.
        LinkedHashMap categories = new LinkedHashMap();
        categories.put("24小时开锁", "1");
        categories.put("搬家", "2");
        categories.put("家政保洁", "3");
        categories.put("维修", "4");
        field.initData(categories, null);
        HashMap draft = new HashMap();
        draft.put("minor_category_id", "4");
        // The draft is looked up by the field's key, minor_category_id, and its value "4" selects
        // the row holding that value.
        field.ininRecoveryData(draft);

        assertEquals(3, ((Spinner) field.findViewById(R.id.customSpinner)).getSelectedItemPosition());
    }

    @Test
    public void defaultsShownUnselectedAreNotPosted() {
        PubPeizhiView field = new PubPeizhiView(screen, "peizhi", "配置", "", "请选择配置", false);
        LinkedHashMap choices = new LinkedHashMap();
        choices.put("床", "chuang");
        choices.put("餐饮美食", "canyin");
        choices.put("电视", "dianshi");
        field.setType(1);
        // The activity is only built, with no lifecycle run; it is passed just as the host the
        // field needs.
        field.initData(choices, Robolectric.buildActivity(PubBaseTemplateActivity.class).get());

        // Three choices are shown, but none was picked, so the posted value is an empty string.
        assertEquals("", field.getUserSelectData().get("peizhi"));
    }
}
