/*
 * Shows a link's crawl depth as seen on one side of a crawl comparison, with the side chosen by
 * the DiffType given at construction. getEntry from the base class maps the link to that side's
 * entry. A missing entry and an unlimited depth both give null, and a null-tolerant comparator
 * sorts the column.
 */
package seo.spider.columndata;

import java.util.Comparator;

import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.spider.UnlimitedValues;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

public final class CrawlDepthParityColumn extends AbstractColumnDataBase
{
    private static final String crawlDepthLabel = Messages.translate("table.column.parity_crawl_depth");

    public CrawlDepthParityColumn(final CrawlContext results, final DiffType parity)
    {
        // The internal name is prefixed with the DiffType's name so each side gets a distinct
        // column id; DIFF_CURRENT gives "DIFF_CURRENTCrawl Depth".
        super(results, parity, parity.name() + "Crawl Depth", parity.getLabel() + " " + crawlDepthLabel, 126);
    }

    @Override
    public final Comparator<Integer> getComparator()
    {
        // Values can be null, so sorting needs a comparator that accepts nulls.
        return new NullableIntegerComparator();
    }

    @Override
    public final Class<?> getValueType()
    {
        return Integer.class;
    }

    @Override
    protected final Object computeValue(final AbstractLink url)
    {
        Integer statusCode = null;
        final AbstractLink entry = getEntry(url);
        if (entry != null)
        {
            // A depth that UnlimitedValues flags as unlimited becomes null, so the sentinel value
            // never shows as a number.
            statusCode = !UnlimitedValues.isUnlimited(entry.getCrawlDepth()) ? entry.getCrawlDepth() : null;
        }
        return statusCode;
    }
}
