/*
 * Unchecked exception that WebViewFactory throws once every attempt to construct a WebView has
 * failed.
 */
package uk.co.mivotor.utils.webview;

public final class WebViewUnsupportedException extends RuntimeException {
  
  public WebViewUnsupportedException() {
    super("Web view not supported");
  }
}
