package seo.spider.columndata;

import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.db.SimilarityColumns;
import uk.co.mivotor.seospider.messages.Messages;

/**
 * Shows the nearest URL by cosine similarity, as looked up in the crawl database for each row.
 */
public final class ClosestUrlColumn extends AbstractColumnData
{
    private static String closestAddressTitle = Messages.get("table.column.cosine.similarity.closest_address");

    public ClosestUrlColumn()
    {
        super("Closest URL", closestAddressTitle, 500);
    }

    @Override
    public final Class<?> getValueType()
    {
        return String.class;
    }

    @Override
    protected final Object computeValue(final AbstractCacheableData url)
    {
        final ApiMetrics metrics = url.getContext().getDataSource().getDatabase().findClosest(url.getUrl());
        // No similarity record for this URL leaves the cell null rather than empty.
        return metrics != null
            ? metrics.get(SimilarityColumns.CLOSEST_URL_COLUMN.getColumns())
            : null;
    }
}
