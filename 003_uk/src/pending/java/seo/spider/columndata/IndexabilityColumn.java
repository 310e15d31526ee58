package seo.spider.columndata;

import seo.spider.results.CrawlStateProvider;
import seo.spider.results.CrawlStorageType;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.Indexability;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.storage.UrlKeyCache;

/**
 * Per-crawl indexability label, or null when this crawl has no entry for the row.
 */
public final class IndexabilityColumn extends AbstractColumnDataBase
{
    private static String indexabilityTitle = Messages.get("table.column.indexability");

    public IndexabilityColumn(final CrawlStateProvider results, final CrawlStorageType column)
    {
        super(results, column, column.name() + "Indexability", column.getLabel() + " " + indexabilityTitle, 135);
    }

    @Override
    public final Class<?> getValueType()
    {
        return String.class;
    }

    @Override
    protected final Object computeValue(final AbstractCacheableData url)
    {
        String indexability = null;
        final AbstractCacheableData entry = getEntry(url);
        if (entry != null)
        {
            final UrlKeyCache urlStore = entry.getContext().getUrlStore();
            // The label is derived from the URL's store key, not from fields on the entry.
            indexability = Indexability.getIndexabilityLabel(urlStore.getKey(entry));
        }
        return indexability;
    }
}
