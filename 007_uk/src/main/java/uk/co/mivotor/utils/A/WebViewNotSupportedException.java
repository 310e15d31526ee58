/*
 * Checked signal that a WebView could not be constructed after all retries.
 */
package uk.co.mivotor.utils.A;

public final class WebViewNotSupportedException extends Exception {

    public WebViewNotSupportedException() {
        super("Web view not supported");
    }
}
