/*
 * Wraps another column so that it matches only records that also pass an extra condition, while
 * taking the wrapped column's name and description.
 */
package uk.co.mivotor.seospider.ui.crawl_config.filters;

import java.util.Objects;
import java.util.function.Predicate;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.query.model.Column2;

public final class CombinedFilter implements Column2
{
    private final Column2<AbstractCacheableData> delegate;
    private final Predicate<AbstractCacheableData> condition;

    public CombinedFilter(Column2<AbstractCacheableData> delegate, Predicate<AbstractCacheableData> condition)
    {
        this.delegate = delegate;
        this.condition = condition;
    }

    @Override
    public final String getName4() {
        return delegate.getName4();
    }

    @Override
    public final String getDescription() {
        return delegate.getDescription();
    }

    @Override
    public final boolean equals(final Object o)
    {
        if(this == o)
            return true;

        if(!(o instanceof CombinedFilter that))
            return false;

        // Only the delegate takes part in equality and hashing, so two wrappers of the same column
        // with different conditions are equal.
        return Objects.equals(delegate, that.delegate);
    }

    @Override
    public final int hashCode() {
        return new HashCodeBuilder(57, 103).append(delegate).toHashCode();
    }

    @Override
    public final boolean matches(final Object o, final Predicate matcher) {
        AbstractCacheableData data = (AbstractCacheableData) o;
        // The condition runs first. When it rejects the record the delegate is never asked, and
        // the result is false whatever the matcher would say.
        return condition.test(data) && delegate.matches(data, matcher);
    }
}
