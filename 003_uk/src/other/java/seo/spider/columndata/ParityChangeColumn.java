/*
 * Shows how much an integer value changed between the current and previous crawls for a row in the
 * crawl overview. The base class's valueFunction is applied to each side's entry, as mapped by
 * ParityUtils, and the previous value is subtracted from the current one. The element type picks
 * the cell's handlers and decorators: the issue ones for ISSUE and the stat ones for every other
 * type.
 */
package seo.spider.columndata;

import java.util.Collection;
import java.util.List;
import java.util.function.Function;

import seo.spider.results.CrawlStateProvider;
import seo.spider.seoelements.OverviewCellStyle;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.parity.ParityUtils;
import uk.co.mivotor.ui.crawloverview.sitestructure.IssueDetailVisitor;
import uk.co.mivotor.ui.crawloverview.sitestructure.IssueHandler;
import uk.co.mivotor.ui.crawloverview.sitestructure.StatHandler;
import uk.co.mivotor.ui.crawloverview.sitestructure.StatLogger;
import uk.co.mivotor.utils.V.table.CellEventHandler;
import uk.co.mivotor.utils.V.table.TreeCellDecorator;

public final class ParityChangeColumn extends AbstractIntegerColumnData
{
    private final OverviewCellStyle elementType;

    public ParityChangeColumn(
        final CrawlStateProvider results, final OverviewCellStyle elementType,
        final Function<AbstractCacheableData, Integer> function
    )
    {
        super(
            results,
            "ParityChange",
            Messages.get("crawldiff.tablecolumn.change"),
            function
        );
        this.elementType = elementType;
    }

    @Override
    protected final Object computeValue(final AbstractCacheableData url)
    {
        // Current 12 and previous 9 give 3, and a drop gives a negative number. Both results are
        // unboxed for the subtraction, so valueFunction must not return null for either side.
        return valueFunction.apply(ParityUtils.toCurrentEntry(results, url)) -
            valueFunction.apply(ParityUtils.toPreviousEntry(results, url));
    }

    @Override
    public final <S, T> Collection<CellEventHandler<S, T>> getEventHandlers()
    {
        // Every element type other than ISSUE gets the stat handlers.
        if (elementType == OverviewCellStyle.ISSUE)
        {
            return List.of(new IssueDetailVisitor());
        }
        else
        {
            return List.of(new StatLogger());
        }
    }

    @Override
    public final <S, T> Collection<TreeCellDecorator<S, T>> getCellDecorators()
    {
        // Decorators follow the same ISSUE test as getEventHandlers, so a cell's handler and its
        // decorator always come from the same family.
        if (elementType == OverviewCellStyle.ISSUE)
        {
            return List.of(new IssueHandler());
        }
        else
        {
            return List.of(new StatHandler());
        }
    }

}
