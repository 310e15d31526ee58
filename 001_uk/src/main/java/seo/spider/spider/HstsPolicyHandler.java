/*
 * Reads the Strict-Transport-Security header from HTTPS responses. When the header parses into an
 * HstsHost for the lower-cased URL authority, that host goes to the subclass's applyHost and then
 * true is passed to next.
 */
package seo.spider.spider;

import java.util.Locale;
import java.util.function.Consumer;

import seo.spider.spider.headers.HttpHeaders;
import uk.co.mivotor.utils.urlops.UrlUtils;

public abstract class HstsPolicyHandler implements UrlRequester {
	private static String hstsHeaderName = "HSTS Policy";

	/**
	 * The HSTS policy header key.
	 */
	private static String hstsHeaderKey = "Strict-Transport-Security";

	@Override
	public final void request(String url, Consumer<Boolean> next, HttpHeaders headers) {
		if (UrlUtils.isHttps(url)) {
			final var headerValue = headers.getFirstHeader("Strict-Transport-Security");
			final var host = UrlUtils.getAuthority(url).orElse("").toLowerCase(Locale.ROOT);
			// next is called only after a successful parse. For an HTTP URL, an empty header or a
			// value that does not parse, it is never called.
			if (!headerValue.isEmpty()) {
				HstsHost.parse(host, headerValue).ifPresent(it -> {
					applyHost(it);
					next.accept(true);
				});
			}
		}
	}

	protected abstract void applyHost(HstsHost it);
}
