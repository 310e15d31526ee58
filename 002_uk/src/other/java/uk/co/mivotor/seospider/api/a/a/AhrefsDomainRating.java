/*
 * Wraps the domain object of a domain rating response and reports whether it was present.
 */
package uk.co.mivotor.seospider.api.a.a;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

public class AhrefsDomainRating {

	@SerializedName("domain")
	@uk.co.mivotor.seospider.api.h.id142006137(id1986286646 = "domain")
	@Inject
	private AhrefsDomain domain;

	public final AhrefsDomain domain() {
		return domain;
	}

	/**
	 * domain() returns null when the JSON had no domain object; this tests for that.
	 */
	public final boolean hasDomain() {
		return domain != null;
	}

	@Override
	public String toString() {
		return "AhrefsDomainRating [domain=" + domain + "]";
	}
}
