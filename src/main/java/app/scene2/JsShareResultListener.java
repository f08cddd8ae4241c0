/*
 * Turns a share result into event 3009 for the page. Result 0 sets shareresult to true in the
 * given data object, and any other value sets it to false.
 */
package app.scene2;

import com.prirato.sdk.ShareResultCallback;

import org.json.JSONObject;

public class JsShareResultListener implements ShareResultCallback {

  public final HabitOfferCard handler;

  public final JSONObject data;

  public JsShareResultListener(HabitOfferCard handler, JSONObject data) {
    this.handler = handler;
    this.data = data;
  }

  @Override
  public void onResultForShare(int result, String msg) {
    // Writes into the caller's data object. Errors are caught as well as exceptions, so nothing is
    // thrown back to the share callback's caller.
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
