package uk.co.mivotor.analyser.project.api.responsecodes;

public final class PlainRequestBuilder
	extends
	uk.co.mivotor.analyser.project.api.id {

	/**
	 * Each call creates a new request from the builder's current state.
	 */
	public id453105914 build() {
		return new id453105914(this);
	}

	@Override
	protected uk.co.mivotor.analyser.project.api.id id1162298492() {
		return this;
	}
}
