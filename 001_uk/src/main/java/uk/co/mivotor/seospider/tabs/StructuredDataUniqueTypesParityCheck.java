/*
 * Defines a parity tab that compares structured data unique types between the current and the
 * previous crawl. It adds one parity column per diff type, then an absolute change column and a
 * percentage change column, then the crawl timestamp. Both change columns count types through
 * typeCount, so they measure the same quantity.
 */
package uk.co.mivotor.seospider.tabs;

import seo.spider.results.DiffType;
import seo.spider.seoelements.StatusCellStyle;

import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.columns.CrawlTimestampColumn;
import uk.co.mivotor.seospider.columns.ParityChange;
import uk.co.mivotor.seospider.columns.ParityChangePercentColumn;
import uk.co.mivotor.seospider.columns.StructuredDataUniqueTypesParity;
import uk.co.mivotor.seospider.structured.data.raw.RawStructuredData;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;

public final class StructuredDataUniqueTypesParityCheck extends BaseCheck
{
    private static final CheckName NAME = new CheckName("Structured Data Unique Types Parity");

    public StructuredDataUniqueTypesParityCheck(CheckContext checkContext)
    {
        super(NAME, checkContext);
    }

    @Override
    public DisplaySortData sortOrder()
    {
        return DisplaySortData.EMPTY;
    }

    @Override
    protected void configureRules(FieldDomainBuilder<AbstractLink, FieldDefinition<?>> b, DiffType result)
    {
        // The two diff types are fixed instead of taken from result, so the same current and
        // previous pair of columns is added whichever diff type the build runs for.
        b.addField(new StructuredDataUniqueTypesParity(context, DiffType.DIFF_CURRENT))
            .addField(new StructuredDataUniqueTypesParity(context, DiffType.DIFF_PREVIOUS));

        b.addField(new ParityChange
        (
            this.context,
            StatusCellStyle.STAT,
            StructuredDataUniqueTypesParityCheck::typeCount
        ));

        b.addField(new ParityChangePercentColumn
        (
            this.context,
            StatusCellStyle.STAT,
            StructuredDataUniqueTypesParityCheck::typeCount
        ));

        b.addField(new CrawlTimestampColumn());
    }

    /**
     * A row with no structured data counts as 0 types rather than being left empty, so the change
     * columns always receive a number.
     */
    private static int typeCount(AbstractLink row)
    {
        return row.getStructuredData()
            .map(RawStructuredData::getItemTypeCount)
            .orElse(0);
    }
}
