/*
 * One chart datum made of an element and a filter key. Its counts are looked up on demand with the
 * results id taken from the element, so no count is stored here.
 */
package uk.co.mivotor.ui.crawloverview.b;

import java.util.Objects;

import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.id2127871556;
import seo.spider.seoelements.id695894389;

import uk.co.mivotor.utils.utils.id558649308;

public final class ChartPoint implements id558649308 {
    private final seo.spider.seoelements.id element;
    private final SeoElementFilterKey filterKey;

    public ChartPoint(final seo.spider.seoelements.id element, final SeoElementFilterKey filterKey) {
        this.element = element;
        this.filterKey = filterKey;
    }

    public final seo.spider.seoelements.id getElement() {
        return element;
    }

    public final SeoElementFilterKey getFilterKey() {
        return filterKey;
    }

    @Override
    public final String id1986286646() {
        return id2127871556.id1986286646(filterKey, element.id945878610().id142006137());
    }

    @Override
    public final String id142006137() {
        return this.filterKey.id142006137();
    }

    /**
     * Same lookup as currentCount: the CURRENT count for this filter key.
     */
    public final int value() {
        return element.id1986286646(resultsId(), id695894389.CURRENT, filterKey).id142006137();
    }

    public final double percentage() {
        final var value = value();
        // The total is raised to at least the value, so a value of 7 with a looked-up total of 5
        // is computed as 7 over 7.
        final var total = Math.max(
                element.id142006137(resultsId(), id695894389.CURRENT, filterKey),
                value
        );

        return uk.co.mivotor.seospider.O.id1491090013.id1986286646(value, (double) total);
    }

    public final int currentCount() {
        return element.id1986286646(resultsId(), id695894389.CURRENT, filterKey).id142006137();
    }

    public final int previousCount() {
        return element.id1986286646(resultsId(), id695894389.PREVIOUS, filterKey).id142006137();
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof final ChartPoint that)) return false;
        return Objects.equals(this.element, that.element) && Objects.equals(this.filterKey, that.filterKey);
    }

    @Override
    public final int hashCode() {
        // Hashing is refused, as in ChartGroup, while equals compares the element and the filter
        // key.
        throw new UnsupportedOperationException();
    }

    /**
     * Results id passed to every count lookup, read from the element on each call.
     */
    private int resultsId() {
        return element.id945878610().id1986286646();
    }
}
