/*
 * Pairs a SEO element with the chart points derived from it. The constructor maps each key
 * returned by getLocalizedName(filterKey) to a ChartElement and keeps the result as an
 * unmodifiable list.
 */
package uk.co.mivotor.ui.crawloverview.b;

import uk.co.mivotor.ui.crawloverview.charts.ChartElement;
import java.util.List;
import java.util.Objects;

import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.utils.utils.SizeUnit;

public final class ChartGroup implements SizeUnit {

    private final uk.co.mivotor.seospider.elements.AbstractSeoElement element;
    private final List<ChartElement> points;

    public ChartGroup(final SeoElementFilterKey filterKey, final uk.co.mivotor.seospider.elements.AbstractSeoElement element) {
        this.element = element;
        this.points = element.getLocalizedName(filterKey)
                .stream()
                .map(key -> new ChartElement(element, key))
                .toList();
    }

    public final uk.co.mivotor.seospider.elements.AbstractSeoElement element() {
        return this.element;
    }

    public final List<ChartElement> getPoints() {
        return points;
    }

    @Override
    public final String id1986286646() {
        return this.element.getLocalizedName();
    }

    @Override
    public final String id142006137() {
        return this.element.getDevName();
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof final ChartGroup that)) return false;
        // Groups match when their element and their point lists are equal, and OverviewPanel uses
        // this to tell a refresh from a new selection.
        return Objects.equals(this.element, that.element) && Objects.equals(this.points, that.points);
    }

    @Override
    public final int hashCode() {
        // Hashing is refused, so groups can't serve as keys in hash-based maps or sets.
        throw new UnsupportedOperationException();
    }
}
