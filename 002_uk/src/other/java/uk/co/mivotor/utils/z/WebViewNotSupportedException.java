/*
 * Unchecked exception thrown once every WebView construction attempt has failed.
 */
package uk.co.mivotor.utils.z;

public final class WebViewNotSupportedException extends RuntimeException {
  public WebViewNotSupportedException() {
    super("Web view not supported");
  }
}
