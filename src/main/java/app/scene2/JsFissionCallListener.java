/*
 * Answers a JavaScript bridge request once its HTTP call finishes. It builds a "call" message that
 * carries the request's callbackId and a success or failure payload. It then posts a task to the
 * WebView that passes the message to window.TaurusXJSBridge._handleMessageFromNative.
 */
package app.scene2;

import app.bridge.JsMessage;
import strategy.util.UrlBuilder;
import bs.offerwall5.Logger;

import com.prirato.base.roxhttp.JsonRequestHelper;

import org.json.JSONObject;

public class JsFissionCallListener implements JsonRequestHelper.OnRequestListener {

  public final HabitOfferCard handler;

  public final JsMessage callData;

  public JsFissionCallListener(HabitOfferCard handler, JsMessage callData) {
    this.handler = handler;
    this.callData = callData;
  }

  @Override
  public void onSuccess(String result) {
    Logger.debug("JsHandlerImpl", "the fission response " + result);
    try {
      final JsMessage call = new JsMessage("call");
      // Reusing the request's callbackId is what lets the page match this reply to its call.
      call.callbackId = callData.callbackId;
      JSONObject response = new JSONObject();
      response.putOpt("success", true);
      // The body must be valid JSON; otherwise the exception is caught and only logged, and the
      // page gets no reply.
      response.putOpt("response", new JSONObject(result));
      call.data = response;
      Logger.debug("JsHandlerImpl", "the call is " + call.toString());
      // WebView methods must run on its UI thread, so the script is posted instead of loaded from
      // the request thread.
      handler.webView.post(new Runnable() {
        @Override
        public void run() {
          handler.webView.loadUrl(UrlBuilder.of("javascript:window.TaurusXJSBridge._handleMessageFromNative(")
              .append(call.toString()).append(")").toString());
        }
      });
    } catch (Exception e){
      Logger.debug("JsHandlerImpl", "play error");
    }
  }

  @Override
  public void onFail(int code) {
    try {
      final JsMessage call = new JsMessage("call");
      call.callbackId = callData.callbackId;
      JSONObject response = new JSONObject();
      // The failure payload is {"success":false,"response":{"code":code}}, with the code passed to
      // onFail by JsonRequestHelper.
      response.putOpt("success", false);
      JSONObject error = new JSONObject();
      error.putOpt("code", code);
      response.putOpt("response", error);
      Logger.debug("JsHandlerImpl", "the call is " + call.toString());
      call.data = response;
      handler.webView.post(new Runnable() {
        @Override
        public void run() {
          handler.webView.loadUrl(UrlBuilder.of("javascript:window.TaurusXJSBridge._handleMessageFromNative(")
              .append(call.toString()).append(")").toString());
        }
      });
    } catch (Exception e){
      Logger.debug("JsHandlerImpl", "play error");
    }

  }
}
