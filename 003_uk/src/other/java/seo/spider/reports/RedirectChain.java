/*
 * Holds one redirect chain: its URLs, redirect count, loop flag, extra values, and final status
 * code and message. It is set once through a package-level constructor and read through getters.
 * The lists are stored and returned as given, not copied, so later changes the caller makes to
 * them show through here.
 */
package seo.spider.reports;

import java.util.List;

/**
 * a redirect chain: its urls, redirect count, loop flag, values and final status
 */
public final class RedirectChain {
	private final List<String> urls;

	private final int finalStatusCode;

	private final int redirects;

	private final boolean loop;

	private final List<Object> values;

	private final String finalStatusMessage;

	// ****************************************
	RedirectChain(final List<String> urls, final int redirects, final boolean loop, final List<Object> values, final int finalCode, final String finalMessage) {
		// The parameter order differs from the field order: redirects and loop come before values,
		// and the final code and message come last.
		this.urls = urls;
		this.redirects = redirects;
		this.loop = loop;
		this.values = values;
		this.finalStatusCode = finalCode;
		this.finalStatusMessage = finalMessage;
	}

	// ****************************************
	public final List<String> getUrls() {
		return this.urls;
	}

	// ****************************************
	public final int getRedirects() {
		return this.redirects;
	}

	// ****************************************
	public final boolean isLoop() {
		return this.loop;
	}

	// ****************************************
	public final List<Object> getValues() {
		return this.values;
	}

	// ****************************************
	public final int getFinalStatusCode() {
		return this.finalStatusCode;
	}

	// ****************************************
	public final String getFinalStatusMessage() {
		return this.finalStatusMessage;
	}

	// ****************************************
	@Override
	public final String toString() {
		return "RedirectChain ["
				+ ", mUrls=" + this.urls
				+ ", mRedirects=" + this.redirects
				+ ", mIsLoop=" + this.loop
				+ ", mValues=" + this.values
				+ ", mFinalStatusCode=" + this.finalStatusCode
				+ ", mFinalStatusMessage=" + this.finalStatusMessage
				+ "]";
	}
}
