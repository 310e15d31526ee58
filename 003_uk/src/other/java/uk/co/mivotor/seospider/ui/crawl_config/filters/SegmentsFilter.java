/*
 * Offers the segments assigned to a crawl record as a filter column with a localized name. A
 * record matches when any of its segments passes the caller's predicate.
 */
package uk.co.mivotor.seospider.ui.crawl_config.filters;

import java.util.List;
import java.util.function.Predicate;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.query.model.Column2;
import uk.co.mivotor.seospider.resegment.SegmentUtils;

public final class SegmentsFilter implements Column2
{
    @Override
    public final String getName4()
    {
        return Messages.get("table.column.segments");
    }

    @Override
    public final String getDescription() {
        return "segments";
    }

    @Override
    public final boolean equals(final Object o)
    {
        if(this == o)
            return true;

        // The filter has no state, so every instance equals every other and all share one constant
        // hash code.
        return o instanceof SegmentsFilter;
    }

    @Override
    public final int hashCode() {
        return new HashCodeBuilder(57, 103).toHashCode();
    }

    @Override
    public final boolean matches(final Object o, final Predicate matcher) {
        AbstractCacheableData data = (AbstractCacheableData) o;
        List<String> list;
        // A record with no segments is tested as the empty string rather than skipped.
        return (list = SegmentUtils.getSegments(data)).isEmpty() ? matcher.test("") : list
                .stream().anyMatch(matcher::test);
    }
}
