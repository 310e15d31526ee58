/*
 * Callback whose four methods have empty bodies, so string, project and progress messages and the
 * completion signal are all discarded.
 */
package uk.co.mivotor.analyser.project.api.responsecodes;

import uk.co.mivotor.utils.utils.Progress;

public final class NoOpListener implements RequestCallback {
	@Override
	public void onMessage(String s) {
	}

	@Override
	public void onMessage(uk.co.mivotor.analyser.project.Project api) {
	}

	@Override
	public void onMessage(Progress response) {
	}

	@Override
	public void onComplete() {
	}
}
