package uk.co.mivotor.analyser.project.api.responsecodes;

/**
 * A class for building a referers request
 * 
 *
 */

public final class ReferersRequestBuilder extends uk.co.mivotor.analyser.project.api.ApiRequestBuilder<ReferersRequestBuilder> {
	/**
	 * Build a referers request from the current state of the builder
	 * 
	 * @return a new referers request
	 */
	public final ReferersRequest build() {
		// The request reads its state from this builder when constructed, so later changes to the
		// builder do not reach it.
		return new ReferersRequest(this);
	}

	/**
	 * Returns this builder so the base class's chained setters hand back the concrete builder
	 * type.
	 */
	@Override
	protected final ReferersRequestBuilder self() {
		return this;
	}
}
