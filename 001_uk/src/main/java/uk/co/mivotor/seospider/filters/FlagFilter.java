package uk.co.mivotor.seospider.filters;

import org.apache.commons.lang3.StringUtils;

import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.data.AbstractLink;

/** Matches links of unknown content type: no content type was recorded for them
 *
 */
final class FlagFilter implements FilterRule {
    private AbstractPageSpeedFilter filter;

    FlagFilter(final AbstractPageSpeedFilter filter) {
        this.filter = filter;
    }


    /**
     * The key is read from the filter each time it is asked for, so it follows the filter's
     * current main thread key.
     */
    @Override
    public final boolean matches(final AbstractLink link) {
        return StringUtils.isEmpty(link.getContentType());
    }


    /** return the main thread key
     *
     */
    @Override
    public final SeoElementFilterKey getKey() {
        return filter.getMainThreadKey();
    }
}
