package uk.co.mivotor.analyser.project.api.responsecodes;

import java.util.Collections;
import java.util.List;

/**
 * Simple class for the building of {@link CountriesEventsRequest} objects.
 * 
 *
 */

public final class CountriesEventsRequestBuilder extends uk.co.mivotor.analyser.project.api.ApiRequestBuilder<CountriesEventsRequestBuilder> {
	/**
	 * Starts as an empty list, so a build without values gives an empty request rather than a null
	 * list.
	 */
	List<String> values = Collections.emptyList();

	/**
	 * Define the list of values that will be requested
	 * 
	 * @param values interesting information
	 * @return this builder, for chaining
	 */
	public final CountriesEventsRequestBuilder values(final List<String> values) {
		// The caller's list is kept as given and is not copied.
		this.values = values;
		// Returns the same builder, so chained calls all change one shared state.
		return this;
	}

	/**
	 * Using the current state of the builder, create an object representing a
	 * list of values
	 * 
	 * @return the built object
	 */
	public final CountriesEventsRequest build() {
		// If values(null) was called, values is null here rather than the empty default.
		return new CountriesEventsRequest(this);
	}

	/**
	 * Returns this builder so the parent class's chained setters keep the concrete type.
	 */
	@Override
	protected final CountriesEventsRequestBuilder self() {
		return this;
	}
}
