/*
 * Builds a column from a fixed name, a description and a function that pulls a list of strings out
 * of each crawl record. A record matches when any extracted string satisfies the caller's
 * predicate.
 */
package uk.co.mivotor.seospider.ui.crawl_config.filters;

import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.query.model.Column2;

public final class NamedFilter implements Column2
{
    private final String name;
    private final String description;
    private final Function<AbstractCacheableData, List<String>> extractor;

    public NamedFilter(String name, String description, Function<AbstractCacheableData, List<String>> extractor)
    {
        this.name = name;
        this.description = description;
        this.extractor = extractor;
    }

    @Override
    public final String getName4() {
        return name;
    }

    @Override
    public final String getDescription() {
        return description;
    }

    @Override
    public final boolean equals(final Object o)
    {
        if(this == o)
            return true;

        if(!(o instanceof NamedFilter that))
            return false;

        // The extractor is not compared, so two filters with the same name and description are
        // equal even if they read different data.
        return Objects.equals(this.name, that.name) && Objects.equals(description, that.description);
    }

    @Override
    public final int hashCode() {
        return new HashCodeBuilder(57, 103).append(this.name).append(description).toHashCode();
    }

    @Override
    public final boolean matches(final Object o, final Predicate matcher)
    {
        AbstractCacheableData data = (AbstractCacheableData) o;
        List<String> list;
        // An empty list is tested as a single empty string, so an emptiness-style matcher can
        // still pass. For ["a", "b"] and a matcher accepting "b", the result is true. A null list
        // would throw here.
        return (list = extractor.apply(data)).isEmpty() ? matcher.test("") : list
                .stream().anyMatch(matcher::test);
    }
}
