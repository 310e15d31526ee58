/*
 * Shows how many item types a link's raw structured data has on one side of a crawl comparison,
 * with the side chosen by DiffType. Unlike the other comparison columns here it never returns
 * null: a missing entry and missing structured data both give 0.
 */
package seo.spider.columndata;

import java.util.Optional;

import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.structured.data.raw.RawStructuredData;

public final class StructuredDataUniqueTypesColumn extends AbstractColumnDataBase
{
    private static final String uniqueTypesLabel = Messages.translate("table.column.structured_data.unique_types");

    public StructuredDataUniqueTypesColumn(final CrawlContext results, final DiffType parity)
    {
        // The internal name is prefixed with the DiffType name, so DIFF_CURRENT gives
        // "DIFF_CURRENTStructuredDataUniqueTypes".
        super(results, parity, parity.name() + "StructuredDataUniqueTypes", parity.getLabel() + " " + uniqueTypesLabel, 190);
    }

    @Override
    public final Class<?> getValueType()
    {
        return Integer.class;
    }

    @Override
    protected final Object computeValue(final AbstractLink url)
    {
        int itemTypeCount = 0;
        final AbstractLink entry = getEntry(url);
        if (entry != null)
        {
            // The Optional is empty for entries with no parsed structured data, and then the count
            // stays 0.
            Optional<RawStructuredData> structuredDataOpt = entry.getStructuredData();
            if (structuredDataOpt.isPresent())
            {
                itemTypeCount = structuredDataOpt.get().getItemTypeCount();
            }
        }
        // The int is boxed to an Integer that is never null, so sorting this column needs no null
        // handling.
        return itemTypeCount;
    }
}
