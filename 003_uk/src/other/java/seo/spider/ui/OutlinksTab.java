package seo.spider.ui;

import java.util.List;

import javafx.scene.text.TextAlignment;

import seo.spider.results.ResultsManager;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.LinkRecord;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.details2.OutlinksView;
import uk.co.mivotor.seospider.ui.table2.DataColumn;
import uk.co.mivotor.seospider.ui.table2.FilterableTable;
import uk.co.mivotor.seospider.ui.details.aggregate.ItemTable;
import uk.co.mivotor.seospider.ui.details.aggregate.TableGroup;
import uk.co.mivotor.utils.utils.Counter;

public final class OutlinksTab extends AbstractResultsTab {

    // Incremented whenever the cache is cleared
    private static Counter cache = new Counter();

    public OutlinksTab(final ResultsManager results,
                       final TabStateHolder tabStateHolder,
                       final MainWindowController controller) {
        super(results, "details.tab.outlinks",
                LinkRecord::getImages,
                Messages.get("details.outlinks.placeholder.getting"),
                tabStateHolder,
                controller
        );
    }

    @Override
    protected void clearCache() {
        cache.increment();
    }

    @Override
    List<ItemTable<Link, ?>> createRenderers(
            final TableGroup<Link> group) {
        final ItemTable<Link, ?> outlinksTable =
                new OutlinksView(group, results, elementType);
        return List.of(outlinksTable);
    }

    @Override
    DataColumn<Link, ?> createFromColumn() {
        return DataColumn.builder(
                Messages.get("details.table.column.header.from"),
                500,
                sourceFunction()).build();
    }


    @Override
    DataColumn<Link, ?> createToColumn() {
        return DataColumn.builder(
                Messages.get("details.table.column.header.to"),
                500,
                targetFunction()).wrapText().build();
    }

    @Override
    protected void setPlaceholder(final FilterableTable table) {
        final TableGroup group = (TableGroup) table;

        group.showMessage(
                Messages.get("details.outlinks.placeholder.nonefound"),
                TextAlignment.LEFT
        );
    }
}
