/*
 * One top-page row read from JSON, holding link counts, flow scores and up to five topic/value
 * pairs. writeTo forwards each non-null metric to a metrics accumulator through two helpers: one
 * takes the key as given and the other appends a slot number. Every key is combined with the
 * GET_INDEX_ITEM_INFO constant. The URL is read and compared but not written out. Instances are
 * plain holders filled from JSON by Gson and have no setters.
 */
package uk.co.mivotor.seospider.api.majestic.a;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import seo.spider.columndata.id1277451959;

public final class MajesticTopPageData {

	@SerializedName("URL")
	private String url;

	@SerializedName("ExtBackLinks")
	private Long extBackLinks;

	@SerializedName("RefDomains")
	private Long refDomains;

	@SerializedName("TrustFlow")
	private Long trustFlow;

	@SerializedName("CitationFlow")
	private Long citationFlow;

	@SerializedName("RefIPs")
	private Long refIps;

	@SerializedName("RefSubNets")
	private Long refSubNets;

	/**
	 * Read from TotalMatches but written out under the IndexedURLs key.
	 */
	@SerializedName("TotalMatches")
	private Long totalMatches;

	/**
	 * The five Topic/Value pairs are separate fields because the JSON names each slot, _0 to _4,
	 * instead of using an array.
	 */
	@SerializedName("TopicalTrustFlow_Topic_0")
	private String topicalTrustFlowTopic0;

	@SerializedName("TopicalTrustFlow_Value_0")
	private Long topicalTrustFlowValue0;

	@SerializedName("TopicalTrustFlow_Topic_1")
	private String topicalTrustFlowTopic1;

	@SerializedName("TopicalTrustFlow_Value_1")
	private Long topicalTrustFlowValue1;

	@SerializedName("TopicalTrustFlow_Topic_2")
	private String topicalTrustFlowTopic2;

	@SerializedName("TopicalTrustFlow_Value_2")
	private Long topicalTrustFlowValue2;

	@SerializedName("TopicalTrustFlow_Topic_3")
	private String topicalTrustFlowTopic3;

	@SerializedName("TopicalTrustFlow_Value_3")
	private Long topicalTrustFlowValue3;

	@SerializedName("TopicalTrustFlow_Topic_4")
	private String topicalTrustFlowTopic4;

	@SerializedName("TopicalTrustFlow_Value_4")
	private Long topicalTrustFlowValue4;

	/**
	 * Writes the seven plain metrics first and then the ten topical entries. A null field writes
	 * nothing, so the accumulator sees only the keys the response carried. The plain metrics carry
	 * no index because a top-page row holds each of them once.
	 */
	public final void writeTo(final uk.co.mivotor.seospider.api.h.id1986286646 metricsAccumulator) {
		putIndexItemInfo(metricsAccumulator, "ExtBackLinks", extBackLinks);
		putIndexItemInfo(metricsAccumulator, "RefDomains", refDomains);
		putIndexItemInfo(metricsAccumulator, "TrustFlow", trustFlow);
		putIndexItemInfo(metricsAccumulator, "CitationFlow", citationFlow);
		putIndexItemInfo(metricsAccumulator, "RefIPs", refIps);
		putIndexItemInfo(metricsAccumulator, "RefSubNets", refSubNets);
		putIndexItemInfo(metricsAccumulator, "IndexedURLs", totalMatches);

		// Slot number and prefix together form the key: slot 2 with TopicalTrustFlow_Topic_ gives
		// TopicalTrustFlow_Topic_2, which matches the JSON name of the field being written.
		putIndexItemInfo(0, metricsAccumulator, "TopicalTrustFlow_Topic_", topicalTrustFlowTopic0);
		putIndexItemInfo(0, metricsAccumulator, "TopicalTrustFlow_Value_", topicalTrustFlowValue0);
		putIndexItemInfo(1, metricsAccumulator, "TopicalTrustFlow_Topic_", topicalTrustFlowTopic1);
		putIndexItemInfo(1, metricsAccumulator, "TopicalTrustFlow_Value_", topicalTrustFlowValue1);
		putIndexItemInfo(2, metricsAccumulator, "TopicalTrustFlow_Topic_", topicalTrustFlowTopic2);
		putIndexItemInfo(2, metricsAccumulator, "TopicalTrustFlow_Value_", topicalTrustFlowValue2);
		putIndexItemInfo(3, metricsAccumulator, "TopicalTrustFlow_Topic_", topicalTrustFlowTopic3);
		putIndexItemInfo(3, metricsAccumulator, "TopicalTrustFlow_Value_", topicalTrustFlowValue3);
		putIndexItemInfo(4, metricsAccumulator, "TopicalTrustFlow_Topic_", topicalTrustFlowTopic4);
		putIndexItemInfo(4, metricsAccumulator, "TopicalTrustFlow_Value_", topicalTrustFlowValue4);
	}

