/*
 * Delivers one JsMessage to the page by loading a javascript: URL that calls the bridge's
 * native-message handler; it is meant to be posted to the WebView's thread.
 */
package app.scene2;

import app.bridge.JsMessage;
import strategy.util.UrlBuilder;

public class JsMessageRunnable implements Runnable {

  public final HabitOfferCard handler;
  public final JsMessage message;

  public JsMessageRunnable(HabitOfferCard handler, JsMessage message){
    this.handler = handler;
    this.message = message;
  }

  @Override
  public void run() {
    handler.webView.loadUrl(UrlBuilder.of("javascript:window.TaurusXJSBridge._handleMessageFromNative(")
        .append(message.toString()).append(")").toString());
  }
}
