package uk.co.mivotor.seospider.filters;

import java.util.Objects;

import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.spider.ResponseChecks;

import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Adapts a page speed filter to FilterRule, taking its key from that filter.
 */
final class KeyedFilterAdapter implements FilterRule {
    private AbstractPageSpeedFilter filterKey;
    KeyedFilterAdapter(AbstractPageSpeedFilter filter){
        Objects.requireNonNull(filter);
        this.filterKey = filter;
    }
    @Override
    public final boolean matches(AbstractLink abstractLink) {
        // Matches links whose response passes the XML check.
        return ResponseChecks.isXml(abstractLink);
    }
    @Override
    public final SeoElementFilterKey getKey() {
        // The key is the filter's bootup time key.
        return this.filterKey.getBootupTimeKey();
    }
}
