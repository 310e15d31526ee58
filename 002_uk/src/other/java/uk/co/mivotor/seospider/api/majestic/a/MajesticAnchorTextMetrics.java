/*
 * One anchor-text row, made of the anchor text and its referring-domain count, which writeTo
 * passes to a metrics accumulator under keys numbered by the row index.
 */
package uk.co.mivotor.seospider.api.majestic.a;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import seo.spider.columndata.id1277451959;

public final class MajesticAnchorTextMetrics {

	@SerializedName("AnchorText")
	private String anchorText;

	@SerializedName("RefDomains")
	private Long refDomains;

	/**
	 * Null fields are skipped; for idx 3 the key names are AnchorText3 and RefDomains3, each
	 * combined with the GET_ANCHOR_TEXT constant.
	 */
	public final void writeTo(final uk.co.mivotor.seospider.api.h.id1986286646 metricsAccumulator, final int idx) {

		if (anchorText != null) {
			metricsAccumulator.id1986286646(
					id1277451959.id1986286646(uk.co.mivotor.seospider.api.majestic.id406866189.GET_ANCHOR_TEXT, "AnchorText" + idx),
					anchorText);
		}
		if (refDomains != null) {
			metricsAccumulator.id1986286646(
					id1277451959.id1986286646(uk.co.mivotor.seospider.api.majestic.id406866189.GET_ANCHOR_TEXT, "RefDomains" + idx),
					refDomains);
		}
	}

	/**
	 * Always throws, so rows must not go into hash-based sets or serve as map keys, even though
	 * equals compares both fields.
	 */
	@Override
	public final int hashCode() {
		throw new UnsupportedOperationException();
	}

	@Override
	public final boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof final MajesticAnchorTextMetrics other)) {
			return false;
		}

		return Objects.equals(refDomains, other.refDomains) && Objects.equals(anchorText, other.anchorText);
	}

	@Override
	public final String toString() {
		return "MajesticAnchorTextMetrics [AnchorText=" + anchorText + ", RefDomains=" + refDomains + "]";
	}
}
