package seo.spider.io;

/**
 * An implementation of {@link ReadListener} that ignores all updates.
 */
public final class NoOpListener implements ReadListener {
	@Override
	public final void readStarted() {
		// no-op
	}

	@Override
	public final void readUpdate(final String format) {
		// no-op
	}

	@Override
	public final void readUpdate(final String format, final int totalRead) {
		// no-op
	}

	@Override
	public final void readComplete(final uk.co.mivotor.seospider.urllist2.UrlStats format, final int successes,
			final String read) {
		// no-op
	}

	@Override
	public final void readFailed(final String format) {
		// no-op
	}
}
