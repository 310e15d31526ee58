/*
 * Holds the subscription details from a subscription response: the row allowance counts and the
 * plan string, read through plain getters.
 */
package uk.co.mivotor.seospider.api.a.a;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

/**
 * Sub-object of AhrefsSubscriptionInfo.
 */
public final class AhrefsInfo {

	/**
	 * Absent keys leave these ints at 0, so a rowsLeft() of 0 can mean either none left or no
	 * value sent.
	 */
	@SerializedName("rows_left")
	@uk.co.mivotor.seospider.api.h.id142006137(id1986286646 = "rows_left")
	@Inject
	private int rowsLeft;

	@SerializedName("rows_limit")
	@uk.co.mivotor.seospider.api.h.id142006137(id1986286646 = "rows_limit")
	@Inject
	private int rowsLimit;

	/**
	 * Unlike the ints, this stays null when the key is absent.
	 */
	@SerializedName("subscription")
	@uk.co.mivotor.seospider.api.h.id142006137(id1986286646 = "subscription")
	@Inject
	private String subscription;

	public final int rowsLeft() {
		return rowsLeft;
	}

	public final int rowsLimit() {
		return rowsLimit;
	}

	public final String subscription() {
		return subscription;
	}

	@Override
	public final String toString() {
		return "Info [rows_left=" + rowsLeft + ", rows_limit=" + rowsLimit + ", subscription=" + subscription + "]";
	}
}
