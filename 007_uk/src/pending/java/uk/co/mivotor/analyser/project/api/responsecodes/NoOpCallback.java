package uk.co.mivotor.analyser.project.api.responsecodes;

import uk.co.mivotor.utils.utils.Progress;

/**
 * No-op implementation of {@link id1525003046} that ignores all feedback.
 * 
 *
 */

public final class NoOpCallback implements id1525003046 {
	/**
	 * Every message is dropped, so this type suits callers that want no feedback.
	 */
	@Override
	public final void id1162298492(String message) {
		/* Not interested */
	}

	@Override
	public final void id1162298492(Progress event) {
		/* Not interested */
	}

	@Override
	public final void id1162298492() {
		/* Not interested */
	}
}
