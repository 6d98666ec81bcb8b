/*
 * Builds one preset section and a draft, reads the template for category 7, subcategory 1, type 1
 * through XmlUtil.getTemplate, and checks components by position and fields by key. Presets reach
 * only the field whose key names their section, and the draft fills only keys it holds. A second
 * test reads another template by subcategory and expects null for a category without one.
 */
package com.oblalor.android.template.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.oblalor.android.data.model.ReleasableItem;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Reading a publishing template: the file chosen by category, the components and fields it
 * describes, the server's presets as a field's options and the saved draft as its value.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class XmlUtilTest {

    /**
     * One section maps the field key "huxing_shi" to labels and values; LinkedHashMap keeps the
     * labels in insertion order, and the category matches the one requested.
     */
    private static PersetData presets() {
        Map<String, Integer> rooms = new LinkedHashMap<String, Integer>();
        rooms.put("1室", 1);
        rooms.put("2室", 2);
        Map<String, Map<String, Integer>> section = new HashMap<String, Map<String, Integer>>();
        section.put("huxing_shi", rooms);
        PersetData data = new PersetData();
        data.setCategoryid(7);
        data.mPerValues = new Vector();
        data.mPerValues.add(section);
        return data;
    }

    /**
     * Returns the first item whose key, as a string, equals key, or null, so callers that
     * dereference it fail with a NullPointerException rather than an assertion.
     */
    private static UIItemData field(TemplateData template, String key) {
        for (Object component : template.mUIComponentData) {
            for (Object item : ((UIComponentData) component).mItemData) {
                if (key.equals(String.valueOf(((UIItemData) item).mKey))) {
                    return (UIItemData) item;
                }
            }
        }
        return null;
    }

    @Test
    public void agentRentTemplateDescribesTheFormWithPresetsAndDraft() {
        PostData draft = new PostData();
        // Only phone is in the draft, so person is expected to stay null.
        draft.put("phone", "13800000001");

        TemplateData template = (TemplateData) XmlUtil.getTemplate(RuntimeEnvironment.getApplication(), 7, 1, 1,
                presets(), draft);

        // The declared count must equal the number of parsed components.
        assertEquals(template.mUIComponentData.size(), template.mUIComponentNum);
        UIComponentData photos = (UIComponentData) template.mUIComponentData.get(0);
        assertEquals(8, photos.mType);
        UIComponentData title = (UIComponentData) template.mUIComponentData.get(2);
        assertEquals(3, title.mType);
        assertEquals(3, title.mItemNum);
        // The title input sits at list position 1 while its mIndex is 2.
        UIItemData titleInput = (UIItemData) title.mItemData.get(1);
        assertEquals("title", titleInput.mKey);
        assertTrue(titleInput.mSyncSupport);
        // The parts are joined by "#@#@#"; the last is a pattern allowing 6 to 30 characters, the
        // range named in the tip TemplateActivityTest checks.
        assertEquals("30#@#@#1#@#@#^.{6,30}$", titleInput.mCheckString);
        assertEquals(2, titleInput.mIndex);

        UIItemData rooms = field(template, "huxing_shi");
        assertEquals(Integer.valueOf(2), rooms.mPerValues.get("2室"));
        // No preset section names huxing_ting, so its options stay null.
        assertNull(field(template, "huxing_ting").mPerValues);
        assertEquals("13800000001", field(template, "phone").mValue);
        assertNull(field(template, "person").mValue);
    }

    @Test
    public void brokerAndGeneralTemplatesAreChosenByCategoryAndType() {
        // The overload without presets or draft; subcategory 5 yields a template whose ninth
        // component has "万元" as its third item's label.
        ReleasableItem sale = XmlUtil.getTemplate(RuntimeEnvironment.getApplication(), 7, 5, 1);
        assertEquals("万元", ((UIItemData) ((UIComponentData) ((TemplateData) sale).mUIComponentData.get(8))
                .mItemData.get(2)).mLabel);
        // A category without a template gives null rather than an exception.
        assertNull(XmlUtil.getTemplate(RuntimeEnvironment.getApplication(), 99, 1, 0));
    }
}
