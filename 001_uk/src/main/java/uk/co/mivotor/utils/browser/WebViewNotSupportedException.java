/*
 * Thrown when every WebView creation attempt fails; create then returns the placeholder.
 */
package uk.co.mivotor.utils.browser;

public final class WebViewNotSupportedException extends Exception {
	public WebViewNotSupportedException() {
		super("Web view not supported");
	}

}
