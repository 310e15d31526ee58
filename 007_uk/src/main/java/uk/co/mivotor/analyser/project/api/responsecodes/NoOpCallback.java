package uk.co.mivotor.analyser.project.api.responsecodes;

import uk.co.mivotor.utils.utils.Progress;

/**
 * No-op implementation of {@link ProgressListener} that ignores all feedback.
 * 
 *
 */

public final class NoOpCallback implements ProgressListener {
	/**
	 * Every message is dropped, so this type suits callers that want no feedback.
	 */
	@Override
	public final void start(String message) {
		/* Not interested */
	}

	@Override
	public final void update(Progress event) {
		/* Not interested */
	}

	@Override
	public final void complete() {
		/* Not interested */
	}
}
