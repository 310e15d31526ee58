/*
 * Builds the Unique Inlinks Parity check. It adds a parity column for the current crawl and one
 * for the previous, then change and change-percent columns, then the crawl timestamp. Both change
 * columns are fed by countUniqueInlinks, which gets its number from the result store of the crawl
 * that owns the link.
 */
package uk.co.mivotor.seospider.tabs;

import seo.spider.results.DiffType;
import seo.spider.seoelements.StatusCellStyle;

import uk.co.mivotor.seospider.columns.*;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;

public final class UniqueInlinksParityTab extends BaseCheck {

    private static final CheckName NAME = new CheckName("Unique Inlinks Parity");

    public UniqueInlinksParityTab(final CheckContext context) {
        super(NAME, context);
    }

    @Override
    public DisplaySortData sortOrder() {
        return DisplaySortData.EMPTY;
    }

    @Override
    protected void configureRules(final FieldDomainBuilder<AbstractLink, FieldDefinition<?>> checkbuilder,
                                  final DiffType diffType) {
        // As in the indexability parity check, diffType is ignored and both sides are built
        // explicitly.
        checkbuilder
                .addField(new UniqueInlinksParityColumn(context, DiffType.DIFF_CURRENT))
                .addField(new UniqueInlinksParityColumn(context, DiffType.DIFF_PREVIOUS));
        // Both change columns get STAT styling and the same method reference. If only one is
        // switched to another count function, the two columns would no longer be fed the same
        // numbers.
        checkbuilder.addField(new ParityChange(
                context,
                StatusCellStyle.STAT,
                UniqueInlinksParityTab::countUniqueInlinks));
        checkbuilder.addField(new ParityChangePercentColumn(
                context,
                StatusCellStyle.STAT,
                UniqueInlinksParityTab::countUniqueInlinks));
        checkbuilder
                .addField(new CrawlTimestampColumn());
    }

    /**
     * Reads the unique inlink count of this link's address from its owner's inlink counts, so the
     * count is per owning crawl.
     */
    private static int countUniqueInlinks(final AbstractLink link) {
        return link.getOwner()
                .getResultStore()
                .getCounts(link.getUrl())
                .getUniqueHyperLinks();
    }
}
