/*
 * Matches link records that are followed, have a status class of 2 and have text content, and
 * describes that set with a fixed label.
 */
package seo.spider.seoelements;

import seo.spider.spider.ContentTypeChecks;
import uk.co.mivotor.seospider.data.LinkRecord;
import uk.co.mivotor.seospider.data.StatusCodes;

public final class Internal2xxHtmlFilter implements SeoElementCheck {
    private static String INTERNAL_HTML_2XX_LABEL = "Internal HTML pages with 2xx response";

    @Override
    public final boolean matches(LinkRecord record) {
        // All three conditions must hold; evaluation stops at the first one that fails.
        return record.isFollow() &&
                StatusCodes.statusClass(record) == 2 &&
                ContentTypeChecks.isTextContent(record);
    }

    @Override
    public final String getDescription() {
        return "Internal HTML pages with 2xx response";
    }
}
