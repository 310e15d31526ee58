/*
 * A StatusListener whose start, error and message callbacks all do nothing.
 */
package seo.spider.google.account;

import uk.co.mivotor.seospider.api.StatusListener;

public final class NoOpAccountListener implements StatusListener {

	@Override
	public void onStart() {

	}

	@Override
	public void onError() {
	}

	@Override
	public void onMessage(String message) {
		// No-op
	}
}
