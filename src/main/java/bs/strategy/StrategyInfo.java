/*
 * Gson model of a popup with an id, a title and a text, read from the server's JSON keys.
 */
package bs.strategy;

import com.google.gson.annotations.SerializedName;

/**
 * A popup the reward strategy asks the home screen to show.
 */
public class StrategyInfo {
    @SerializedName("id")
    public String mId;
    @SerializedName("title")
    public String mTitle;
    @SerializedName("content")
    public String mContent;
}
