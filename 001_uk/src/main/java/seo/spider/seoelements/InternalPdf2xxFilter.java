/*
 * Matches page records that are internal, whose status class from DataChecks is 2 and that pass
 * ResponseChecks.isXmlContent2, and reports a fixed display name.
 */
package seo.spider.seoelements;

import seo.spider.spider.ResponseChecks;

import uk.co.mivotor.seospider.data.DataChecks;
import uk.co.mivotor.seospider.data.PageRecord;

public final class InternalPdf2xxFilter implements RecordMatcher
{
    private static String label = "Internal PDF pages with 2xx response";

    @Override
    public final boolean matches(PageRecord page)
    {
        // All three checks must hold, and the && chain stops at the first one that fails.
        if (page.isInternal() && DataChecks.statusClass(page) == 2 && ResponseChecks.isXmlContent2(page))
        {
            return true;
        }

        return false;
    }

    @Override
    public final String getName()
    {
        return "Internal PDF pages with 2xx response";
    }
}
