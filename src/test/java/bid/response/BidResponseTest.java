/*
 * Two Robolectric tests on a plain Application. The runner supplies the platform's org.json
 * implementation that BidResponse.parse and DeviceInfo.toJson work with.
 */
package bid.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.ad.DeviceInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A bid response parses into its seats and bids; the device block a bid request sends is built from its fields. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BidResponseTest {

    @Test
    public void parseKeepsSeatsAndTagsEachBidWithItsSeat() throws Exception {
        BidResponse response = BidResponse.parse(new JSONObject("{\"requestid\":\"r1\",\"seatbid\":["
                + "{\"seat\":\"s1\",\"bid\":[{\"id\":\"b1\",\"price\":1.5},{\"id\":\"b2\"}]},{\"seat\":\"s2\"}]}"));

        assertEquals("r1", response.requestId);
        assertEquals(2, response.seatBids.size());
        assertEquals(2, response.getFirstSeatBid().bids.size());
        // The second bid, b2, carries its seat's name "s1" in field o, although the bid JSON
        // itself has no seat.
        assertEquals("s1", response.getFirstSeatBid().bids.get(1).o);
        assertEquals("b1", response.getFirstSeatBid().bids.get(0).json.getString("id"));
        // A seat with no bid array gives an empty list rather than null, and so does a response
        // with no seatbid at all.
        assertTrue(response.seatBids.get(1).bids.isEmpty());
        assertTrue(BidResponse.parse(new JSONObject("{\"requestid\":\"r2\"}")).seatBids.isEmpty());
    }

    @Test
    public void deviceJsonWritesSetFieldsAndBlanksForMissingIds() throws Exception {
        DeviceInfo.DeviceInfoBuilder builder = DeviceInfo.newBuilder();
        builder.ip = "10.0.0.2";
        builder.width = 1080;
        // oaid is set to null, while imeimd5 is never set; both come out as empty strings below.
        builder.oaid = null;
        JSONObject json = new DeviceInfo(builder).toJson();

        assertEquals("Android", json.getString("os"));
        assertEquals("10.0.0.2", json.getString("ip"));
        assertEquals(1080, json.getInt("w"));
        assertEquals("", json.getString("oaid"));
        assertEquals("", json.getString("imeimd5"));
        // The height was never set, and its key is left out entirely, unlike the id fields, which
        // are written blank.
        assertTrue(!json.has("h"));
    }
}
