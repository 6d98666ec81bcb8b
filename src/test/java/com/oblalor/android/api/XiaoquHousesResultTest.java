/*
 * Each test feeds a JSON reply straight into XiaoquHousesResult through its request entry and
 * checks success, total and the parsed houses.
 */
package com.oblalor.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.oblalor.android.request.XiaoquParams;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A xiaoqu's houses: the subcategory asked for (5 sell, 1 rent, else share) picks the reply's key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.oblalor.android.GJApplication.class)
public class XiaoquHousesResultTest {

    /**
     * The body goes in as UTF-8 bytes on params.extra, and setRequestEntry runs before parse so
     * the subcategory is known when the reply is read.
     */
    private static XiaoquHousesResult parse(int subcategoryId, String body) throws Exception {
        XiaoquParams params = new XiaoquParams();
        params.subcategoryId = subcategoryId;
        params.extra = new ByteArrayInputStream(body.getBytes("UTF-8"));
        XiaoquHousesResult result = new XiaoquHousesResult();
        result.setRequestEntry(params);
        result.parse();
        return result;
    }

    @Test
    public void rentReadsTheRentHouses() throws Exception {
        XiaoquHousesResult result = parse(1, "{\"success\":1,\"data\":{\"XiaoquDetailPageModelForMobile\":"
                + "{\"getXiaoquRentHouse\":{\"count\":2,\"rent\":[{\"puid\":\"11\"},{\"puid\":\"12\"}]}}}}");

        assertTrue(result.isSuccess());
        // total comes from count and houses from the two entries of the rent array.
        assertEquals(2, result.total);
        assertEquals(2, result.houses.size());
    }

    @Test
    public void badRepliesFail() throws Exception {
        // A sell reply when rent was asked, a failure flag, and a non-JSON page.
        assertFalse(parse(1, "{\"success\":1,\"data\":{\"XiaoquDetailPageModelForMobile\":"
                + "{\"getXiaoquSellHouse\":{\"count\":1,\"sell\":[{\"puid\":\"11\"}]}}}}").isSuccess());
        // Subcategory 5 is sell; a success flag of 0 fails even with no data to read.
        assertFalse(parse(5, "{\"success\":0}").isSuccess());
        // A non-JSON body must end as a failure, not an exception out of parse.
        assertFalse(parse(5, "<html>502</html>").isSuccess());
    }
}
