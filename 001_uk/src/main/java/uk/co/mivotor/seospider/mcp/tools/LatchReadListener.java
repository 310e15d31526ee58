/*
 * Records neither the result nor the error, so a thread waiting on the latch learns only that
 * reading ended. With a latch of one, whichever callback fires first releases it.
 */
package uk.co.mivotor.seospider.mcp.tools;

import java.util.concurrent.CountDownLatch;

import seo.spider.io.ReadListener;
import uk.co.mivotor.seospider.urllist2.UrlStats;

/**
 * {@link ReadListener} that releases {@code latch} when reading finishes, successfully or not,
 * discarding the progress updates.
 */
final class LatchReadListener implements ReadListener {
	
	private final CountDownLatch latch;
	
	LatchReadListener(final CountDownLatch latch) {
		this.latch = latch;
	}
	
	@Override public void readStarted() {
	}
	
	@Override public void readUpdate(final String filePath) {
	}
	
	@Override public void readUpdate(final String filePath, final int progress) {
	}
	
	@Override
	public void readComplete(final UrlStats result, final int duration, final String error) {
		// Counts down even when error is non-null.
		latch.countDown();
	}
	
	@Override
	public void readFailed(final String error) {
		latch.countDown();
	}
}
