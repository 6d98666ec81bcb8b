/*
 * Feeds JSON strings to FilterDataResult and checks the category id and the parsed sections, each
 * a Section named by "n" with KeyValue rows from "r". A non-object entry inside the sections array
 * is skipped, while null, non-JSON and a reply with an empty sections array all give null sections
 * rather than an empty list.
 */
package com.oblalor.android.data.datamodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The publish template's option sections, as GetLastPostTemplates sends them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FilterDataResultTest {

    @Test
    public void readsEachSectionWithItsRows() {
        // The string entry between the two objects is why two sections are expected, not three.
        FilterDataResult result = new FilterDataResult("{\"v\":\"3\",\"categoryId\":7,\"sections\":["
                + "{\"n\":\"huxing_shi\",\"t\":\"1\",\"r\":[{\"Text\":\"一室\",\"Value\":\"1\"},{\"Text\":\"两室\",\"Value\":\"2\"}]},"
                + "\"not a section\","
                + "{\"n\":\"peizhi\",\"t\":\"2\",\"r\":[{\"Text\":\"床\",\"Value\":\"bed\"}]}]}");

        assertEquals(7, result.getCategoryId());
        assertEquals(2, result.getSections().size());
        Section first = (Section) result.getSections().get(0);
        assertEquals("huxing_shi", first.getName());
        // The second row of the first section, whose "Value" is "2".
        assertEquals("2", ((KeyValue) first.getItems().get(1)).value);
        assertEquals("peizhi", ((Section) result.getSections().get(1)).getName());
    }

    @Test
    public void badRepliesHaveNoSections() {
        assertNull(new FilterDataResult(null).getSections());
        assertNull(new FilterDataResult("<html>502</html>").getSections());
        // An empty array also gives null, so callers must check for null rather than for an empty
        // list.
        assertNull(new FilterDataResult("{\"categoryId\":7,\"sections\":[]}").getSections());
    }
}
