/*
 * Sets up the Internal Outlinks Parity check. It registers parity columns for the current and
 * previous sides, then absolute and percent change columns, then a crawl timestamp. Both change
 * columns read their value through extractStat and use the STAT cell style.
 */
package uk.co.mivotor.seospider.tabs;

import uk.co.mivotor.seospider.columns.InternalOutlinksParityColumn;
import uk.co.mivotor.seospider.columns.CrawlTimestampColumn;
import uk.co.mivotor.seospider.columns.ParityChange;
import uk.co.mivotor.seospider.columns.ParityChangePercentColumn;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;
import seo.spider.results.DiffType;
import seo.spider.seoelements.StatusCellStyle;

public final class InternalOutlinksParityOverview extends BaseCheck {
    private static final CheckName NAME = new CheckName("Internal Outlinks Parity");

    public InternalOutlinksParityOverview(CheckContext context) {
        super(NAME, context);
    }

    @Override
    public final DisplaySortData sortOrder() {
        return DisplaySortData.EMPTY;
    }

    @Override
    protected final void configureRules(FieldDomainBuilder<AbstractLink, FieldDefinition<?>> builder, DiffType diffType) {
        // Both sides are registered regardless of the diffType argument.
        builder.addField(new InternalOutlinksParityColumn(context, DiffType.DIFF_CURRENT))
                .addField(new InternalOutlinksParityColumn(context, DiffType.DIFF_PREVIOUS));
        // Passes extractStat as a method reference where CrawlDepthParityOverview passes
        // PageRecord::getDepth, so the same change column measures outlinks here.
        builder.addField(new ParityChange(context, StatusCellStyle.STAT, InternalOutlinksParityOverview::extractStat));
        // Takes the same extractor and style as the absolute column, so both change columns are
        // fed identical values.
        builder.addField(new ParityChangePercentColumn(context, StatusCellStyle.STAT, InternalOutlinksParityOverview::extractStat));
        builder.addField(new CrawlTimestampColumn());
    }

    /**
     * Returns the internal outlink count of the link. This value feeds both the absolute change
     * column and the percent change column.
     */
    private static int extractStat(AbstractLink link) {
        // Dereferences getOutboundLinkCounts() directly, so every link passed in must carry
        // outbound counts.
        return link.getOutboundLinkCounts().getNumInternalOutlinks();
    }
}
