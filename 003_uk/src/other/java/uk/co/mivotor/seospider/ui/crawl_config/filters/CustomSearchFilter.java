/*
 * Turns one custom search slot, chosen by zero-based position in the search configuration, into a
 * filterable column. The name comes from the configured search when the position lies within the
 * configuration. Matching passes that search's result for the record through the caller's
 * predicate.
 */
package uk.co.mivotor.seospider.ui.crawl_config.filters;

import java.util.function.Predicate;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.config.custom.search.SpiderCustomSearchConfig;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.query.model.Column2;

public final class CustomSearchFilter implements Column2
{
    private final int position;
    private final SpiderCustomSearchConfig config;

    public CustomSearchFilter(int position, SpiderCustomSearchConfig config)
    {
        this.position = position;
        this.config = config;
    }

    @Override
    public final String getName4()
    {
        // Out-of-range positions fall back to a localized default label. For example, position 2
        // in a configuration with two entries shows as "(003) " plus that label.
        String name = position < config.size() ? config.get(position).getName() : 
                Messages.get("configuration.custom.search", position + 1);
        return String.format("(%03d) %s", position + 1, name);
    }

    @Override
    public final String getDescription() {
        return "Search " + (position + 1);
    }

    @Override
    public final boolean equals(final Object o)
    {
        if(this == o)
            return true;

        if(o == null || getClass() != o.getClass())
            return false;

        CustomSearchFilter that = (CustomSearchFilter)o;

        // Only the position is compared and the config is ignored, which matches the hash below.
        return new EqualsBuilder()
                .append(position, that.position)
                .isEquals();
    }

    @Override
    public final int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(position).toHashCode();
    }

    @Override
    public final boolean matches(final Object o, final Predicate matcher)
    {
        AbstractCacheableData crawlRecord = (AbstractCacheableData) o;
        Object data = null;
        if(position < config.size())
        {
            data = config.get(position).getSearch().getResult(crawlRecord, position);
        }

        // Here the matcher receives null, not an empty string, when the position is out of range
        // or the search yields no result, so it must accept null.
        String value = null;
        if(data != null)
        {
            value = data.toString();
        }
        return matcher.test(value);
    }
}
