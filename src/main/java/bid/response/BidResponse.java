/*
 * Builds a BidResponse from a JSON root. It reads the request id, then walks the seatbid array and
 * turns each entry into a SeatBid whose bid objects are parsed one by one. A missing or empty
 * seatbid array leaves the seat list empty.
 */
package bid.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import bs.bid.SeatBid;

public final class BidResponse {

    public String requestId;

    public ArrayList<SeatBid> seatBids = new ArrayList<SeatBid>();

    /**
     * Throws IndexOutOfBoundsException when parsing found no seat entries.
     */
    public final SeatBid getFirstSeatBid(){
        return seatBids.get(0);

    }

    public static BidResponse parse(JSONObject root){
        BidResponse bidResponse = new BidResponse();
        bidResponse.requestId = root.optString("requestid");
        JSONArray seatBidArray = root.optJSONArray("seatbid");
        if (seatBidArray == null){
            return bidResponse;
        }
        int count = seatBidArray.length();
        if (count <= 0){
            return bidResponse;
        }

        // Each array element is used through optJSONObject, so a non-object element yields null,
        // and reading its seat fails.
        for (int i=0; i<count; i++){
            JSONObject item = seatBidArray.optJSONObject(i);
            SeatBid seatBid = new SeatBid();
            seatBid.seat = item.optString("seat");
            JSONArray bidArray = item.optJSONArray("bid");
            // A seat without bids is still kept in the list
            if (bidArray != null){
                int bidCount = bidArray.length();
                for (int j=0;j < bidCount ;j++){
                    JSONObject object = bidArray.optJSONObject(j);
                    com.nath.ads.d.b.a.a bid = com.nath.ads.d.b.a.a.a(object);
                    bid.o = seatBid.seat;
                    seatBid.bids.add(bid);
                }
            }
            bidResponse.seatBids.add(seatBid);
        }
        return bidResponse;
    }

}
