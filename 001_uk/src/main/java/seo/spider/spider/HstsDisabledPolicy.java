/*
 * HSTS handler that ignores policies: accept returns false for every URL, and parsed HSTS hosts
 * are discarded.
 */
package seo.spider.spider;

public final class HstsDisabledPolicy extends HstsPolicyHandler {

	@Override
	public final boolean accept(String url) {
		return false;
	}

	@Override
	public final void applyHost(HstsHost policy) {
		// Do nothing for disabled HSTS
	}

	@Override
	public final String toString() {
		return "HstsDisabled";
	}

}
