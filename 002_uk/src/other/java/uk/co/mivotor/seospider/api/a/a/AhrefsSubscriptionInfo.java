/*
 * Wraps the info object of a subscription response; create makes an instance and hands the string
 * to an inherited method, and the overridden check reports whether info is set.
 */
package uk.co.mivotor.seospider.api.a.a;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.id1310657467;

public class AhrefsSubscriptionInfo extends id1310657467 {

	@SerializedName("info")
	@uk.co.mivotor.seospider.api.h.id142006137(id1986286646 = "info")
	@Inject
	private AhrefsInfo info;

	public static AhrefsSubscriptionInfo create(final String s) {
		final AhrefsSubscriptionInfo object;
		(object = new AhrefsSubscriptionInfo()).id1986286646(s);
		return object;
	}

	/**
	 * False while info is null, which info() then returns.
	 */
	@Override
	public final boolean id185793919() {
		return info != null;
	}

	public final AhrefsInfo info() {
		return info;
	}

	@Override
	public String toString() {
		return "AhrefsSubscriptionInfo [info=" + info + "]";
	}
}
