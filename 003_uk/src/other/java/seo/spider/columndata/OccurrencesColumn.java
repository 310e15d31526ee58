/*
 * Supplies an integer table column whose value for each row is the row's own occurrence count,
 * returned as given with no crawl-setting check.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Occurrence count for the row, taken as-is from the URL data.
 */
public final class OccurrencesColumn extends AbstractColumnData
{
    public OccurrencesColumn()
    {
        super("Occurrences", Messages.translate("table.column.occurrences"), 100);
    }

    @Override
    public final Class<?> getValueType()
    {
        return Integer.class;
    }

    @Override
    protected final Object computeValue(final AbstractLink url)
    {
        return url.getOccurrences();
    }
}
