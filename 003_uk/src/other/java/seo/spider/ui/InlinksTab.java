/*
 * Shows the links stored in the link index under the selected item's key, by passing
 * extractInlinks as the row source to AbstractLinksTab. It builds a wrapped "from" URL column and
 * a "to" target column, both 500 wide, plus an InlinksView for the grouped table. Refreshing only
 * bumps a counter shared by every instance. The empty-table message depends on the current
 * sortMode.
 */
package seo.spider.ui;

import java.util.List;

import javafx.scene.text.TextAlignment;

import seo.spider.results.ResultsManager;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.details2.InlinksView;
import uk.co.mivotor.seospider.ui.table2.DataColumn;
import uk.co.mivotor.seospider.ui.table2.FilterableTable;
import uk.co.mivotor.seospider.ui.details.aggregate.ItemTable;
import uk.co.mivotor.seospider.ui.details.aggregate.TableGroup;
import uk.co.mivotor.utils.utils.Counter;

public final class InlinksTab extends AbstractLinksTab {

    /**
     * Static, so one counter is shared by all InlinksTab instances.
     */
    private static Counter refresher = new Counter();

    public InlinksTab(
            final ResultsManager results,
            final TabStateHolder stateHolder,
            final MainWindowController mainWindow
    ) {
        super(
                results,
                "details.tab.inlinks",
                InlinksTab::extractInlinks,
                Messages.get("details.inlinks.placeholder.getting"),
                stateHolder,
                mainWindow
        );
    }

    @Override
    protected final void refresh(
    ) {
        // Increments the shared counter and reloads nothing directly.
        refresher.increment();
    }

    @Override
    final DataColumn<Link, ?> createFromColumn(
    ) {
        return DataColumn
                .builder(Messages.get("details.table.column.header.from"), 500, urlExtractor())
                .wrapText()
                .build();
    }

    @Override
    final DataColumn<Link, ?> createToColumn(
    ) {
        return DataColumn
                .builder(Messages.get("details.table.column.header.to"), 500, targetExtractor())
                .build();
    }

    /**
     * Looks up the item's own key in its context's link index and collects the result into a list.
     */
    private static List<Link> extractInlinks(
            final AbstractCacheableData data
    ) {
        return data.getContext().getLinkIndex().get(data.getKey())
                .toList();
    }

    @Override
    final List<ItemTable<Link, ?>> createColumns(
            final TableGroup<Link> group
    ) {
        return List.of(new InlinksView(group, results, mainWindow));
    }

    @Override
    protected final void applyPlaceholder(
            final FilterableTable table
    ) {
        // AUTO, CURRENT and PREVIOUS share the "none found" text, ADDED and REMOVED get crawl-diff
        // texts, and any other mode passes a null message.
        final String message = switch (sortMode) {
            case AUTO, CURRENT, PREVIOUS -> Messages.get("details.inlinks.placeholder.nonefound");
            case ADDED -> Messages.get("details.inlinks.placeholder.crawl_diff.added");
            case REMOVED -> Messages.get("details.inlinks.placeholder.crawl_diff.removed");
            default -> null;
        };
        ((TableGroup<?>) table).showMessage(message, TextAlignment.LEFT);
    }
}
