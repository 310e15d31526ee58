/*
 * Details tab that lists an element's links to resources: JavaScript, images, video, audio, fonts
 * and CSS. The base AbstractLinksTab receives the type predicate and filterResources, which
 * extracts the matching links sorted by type. This class supplies the table, its two URL columns,
 * the empty-state message and a load counter. The tab is offered only when the UI mode config
 * enables resources.
 */
package seo.spider.ui;

import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javafx.scene.text.TextAlignment;

import seo.spider.results.ResultsManager;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.LinkType;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.table2.DataColumn;
import uk.co.mivotor.seospider.ui.table2.FilterableTable;
import uk.co.mivotor.utils.utils.Counter;

public final class ResourcesTab extends AbstractLinksTab<FilterableTable<Link>> {
    /**
     * Static, so every ResourcesTab instance increments the same counter on each load.
     */
    private static Counter resourceHelper = new Counter();
    private static final Comparator<Link> sortByType =
            Comparator.comparing(Link::getType);
    /**
     * Passed to the base class and also used by filterResources, so both apply the same six link
     * types.
     */
    private static final Predicate<LinkType> resourceTypeFilter =
            t -> t == LinkType.JS ||
                    t == LinkType.IMAGE ||
                    t == LinkType.VIDEO ||
                    t == LinkType.AUDIO  ||
                    t == LinkType.FONT ||
                    t == LinkType.CSS;


    public ResourcesTab(ResultsManager results,
                        TabStateHolder tabState, MainWindowController controller) {


        // The placeholder text passed here is shown while links are being fetched, and
        // showEmptyPlaceholder replaces it when none are found.
        super(results, "details.tab.resources", resourceTypeFilter,
                ResourcesTab::filterResources,
                Messages.get("details.resources.placeholder.getting"), tabState,
                controller );
    }

    @Override
    public final boolean isApplicableTo(UiModeConfig config) {
        return config.getShowResources();
    }

    @Override
    protected final void showEmptyPlaceholder(FilterableTable<Link> table) {
        table.showMessage(Messages.get("details.resources.placeholder.nonefound"),
                TextAlignment.CENTER);
    }

    @Override
    protected final void onLinksLoaded() {
        resourceHelper.increment();
    }

    /**
     * Each table gets its own LinkContextMenuFactory, built from the inherited detailsModel, the
     * element lookup and the main controller.
     */
    @Override
    final FilterableTable<Link> createTable(Function<String, AbstractCacheableData> elementMap,
                                                       MainWindowController mainWindowController, String tableId,
                                                       List<DataColumn<Link, ?>> columns) {
        var factory = new LinkContextMenuFactory(
                detailsModel,
                elementMap,
                mainWindowController);

        var table = new FilterableTable<>(factory, tableId);
        table.setColumns(columns);
        return table;
    }

    @Override
    final DataColumn<Link, ?> createStatusColumn() {
        // Despite the method name, this builds the "from" column, which shows the link's source
        // URL through urlExtractor.
        return DataColumn.builder(
                Messages.get("details.table.column.header.from"),
                500,
                urlExtractor())
                .build();
    }

    @Override
    final DataColumn<Link, ?> createTypeColumn() {
        // Builds the "to" column, which shows the target URL through targetExtractor and wraps
        // long text. It uses the same 500 argument as the "from" column.
        return DataColumn.builder(
                Messages.get("details.table.column.header.to"),
                500,
                targetExtractor())
                .wrapText()
                .build();
    }

    /**
     * Non-resource links are dropped and the rest are sorted by type with Stream.sorted, which is
     * stable. Links of one type therefore stay in their original order; for example JS, CSS, JS
     * keeps the two JS links in the order they were found. An element with no links gives an empty
     * list.
     */
    private static List<Link> filterResources(AbstractCacheableData data) {
        return data
                .getLinks()
                .stream()
                .filter(l -> resourceTypeFilter.test(l.getType()))
                .sorted(sortByType)
                .collect(Collectors.toList());
    }
}
