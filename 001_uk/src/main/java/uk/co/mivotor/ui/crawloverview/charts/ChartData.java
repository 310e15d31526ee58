/*
 * Turns one SEO element into chart input: each sub-key the element reports for a filter key,
 * leaving out its default key, becomes a ChartElement bucket. Every bucket shares the source
 * element and one count supplier. Name lookups pass through to the source.
 */
package uk.co.mivotor.ui.crawloverview.charts;

import java.util.List;
import java.util.Objects;
import java.util.function.IntSupplier;

import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.utils.utils.SizeUnit;

public final class ChartData implements SizeUnit {
	private final AbstractSeoElement source;
	private final List<ChartElement> buckets;

	public ChartData(SeoElementFilterKey filterKey, AbstractSeoElement seoElement) {
		// getCrawler() is called once, here; getLimit then runs each time the resulting supplier's
		// getAsInt is called.
		this(filterKey, seoElement, seoElement.getCrawler()::getLimit);
	}

	public ChartData(SeoElementFilterKey filterKey, AbstractSeoElement seoElement, IntSupplier currentCounter) {
		this.source = seoElement;

		// Stream.toList gives an unmodifiable list in sub-key order, so the buckets can't change
		// after construction.
		var data = seoElement.withoutDefaultKey(filterKey)
			.stream()
			.map(subKey -> new ChartElement(seoElement, subKey, currentCounter))
			.toList();
		this.buckets = data;
	}

	public final AbstractSeoElement getSource() {
		return source;
	}

	public final List<ChartElement> getBuckets() {
		return buckets;
	}

	@Override
	public final String getLocalizedName() {
		return source.getLocalizedName();
	}

	@Override
	public final String getDevName() {
		return source.getDevName();
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof ChartData))
			return false;
		ChartData chartData = (ChartData) o;
		return Objects.equals(source, chartData.source) && Objects.equals(buckets, chartData.buckets);
	}
	@Override
	public final int hashCode() {
		throw new UnsupportedOperationException();
	}
}
