/*
 * Holds the domain object's rating values, both parsed by Gson from matching JSON keys.
 */
package uk.co.mivotor.seospider.api.a.a;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

/**
 * Sub-object of AhrefsDomainRating.
 */
public final class AhrefsDomain {

	/**
	 * As an int, an absent key leaves 0, which reads the same as a real zero rating.
	 */
	@SerializedName("domain_rating")
	@uk.co.mivotor.seospider.api.h.id142006137(id1986286646 = "domain_rating")
	@Inject
	private int domainRating;

	@SerializedName("ahrefs_top")
	@uk.co.mivotor.seospider.api.h.id142006137(id1986286646 = "ahrefs_top")
	@Inject
	private int ahrefsTop;

	@Override
	public final String toString() {
		return "Domain [domain_rating=" + domainRating + ", hrefs_top=" + ahrefsTop + "]";
	}
}
