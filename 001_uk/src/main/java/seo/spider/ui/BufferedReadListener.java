/*
 * Collects URLs reported by a reader and forwards them in newline-joined batches to a
 * ReadProgressListener on the JavaFX thread. Each readUpdate adds a URL to the pending buffer and
 * flushes only when the Throttle, built with 500, grants tryAcquire. readComplete and readFailed
 * flush whatever is left before posting their own callback, so the last batch reaches the UI
 * before completion or failure.
 */
package seo.spider.ui;

import javafx.application.Platform;

import seo.spider.io.ReadListener;
import uk.co.mivotor.seospider.urllist2.UrlStats;

public final class BufferedReadListener implements ReadListener {

	private static final int MAX_CHUNK = 500;

	private ReadListener delegate;
	private Throttle throttle;
	private StringBuilder pending;
	private int progress;

	/**
	 * Listener which throttles incoming read updates and moves execution to the UI thread after each
	 * flush of data.
	 * @param listener the listener to notify on the JavaFX thread of read progress.
	 */
	public BufferedReadListener(ReadProgressListener listener) {
		delegate = listener;
		throttle = new Throttle(MAX_CHUNK);
		pending = null;
	}

	@Override
	public final void readStarted() { Platform.runLater(() -> delegate.readStarted()); }

	@Override
	public final void readUpdate(String url) {
		appendLine(url);
		if (throttle.tryAcquire())
			flush();
	}

	@Override
	public final void readUpdate(String url, int progress) {
		appendLine(url);
		this.progress = progress;
		if (throttle.tryAcquire())
			flush();
	}

	@Override
	public final void readComplete(UrlStats result, int code, String message) {
		flush();
		Platform.runLater(() -> delegate.readComplete(result, code, message));
	}

	@Override
	public final void readFailed(String message) {
		flush();
		Platform.runLater(() -> delegate.readFailed(message));
	}

	private void appendLine(String url) {
		if (pending == null) {
			pending = new StringBuilder();
		} else {
			pending.append("\n");
		}
		pending.append(url);
	}

	private void flush() {
		if (pending != null) {
			var chunk = pending;
			// The buffer is detached before it is posted, so later appends start a new builder
			// instead of changing the text the queued lambda will read.
			pending = null;
			Platform.runLater(() -> delegate.readUpdate(chunk.toString(), progress));
		}
	}
}
