/*
 * Returns the channel from ChannelInfo.load, caching it in channelCache after the first lookup
 * that has a context; a failed load caches "" so it is not retried.
 */
package app.info;

import android.content.Context;

public final class InfoHelper {

  public static String channelCache;

  public static String getChannel(Context context){
    if(context == null){
      return "";
    } else {
      if(channelCache == null){
        channelCache = "";
        try {
          ChannelInfo info = ChannelInfo.load(context);
          channelCache = info.channel;
        } catch (Exception e){
          channelCache = "";
        }
        return channelCache;
      } else {
        return channelCache;
      }
    }
  }


}
