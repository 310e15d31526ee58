/*
 * A filter rule that matches every link unconditionally and reports the layout shift key of the
 * page speed filter given at construction, which must not be null.
 */
package uk.co.mivotor.seospider.filters;

import java.util.Objects;

import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.data.AbstractLink;

final class AlwaysIncludeFilter implements FilterRule {

    private AbstractPageSpeedFilter pageSpeedFilter;

    AlwaysIncludeFilter(final AbstractPageSpeedFilter pageSpeedFilter) {
        this.pageSpeedFilter = Objects.requireNonNull(pageSpeedFilter);
    }

    @Override
    public boolean matches(AbstractLink link) {
        return true;
    }

    @Override
    public SeoElementFilterKey getKey() {
        return pageSpeedFilter.getLayoutShiftKey();
    }
}
