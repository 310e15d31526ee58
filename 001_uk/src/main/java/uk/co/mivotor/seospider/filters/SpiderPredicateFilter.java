/*
 * A filter rule that matches only links ResponseChecks.isRedirect reports as redirects and files
 * them under the unused CSS key of the page speed filter given at construction, which must not be
 * null.
 */
package uk.co.mivotor.seospider.filters;

import java.util.Objects;

import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.spider.ResponseChecks;

import uk.co.mivotor.seospider.data.AbstractLink;

final class SpiderPredicateFilter implements FilterRule {

    private AbstractPageSpeedFilter pageSpeedFilter;

    SpiderPredicateFilter(final AbstractPageSpeedFilter pageSpeedFilter) {
        this.pageSpeedFilter = Objects.requireNonNull(pageSpeedFilter);
    }

    @Override
    public boolean matches(AbstractLink link) {
        return ResponseChecks.isRedirect(link);
    }

    @Override
    public SeoElementFilterKey getKey() {
        return pageSpeedFilter.getUnusedCssKey();
    }
}
