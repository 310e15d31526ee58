package uk.co.mivotor.ui.crawloverview.charts;

import java.util.List;
import java.util.Objects;

import seo.spider.seoelements.SeoElement;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.utils.utils.Labeled2;

/**
 * A list of the points of an element which appear in a graph, in order.
 */
public final class ChartDataSet implements Labeled2 {

	/** The element we are graphing */
	private final SeoElement element;
	// all of the available dataPoints, in order
	private final List<ChartDataPoint> points;

	public ChartDataSet(final SeoElementFilterKey key, final SeoElement element) {
		this.element = element;
		// Points follow the element's key order, and the element's default key is left out.
		this.points = element.listKeysExcludingDefault(key).stream()
				.map(i -> new ChartDataPoint(element, i))
				.toList();
	}

	public final SeoElement getElement() {
		return element;
	}

	public final List<ChartDataPoint> getPoints() {
		return points;
	}

	@Override
	public final String getName() {
		return element.getName();
	}

	@Override
	public final String getDescription() {
		return element.getDescription();
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof final ChartDataSet that)) return false;
		// Two sets are equal when they have the same element and the same point keys in the same
		// order; counts are not compared.
		return Objects.equals(element, that.element) && Objects.equals(points, that.points);
	}
	@Override
	public final int hashCode() {
		// Instances must never be used as hash keys or set members; this always throws.
		throw new UnsupportedOperationException();
	}

}
