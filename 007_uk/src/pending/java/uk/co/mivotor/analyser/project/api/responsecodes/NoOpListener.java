package uk.co.mivotor.analyser.project.api.responsecodes;

import uk.co.mivotor.utils.utils.Progress;

/**
 * Every callback does nothing, for callers that must pass a listener but ignore its events.
 */
public final class NoOpListener implements id2067973746 {
	@Override
	public void id1162298492(String s) {
	}

	@Override
	public void id1162298492(uk.co.mivotor.analyser.project.Project api) {
	}

	@Override
	public void id1162298492(Progress response) {
	}

	@Override
	public void id1162298492() {
	}
}
