/*
 * Request that carries a list of country codes on top of the base ApiRequest fields. The list is
 * the builder's values object itself, not a copy.
 */
package uk.co.mivotor.analyser.project.api.responsecodes;

import java.util.List;
import java.util.Objects;

public final class CountriesEventsRequest extends
	uk.co.mivotor.analyser.project.api.ApiRequest {

	private final List<String> countryCodes;

	protected CountriesEventsRequest(final CountriesEventsRequestBuilder builder) {
		super(builder);
		this.countryCodes = builder.values;
	}

	public List<String> countryCodes() {
		return countryCodes;
	}

	@Override
	public boolean equals(Object o) {

		if (this == o) return true;
		if (!(o instanceof CountriesEventsRequest)) return false;
		// The base fields must match before the code lists are compared. Objects.equals treats two
		// nulls as equal and otherwise defers to the list's equals.
		if (!super.equals(o)) return false;

		final CountriesEventsRequest that = (CountriesEventsRequest) o;
		return Objects.equals(countryCodes, that.countryCodes);
	}

	@Override
	public int hashCode() {
		throw new UnsupportedOperationException();
	}

	@Override
	public String toString() {
		return "CountriesEventsRequest [" +
			super.toString() +
			", mCountryCodes='" +
			countryCodes+
			"']";
	}
}
