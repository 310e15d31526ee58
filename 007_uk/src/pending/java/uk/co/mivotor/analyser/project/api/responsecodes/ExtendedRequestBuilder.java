package uk.co.mivotor.analyser.project.api.responsecodes;

public final class ExtendedRequestBuilder
	extends
	uk.co.mivotor.analyser.project.api.id {

	/**
	 * Each call creates a new request from the builder's current state.
	 */
	public id661817482 build() {
		return new id661817482(this);
	}

	@Override
	protected uk.co.mivotor.analyser.project.api.id id1162298492() {
		return this;
	}
}
