/*
 * Works like JsShareResultListener: it marks shareresult true only for result 0 and false
 * otherwise, then sends the data object as event 3009 through the handler.
 */
package app.scene2;

import com.prirato.sdk.ShareResultCallback;

import org.json.JSONObject;

public class ShareResultListener implements ShareResultCallback {

  public final HabitOfferCard handler;

  public final JSONObject data;

  public ShareResultListener(HabitOfferCard handler, JSONObject data) {
    this.handler = handler;
    this.data = data;
  }

  /**
   * Exceptions and Errors are both printed and swallowed; onResultForGen ignores generation
   * results.
   */
  @Override
  public void onResultForShare(int result, String msg) {
    try {
      if(result == 0){
        data.putOpt("shareresult", true);
      } else {
        data.putOpt("shareresult", false);
      }
      handler.sendEvent(3009, data);
    } catch (Exception e){
      e.printStackTrace();
    } catch (Error e){
      e.printStackTrace();
    }
  }

  @Override
  public void onResultForGen(String url, int code, String msg) {

  }
}
