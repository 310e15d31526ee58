/*
 * Adapts an element to FilterRule: the key comes from the element's id117210739, while a match is
 * decided by ResponseChecks.id142006137 on the link alone.
 */
package seo.spider.seoelements;

import uk.co.mivotor.seospider.filters.FilterRule;
import uk.co.mivotor.seospider.data.AbstractLink;

public final class FilterAdapter implements FilterRule {
    private id1434253325 element;

    public FilterAdapter(id1434253325 element) {
        this.element = element;
    }

    @Override
    public final boolean matches(AbstractLink spiderUrl) {
        return seo.spider.spider.ResponseChecks.id142006137(spiderUrl);
    }

    @Override
    public final SeoElementFilterKey getKey() {
        return element.id117210739();
    }
}
