package uk.co.mivotor.ui.crawloverview.charts;

import java.util.Objects;

import seo.spider.seoelements.RowSink;
import seo.spider.seoelements.SeoElement;
import seo.spider.seoelements.SeoElementDescriptions;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.results.PercentUtils;
import uk.co.mivotor.utils.utils.Labeled2;

/**
 * Basic per-bar or per-pie-slice data. Contains all necessary information to identify a point and also
 * provide key-appropriate formatting.
 */
public final class ChartDataPoint implements Labeled2 {

	private final SeoElement element;
	/** Filter key of this point */
	private final SeoElementFilterKey key;

	public ChartDataPoint(final SeoElement element, final SeoElementFilterKey key) {
		this.element = element;
		this.key = key;
	}

	public final SeoElement getElement() {
		return element;
	}

	public final SeoElementFilterKey getKey() {
		return key;
	}

	@Override
	public final String getName() {
		return SeoElementDescriptions.getDescription(key, element.getResults().getConfig());
	}

	@Override
	public final String getDescription() {
		return key.getDescription();
	}

	/**
	 * @return the count of rows in this point for the current crawl
	 */
	public final int getCurrentValue() {
		// Same lookup as getCurrentCount.
		return element.createElement(crawlId(), RowSink.CURRENT, key).getValue();
	}

	/**
	 * @return this point's value as a share of the element's default value for the key (or of the value itself,
	 * if that is larger)
	 */
	public final double getRatio() {
		final int value = getCurrentValue();
		// Taking the larger of the two keeps the ratio at or below a full share. For example, a
		// value of 30 against a default of 20 gives max 30, so the value is the whole.
		final int max = Math.max(element.getDefaultValue(crawlId(), RowSink.CURRENT, key), value);
		return PercentUtils.percentOf(value, max);
	}

	/** Gets the count of URLs in the filter group of the current crawl **/
	public final int getCurrentCount() {
		return element.createElement(crawlId(), RowSink.CURRENT, key).getValue();
	}

	/** Gets the count of URLs in the filter group of the previous crawl **/
	public final int getPreviousCount() {
		// The previous crawl is looked up with the same crawl id and key, but with the PREVIOUS
		// sink.
		return element.createElement(crawlId(), RowSink.PREVIOUS, key).getValue();
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof final ChartDataPoint that)) return false;
		// Equality is by element and key only, so the same point compares equal across count
		// changes.
		return Objects.equals(element, that.element) && Objects.equals(key, that.key);
	}
	@Override
	public final int hashCode() {
		// Always throws, so points cannot be used in hash-based collections.
		throw new UnsupportedOperationException();
	}

	private int crawlId() {
		return element.getResults().getCrawlId();
	}

}
