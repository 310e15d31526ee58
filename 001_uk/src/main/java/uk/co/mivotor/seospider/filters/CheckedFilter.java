/*
 * Filter rule pairing a content test with a key: it matches links that
 * ResponseChecks.isXmlContent2 accepts and files them under the owning page speed filter's image
 * delivery key.
 */
package uk.co.mivotor.seospider.filters;

import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.spider.ResponseChecks;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PageRecord;

/** Matches pages accepted by {@link ResponseChecks#isXmlContent2}, under the image delivery key */
final class CheckedFilter implements FilterRule {
    private AbstractPageSpeedFilter filter;

    CheckedFilter(final AbstractPageSpeedFilter filter) {
        this.filter = filter;
    }


    @Override
    public final boolean matches(final AbstractLink link) {
        // The cast assumes every link passed in is a PageRecord; any other subtype would throw
        // ClassCastException.
        return ResponseChecks.isXmlContent2((PageRecord) link);
    }


    @Override
    public final SeoElementFilterKey getKey() {
        return filter.getImageDeliveryKey();
    }
}
