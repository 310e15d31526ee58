/*
 * Checked IOException with a fixed message, thrown when no web view can be created.
 */
package uk.co.mivotor.utils.viswebview;

import java.io.IOException;

public class WebViewNotSupportedException extends IOException {

  private static final long serialVersionUID = 1L;

  public WebViewNotSupportedException() {
    super("Web view not supported");
  }
}
