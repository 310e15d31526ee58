/*
 * Keeps the latest Progress reported through the error callback and ignores every other
 * SpiderCallback event. It starts with, and resets to, an empty Progress(0, 0, "").
 */
package seo.spider.spider;

import uk.co.mivotor.seospider.api.ApiProvider;
import uk.co.mivotor.utils.utils.Progress;

final class SpiderProgressHolder implements SpiderCallback {
	private Progress progress;

	SpiderProgressHolder() {
		this.progress = new Progress(0, 0, "");
	}

	/**
	 * Synchronized together with the progress-only onError, so a reader sees either the old value
	 * or the newly set error.
	 */
	final synchronized Progress getProgress() {
		return this.progress;
	}

	final void resetProgress() {
		this.progress = new Progress(0, 0, "");
	}

	@Override
	public final void onProgress(ApiProvider type, Progress progress) {
		// NOP
	}

	@Override
	public final void onMessage(ApiProvider type, String message) {
		// NOP
	}

	@Override
	public final void onError(ApiProvider type, String message) {
		// NOP
	}

	@Override
	public final void onPrepareProgress(ApiProvider type, Progress progress) {
		// NOP
	}

	@Override
	public final void onPrepareComplete(ApiProvider type) {
		// NOP
	}

	@Override
	public final synchronized void onError(Progress errorMessage) {
		// An error replaces the stored progress, so getProgress returns the last error until
		// resetProgress is called.
		this.progress = errorMessage;
	}

	@Override
	public final void onWarning(Progress warningMessage) {
		// NOP
	}

	@Override
	public final void onFinished() {
		// NOP
	}
}
