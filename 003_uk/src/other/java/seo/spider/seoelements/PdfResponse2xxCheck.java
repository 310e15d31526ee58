/*
 * A check that matches followed links with a 2xx status whose content type passes
 * ContentTypeChecks.isStylesheet.
 */
package seo.spider.seoelements;

import seo.spider.spider.ContentTypeChecks;

import uk.co.mivotor.seospider.data.LinkRecord;
import uk.co.mivotor.seospider.data.StatusCodes;

/**
 * Check for 2xx internal PDF pages.
 */
public final class PdfResponse2xxCheck implements SeoElementCheck {
    private static String description="Internal PDF pages with 2xx response";

    @Override
    public final boolean matches(LinkRecord data) {
        // All three conditions must hold, and statusClass must equal 2, which is true for any
        // status from 200 to 299.
        return data.isFollow()&&StatusCodes.statusClass(data)==2&& ContentTypeChecks.isStylesheet(data);
    }

    @Override
    public final String getDescription() {
        return description;
    }
}
