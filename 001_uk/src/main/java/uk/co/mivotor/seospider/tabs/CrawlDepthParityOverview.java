/*
 * Sets up the Crawl Depth Parity check, which compares a link's crawl depth between the current
 * and previous diff sides. configureRules registers one parity column per side. It then adds
 * absolute and percent change columns fed by PageRecord::getDepth, and last a crawl timestamp
 * column.
 */
package uk.co.mivotor.seospider.tabs;

import uk.co.mivotor.seospider.columns.CrawlDepthParityColumn;
import uk.co.mivotor.seospider.columns.CrawlTimestampColumn;
import uk.co.mivotor.seospider.columns.ParityChange;
import uk.co.mivotor.seospider.columns.ParityChangePercentColumn;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;
import seo.spider.results.DiffType;
import seo.spider.seoelements.StatusCellStyle;

public final class CrawlDepthParityOverview extends BaseCheck {
    private static final CheckName NAME = new CheckName("Crawl Depth Parity");

    public CrawlDepthParityOverview(CheckContext context) {
        super(NAME, context);
    }

    @Override
    public final DisplaySortData sortOrder() {
        return DisplaySortData.EMPTY;
    }

    @Override
    protected final void configureRules(FieldDomainBuilder<AbstractLink, FieldDefinition<?>> builder, DiffType diffType) {
        // Both sides are added explicitly, whatever diffType was passed, so the two depth columns
        // are always registered together.
        builder.addField(new CrawlDepthParityColumn(context, DiffType.DIFF_CURRENT))
                .addField(new CrawlDepthParityColumn(context, DiffType.DIFF_PREVIOUS));
        // The change columns read each link's crawl depth through PageRecord::getDepth and use the ISSUE
        // style. InternalOutlinksParityOverview uses STAT for the same columns.
        builder.addField(new ParityChange(context, StatusCellStyle.ISSUE, PageRecord::getDepth));
        // Uses the same ISSUE style and depth accessor as the absolute change column, so both
        // change columns are fed the same value.
        builder.addField(new ParityChangePercentColumn(context, StatusCellStyle.ISSUE, PageRecord::getDepth));
        // Built without the context, unlike the parity and change columns before it.
        builder.addField(new CrawlTimestampColumn());
    }
}
