/*
 * Holds the summary that updateFinishedSummary posts: how many advertisers finished and the
 * largest asset time among them.
 */
package bs.offer;

public class OfferSummary {
    public int finishedCount;
    public long maxAssetTime;

    public int getFinishedCount() {
        return finishedCount;
    }

    public void setFinishedCount(int count) {
        finishedCount = count;
    }

    public long getMaxAssetTime() {
        return maxAssetTime;
    }

    public void setMaxAssetTime(long time) {
        maxAssetTime = time;
    }
}
