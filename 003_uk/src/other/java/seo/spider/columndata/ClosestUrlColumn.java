/*
 * Shows, for each link, the address that the URL store's database reports as closest to it. The
 * link's URL is passed to findClosest, and the closest-URL field is read from the returned
 * ApiMetrics.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.tables.ClosestUrlColumns;
import uk.co.mivotor.seospider.i18n.Messages;

public final class ClosestUrlColumn extends AbstractColumnData
{
    private static String closestAddressTitle = Messages.translate("table.column.cosine.similarity.closest_address");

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
    protected final Object computeValue(final AbstractLink url)
    {
        // The lookup goes through the owning crawl's URL store database and is keyed by the link's
        // URL string.
        final ApiMetrics metrics = url.getOwner().getUrlStore().getDatabase().findClosest(url.getUrl());
        // A null from findClosest means no match, and the cell gets null rather than an empty
        // string.
        return metrics != null
            ? metrics.get(ClosestUrlColumns.closestUrl.getColumns())
            : null;
    }
}