	/**
	 * Unindexed form: the key passes through unchanged, for example RefDomains, and a null value
	 * is skipped rather than written.
	 */
	private static void putIndexItemInfo(final uk.co.mivotor.seospider.api.h.id1986286646 metricsAccumulator, final String key, final Object value) {
		if (value != null) {
			metricsAccumulator.id1986286646(id1277451959.id1986286646(uk.co.mivotor.seospider.api.majestic.id406866189.GET_INDEX_ITEM_INFO, key), value);
		}
	}

	/**
	 * Indexed form: appends idx to the prefix by string concatenation, so idx 4 with
	 * TopicalTrustFlow_Value_ yields TopicalTrustFlow_Value_4; a null value is skipped.
	 */
	private static void putIndexItemInfo(final int idx, final uk.co.mivotor.seospider.api.h.id1986286646 metricsAccumulator, final String key, final Object value) {
		if (value != null) {
			metricsAccumulator.id1986286646(id1277451959.id1986286646(uk.co.mivotor.seospider.api.majestic.id406866189.GET_INDEX_ITEM_INFO, key
					+ idx), value);
		}
	}

	/**
	 * Always throws, so rows cannot be keys in hash maps or entries in hash sets; equals still
	 * works for list comparisons.
	 */
	@Override
	public final int hashCode() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Compares field by field with Objects.equals, so two nulls in the same field count as equal.
	 */
	@Override
	public final boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof final MajesticTopPageData other)) {
			return false;
		}
		return Objects.equals(url, other.url)
				&& Objects.equals(extBackLinks, other.extBackLinks)
				&& Objects.equals(refDomains, other.refDomains)
				&& Objects.equals(trustFlow, other.trustFlow)
				&& Objects.equals(citationFlow, other.citationFlow)
				&& Objects.equals(refIps, other.refIps)
				&& Objects.equals(refSubNets, other.refSubNets)
				&& Objects.equals(topicalTrustFlowTopic0, other.topicalTrustFlowTopic0)
				&& Objects.equals(topicalTrustFlowValue0, other.topicalTrustFlowValue0)
				&& Objects.equals(topicalTrustFlowTopic1, other.topicalTrustFlowTopic1)
				&& Objects.equals(topicalTrustFlowValue1, other.topicalTrustFlowValue1)
				&& Objects.equals(topicalTrustFlowTopic2, other.topicalTrustFlowTopic2)
				&& Objects.equals(topicalTrustFlowValue2, other.topicalTrustFlowValue2)
				&& Objects.equals(topicalTrustFlowTopic3, other.topicalTrustFlowTopic3)
				&& Objects.equals(topicalTrustFlowValue3, other.topicalTrustFlowValue3)
				&& Objects.equals(topicalTrustFlowTopic4, other.topicalTrustFlowTopic4)
				&& Objects.equals(topicalTrustFlowValue4, other.topicalTrustFlowValue4);
	}

	/**
	 * Builds a debug string that uses the JSON field names as labels.
	 */
	@Override
	public final String toString() {
		return "Data [, URL=" + url
				+ ", ExtBackLinks=" + extBackLinks
				+ ", RefDomains=" + refDomains
				+ ", TrustFlow=" + trustFlow
				+ ", CitationFlow=" + citationFlow
				+ ", RefIPs=" + refIps
				+ ", RefSubNets=" + refSubNets
				+ ", TopicalTrustFlow_Topic_0=" + topicalTrustFlowTopic0
				+ ", TopicalTrustFlow_Value_0=" + topicalTrustFlowValue0
				+ ", TopicalTrustFlow_Topic_1=" + topicalTrustFlowTopic1
				+ ", TopicalTrustFlow_Value_1=" + topicalTrustFlowValue1
				+ ", TopicalTrustFlow_Topic_2=" + topicalTrustFlowTopic2
				+ ", TopicalTrustFlow_Value_2=" + topicalTrustFlowValue2
				+ ", TopicalTrustFlow_Topic_3=" + topicalTrustFlowTopic3
				+ ", TopicalTrustFlow_Value_3=" + topicalTrustFlowValue3
				+ ", TopicalTrustFlow_Topic_4=" + topicalTrustFlowTopic4
				+ ", TopicalTrustFlow_Value_4=" + topicalTrustFlowValue4 + "]";
	}
}
