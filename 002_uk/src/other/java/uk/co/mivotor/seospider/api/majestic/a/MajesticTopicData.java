/*
 * One topic row of a topics response: a topic name and five counts or scores. writeTo sends each
 * non-null value to a metrics accumulator, adding the row's index as a suffix to every key and
 * combining the key with the GET_TOPICS constant. The index suffix gives each row its own distinct
 * key names.
 */
package uk.co.mivotor.seospider.api.majestic.a;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import seo.spider.columndata.id1277451959;

public final class MajesticTopicData {
	@SerializedName("Topic")
	private String topic;

	@SerializedName("Links")
	private Long links;

	@SerializedName("TopicalTrustFlow")
	private Long topicalTrustFlow;

	@SerializedName("LinksFromRefDomains")
	private Long linksFromRefDomains;

	@SerializedName("RefDomains")
	private Long refDomains;

	@SerializedName("Pages")
	private Long pages;

	/**
	 * For idx 0 the key names are Topic0, Links0, TopicalTrustFlow0, LinksFromRefDomains0,
	 * RefDomains0 and Pages0; null fields are left out.
	 */
	public final void writeTo(final uk.co.mivotor.seospider.api.h.id1986286646 metricsAccumulator, final int idx) {
		putIndexed(idx, metricsAccumulator, "Topic", topic);
		putIndexed(idx, metricsAccumulator, "Links", links);
		putIndexed(idx, metricsAccumulator, "TopicalTrustFlow", topicalTrustFlow);
		putIndexed(idx, metricsAccumulator, "LinksFromRefDomains", linksFromRefDomains);
		putIndexed(idx, metricsAccumulator, "RefDomains", refDomains);
		putIndexed(idx, metricsAccumulator, "Pages", pages);
	}

	/**
	 * Uses plain concatenation, so idx 1 with Links gives Links1; a null value produces no call.
	 */
	private static void putIndexed(final int idx, final uk.co.mivotor.seospider.api.h.id1986286646 metricsAccumulator, final String key, final Object value) {
		if (value != null) {
			metricsAccumulator.id1986286646(
					id1277451959.id1986286646(uk.co.mivotor.seospider.api.majestic.id406866189.GET_TOPICS, key + idx),
					value);
		}
	}

	/**
	 * Always throws; keep rows out of hash-based collections.
	 */
	@Override
	public final int hashCode() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Compares all six fields with Objects.equals, treating matching nulls as equal.
	 */
	@Override
	public final boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof final MajesticTopicData other)) {
			return false;
		}
		return Objects.equals(topic, other.topic)
				&& Objects.equals(links, other.links)
				&& Objects.equals(topicalTrustFlow, other.topicalTrustFlow)
				&& Objects.equals(linksFromRefDomains, other.linksFromRefDomains)
				&& Objects.equals(refDomains, other.refDomains)
				&& Objects.equals(pages, other.pages);
	}

	@Override
	public final String toString() {
		return "Data [Topic=" + topic
				+ ", Links=" + links
				+ ", TopicalTrustFlow=" + topicalTrustFlow
				+ ", LinksFromRefDomains=" + linksFromRefDomains
				+ ", RefDomains=" + refDomains
				+ ", Pages=" + pages + "]";
	}
}
