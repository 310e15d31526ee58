/*
 * Reads the Strict-Transport-Security response header for URLs that pass the id185793919 check and
 * parses it into a policy for the URL's lowercased host. A parsed policy goes to the subclass's
 * store hook, and then true is sent to the callback.
 */
package seo.spider.spider;

import java.util.function.Consumer;

public abstract class HstsHandler implements UrlRequester {
	@Override
	public final void request(final String encodedUrl, final Consumer<Boolean> callback,
			final seo.spider.spider.headers.HttpHeaders headers) {
		if (uk.co.mivotor.utils.urlops.UrlUtils.id185793919(encodedUrl)) {
			final String hstsHeaderValue = headers.readHeaders("Strict-Transport-Security");
			// A URL with no extractable domain yields an empty domain string rather than failing.
			final String domain = uk.co.mivotor.utils.urlops.UrlUtils.id762949364(encodedUrl)
					.orElse("")
					.toLowerCase();

			// With an empty header, or a header that HstsHost.parse rejects, the callback is never
			// invoked.
			if (!hstsHeaderValue.isEmpty()) {
				HstsHost.parse(domain, hstsHeaderValue).ifPresent(
						(policy) -> {
							store(policy);
							callback.accept(true);
						}
				);
			}
		}
	}

	/**
	 * Runs before the callback, so the policy is kept by the time the caller hears true.
	 */
	protected abstract void store(HstsHost policy);
}
