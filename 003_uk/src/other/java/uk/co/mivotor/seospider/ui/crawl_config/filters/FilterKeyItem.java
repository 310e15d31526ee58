/*
 * Presents a single SEO element filter key as a column that asks only whether a crawl record
 * currently falls under that key. The label joins the key's tab name and key name with " : ".
 * Matching looks up the record's current keys in the filter map for the key's filter type.
 */
package uk.co.mivotor.seospider.ui.crawl_config.filters;

import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.seoelements.RowSink;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.query.model.Column2;
import uk.co.mivotor.seospider.ui.filtering.FilterOperator;

final class FilterKeyItem implements Column2
{
    private final SeoElementFilterKey key;

    FilterKeyItem(SeoElementFilterKey key)
    {
        this.key = key;
    }

    @Override
    public final String getName4()
    {
        return key.getTab().getName() + " : " + key.getName();
    }

    @Override
    public final String getDescription() {
        return key.getDescription();
    }

    /**
     * Only the not-empty test is offered, because matches reduces each record to either a fixed
     * marker or an empty string.
     */
    @Override
    public final List<FilterOperator> getOperators() {
        return List.of(FilterOperator.NOT_IS_EMPTY);
    }

    @Override
    public final boolean equals(final Object o)
    {
        if(this == o)
            return true;

        if(!(o instanceof FilterKeyItem that))
            return false;

        return Objects.equals(key, that.key);
    }

    @Override
    public final int hashCode() {
        return new HashCodeBuilder(57, 103).append(key).toHashCode();
    }

    @Override
    public final boolean matches(final Object o, final Predicate matcher)
    {
        // A null key set for the current row counts as not containing the key, so the matcher gets
        // the empty string.
        AbstractCacheableData crawlRecord = (AbstractCacheableData) o;
        Set<SeoElementFilterKey> keys;
        // Records whose current filter keys contain this key yield a non-empty marker value
        return matcher.test(((keys = crawlRecord.getContext().getStorage().getFilterTypeMap().getForType(key.getFilterKeyType())
                        .getKeys(crawlRecord).get(RowSink.CURRENT)) != null) && keys.contains(key) ? "filter_populated" : "");
    }
}
