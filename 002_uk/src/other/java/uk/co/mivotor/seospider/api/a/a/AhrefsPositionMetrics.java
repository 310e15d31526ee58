/*
 * Holds ranking position counts, estimated traffic and cost, each also split into top-3 and top-10
 * variants, parsed by Gson from matching JSON keys.
 */
package uk.co.mivotor.seospider.api.a.a;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

/**
 * Metrics object of AhrefsPositionsMetrics.
 */
public final class AhrefsPositionMetrics {

	/**
	 * Counts are int and default to 0 when their key is missing.
	 */
	@SerializedName("positions")
	@uk.co.mivotor.seospider.api.h.id142006137(id1986286646 = "positions")
	@Inject
	private int positions;

	@SerializedName("positions_top3")
	@uk.co.mivotor.seospider.api.h.id142006137(id1986286646 = "positions_top3")
	@Inject
	private int positionsTop3;

	@SerializedName("positions_top10")
	@uk.co.mivotor.seospider.api.h.id142006137(id1986286646 = "positions_top10")
	@Inject
	private int positionsTop10;

	/**
	 * Traffic and cost are float, so large values keep only about seven significant digits.
	 */
	@SerializedName("traffic")
	@uk.co.mivotor.seospider.api.h.id142006137(id1986286646 = "traffic")
	@Inject
	private float traffic;

	@SerializedName("traffic_top3")
	@uk.co.mivotor.seospider.api.h.id142006137(id1986286646 = "traffic_top3")
	@Inject
	private float trafficTop3;

	@SerializedName("traffic_top10")
	@uk.co.mivotor.seospider.api.h.id142006137(id1986286646 = "traffic_top10")
	@Inject
	private float trafficTop10;

	/**
	 * The cost fields are package-private, unlike the rest, so any class in this package can read
	 * or overwrite them directly.
	 */
	@SerializedName("cost")
	@uk.co.mivotor.seospider.api.h.id142006137(id1986286646 = "cost")
	@Inject
	float cost;

	@SerializedName("cost_top3")
	@uk.co.mivotor.seospider.api.h.id142006137(id1986286646 = "cost_top3")
	@Inject
	float costTop3;

	@SerializedName("cost_top10")
	@uk.co.mivotor.seospider.api.h.id142006137(id1986286646 = "cost_top10")
	@Inject
	float costTop10;

	@Override
	public final String toString() {
		// Labels use the JSON key names, e.g. cost_top3 for costTop3.
		return "Metrics [positions=" + positions + ", positions_top3=" + positionsTop3
				+ ", positions_top10=" + positionsTop10 + ", traffic=" + traffic + ", traffic_top3=" + trafficTop3
				+ ", traffic_top10=" + trafficTop10 + ", cost=" + cost + ", cost_top3=" + costTop3
				+ ", cost_top10=" + costTop10 + "]";
	}
}
