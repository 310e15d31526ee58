/*
 * Shows the indexability label of a link on one side of a crawl comparison, with the side chosen
 * by DiffType. getEntry maps the link to that side's entry. The entry owner's link store gives a
 * stored value, and Indexability turns it into a label. A missing entry gives null.
 */
package seo.spider.columndata;

import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Indexability;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.storage.ComputedStringCache;

public final class IndexabilityColumn extends AbstractColumnDataBase
{
    private static String indexabilityTitle = Messages.translate("table.column.indexability");

    public IndexabilityColumn(final CrawlContext results, final DiffType column)
    {
        // The internal name is prefixed with the DiffType name, so DIFF_PREVIOUS gives
        // "DIFF_PREVIOUSIndexability".
        super(results, column, column.name() + "Indexability", column.getLabel() + " " + indexabilityTitle, 135);
    }

    @Override
    public final Class<?> getValueType()
    {
        return String.class;
    }

    @Override
    protected final Object computeValue(final AbstractLink url)
    {
        String indexability = null;
        final AbstractLink entry = getEntry(url);
        if (entry != null)
        {
            // The store is taken from the entry's owner, not from the passed link's owner, so the
            // lookup happens on the side where the entry lives.
            final ComputedStringCache urlStore = entry.getOwner().getLinkStore();
            indexability = Indexability.getIndexabilityLabel(urlStore.get(entry));
        }
        return indexability;
    }
}
