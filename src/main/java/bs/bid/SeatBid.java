/*
 * One bidder seat's name with its bid list, which starts empty instead of null.
 */
package bs.bid;

import java.util.ArrayList;

/**
 * One seat of a bid response: the bidder seat name and its bids.
 */
public final class SeatBid {
    public String seat;
    public ArrayList<com.nath.ads.d.b.a.a> bids = new ArrayList<>();
}
