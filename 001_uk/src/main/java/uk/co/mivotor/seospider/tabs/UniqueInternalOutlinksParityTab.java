/*
 * Defines the "Unique Internal Outlinks Parity" check, which follows one figure, a page's unique
 * internal outlink count. It declares a parity column for DiffType.DIFF_CURRENT and one for
 * DiffType.DIFF_PREVIOUS, then a change column, a percentage change column and the crawl
 * timestamp. Both change columns are handed the same static extractor, so they work on the same
 * figure the parity columns show.
 */
package uk.co.mivotor.seospider.tabs;

import seo.spider.results.DiffType;
import seo.spider.seoelements.StatusCellStyle;

import uk.co.mivotor.seospider.columns.CrawlTimestampColumn;
import uk.co.mivotor.seospider.columns.ParityChange;
import uk.co.mivotor.seospider.columns.ParityChangePercentColumn;
import uk.co.mivotor.seospider.columns.UniqueInternalOutlinksParityColumn;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;

public final class UniqueInternalOutlinksParityTab extends BaseCheck {

    private static final CheckName NAME = new CheckName("Unique Internal Outlinks Parity");
    public UniqueInternalOutlinksParityTab(final CheckContext context) {
        super(NAME, context);
    }

    @Override
    public final DisplaySortData sortOrder() {
        return DisplaySortData.EMPTY;
    }

    @Override
    protected final void configureRules(
            final FieldDomainBuilder<AbstractLink, FieldDefinition<?>> builder, final DiffType diffType) {
        // The sides are fixed rather than taken from diffType, so both parity columns are always
        // declared.
        builder.addField(new UniqueInternalOutlinksParityColumn(context, DiffType.DIFF_CURRENT))
                .addField(new UniqueInternalOutlinksParityColumn(context, DiffType.DIFF_PREVIOUS));
        // The change column gets the extractor as a method reference and StatusCellStyle.STAT as
        // its style. It reads the count through that method rather than from the parity columns.
        builder.addField(
                new ParityChange(context, StatusCellStyle.STAT, UniqueInternalOutlinksParityTab::getUniqueInternalOutlinkCount));
        builder.addField(
                new ParityChangePercentColumn(context, StatusCellStyle.STAT, UniqueInternalOutlinksParityTab::getUniqueInternalOutlinkCount));
        builder.addField(new CrawlTimestampColumn());
    }

    /**
     * Reads the unique internal outlink figure from the link's outbound counts. This is the
     * per-link value handed to both change columns.
     */
    private static int getUniqueInternalOutlinkCount(final AbstractLink abstractLink) {
        return abstractLink.getOutboundLinkCounts().getNumUniqueInternalOutlinks();
    }
}
