/*
 * Shows links for the pages selected in a crawl as a filterable, exportable JavaFX details table.
 * The constructor builds the columns, a diff-type drop-down, link-type and origin filters, and a
 * status label around the table. onLoad and diff-type changes call loadLinks. loadLinks clears the
 * table and queues a link task on a CancellableExecutor. The task hands its results back to
 * addLinks. Subclasses supply updateSummary and configureDetails, and addLinks calls both.
 * hasResults is false while a load is pending and true once links arrive, and the exporter shares
 * that property.
 */
package seo.spider.ui;

import static uk.co.mivotor.seospider.i18n.Messages.get;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.text.TextAlignment;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.Crawl;
import seo.spider.results.ResultsStorage;
import uk.co.mivotor.seospider.data.FatLink;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.LinkType;
import uk.co.mivotor.seospider.data.Page;
import uk.co.mivotor.seospider.ui.a.DecoratorBuilder;
import uk.co.mivotor.seospider.ui.a.Decorators;
import uk.co.mivotor.seospider.ui.a.LabelDecorator;
import uk.co.mivotor.seospider.ui.details.Column;
import uk.co.mivotor.seospider.ui.details.DetailsTable;
import uk.co.mivotor.utils.functional.Callback;
import uk.co.mivotor.utils.functional.Predicates;
import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.ui.javafx.JavaFXHelpers;
import uk.co.mivotor.utils.utils.CancellableExecutor;

public abstract class AbstractLinkDetailsTable extends AbstractTab {
    private static final Logger LOG = LogManager.getLogger(AbstractLinkDetailsTable.class);

    private final Node container;
    private final Function<Page, List<Link>> linkSource;
    private final String title;
    private final DetailsTable<Link> detailsTable;
    private final ObservableList<Link> items;
    /**
     * Set false by loadLinks before work is queued and true by addLinks, and shared with the
     * exporter from createExporter.
     */
    private final BooleanProperty hasResults = new SimpleBooleanProperty();

    private final CancellableExecutor executor;
    private final Label statusLabel = new Label();

    /**
     * Starts at DEFAULT, is set from the drop-down through setDiffType and is reset to DEFAULT on
     * refresh; loadLinks reads it to choose between the diff task and the plain task.
     */
    protected LinkDetailsDiffType diffType = LinkDetailsDiffType.DEFAULT;

    protected AbstractLinkDetailsTable(
        final Crawl crawl,
        final String selectableId,
        final Function<Page, List<Link>> linkSource, String title,
        final UIStateCoordinator coordinator,
        final TableSettings tableSettings
    ) {
        // The default predicate accepts every link type, so every type except UNDEF gets its own
        // filter.
        this(crawl, selectableId, t -> true, linkSource, title, coordinator, tableSettings);
    }

    protected AbstractLinkDetailsTable(
        final Crawl crawl,
        final String selectableId,
        final Predicate<LinkType> tabPredicate,
        final Function<Page, List<Link>> linkSource, String title,
        final UIStateCoordinator coordinator,
        final TableSettings tableSettings
    ) {
        super(selectableId, crawl, coordinator);

        // Both load paths submit their tasks here, and refresh flushes it with the caller's
        // callback.
        executor = new CancellableExecutor(getDevName());

        // Looks a URL up in the current crawl's pages on each call. The table model and the two
        // status columns share it, and the status columns treat a null result as a page that was
        // not found.
        Function<String, Page> pages = url -> store.getPages(crawlId.getId()).getPage(url);

        LinkTableModel model = new LinkTableModel(pages, tableSettings);
        detailsTable = new DetailsTable<>(model, selectableId);
        detailsTable.setPlaceholder(get("details.placeholder.noneselected"), TextAlignment.CENTER);

        detailsTable.setColumns(List.of(
            Column.create(get("details.table.column.header.type"), 200, l -> l.getType().toString()).build(),
            Column.create(get("details.table.column.header.from"), 500, Link::getFrom).build(),
            Column.create(get("details.table.column.header.to"), 500, Link::getTo).sortable().build(),
            Column.create(get("details.table.column.header.anchortext"), 300, l -> FatLink.from(l).getAnchorText()).build(),
            Column.create(get("details.table.column.header.alttext"), 300,
                l -> FatLink.from(l).getAltText().orElse("")).build(),
            Column.create(get("details.table.column.header.follow"), 50, l -> get(l.isFollow())).build(),
            Column.create(get("details.table.column.header.target"), 100, l -> FatLink.from(l).getTarget()).build(),
            Column.create(get("details.table.column.header.rel"), 150, l -> {
                FatLink link = FatLink.from(l);
                StringBuilder sb = new StringBuilder();
                // Walks every RelAttribute in enum order and joins the values that match with
                // single spaces. If two attributes match, the result is "first second"; a space is
                // added only once the builder is non-empty, so there is no leading or trailing
                // space, and no match gives "".
                for (FatLink.RelAttribute relAttribute : FatLink.RelAttribute.values()) {
                    if (relAttribute.matches(link)) {
                        if (sb.length() != 0) {
                            sb.append(" ");
                        }
                        sb.append(relAttribute.getValue());
                    }
                }
                return sb.toString();
            }).build(),
            Column.create(get("details.table.column.header.status_code"), 100, l -> {
                final Page page = pages.apply(l.getDestination());
                // An unknown destination leaves the status code cell null, whereas the status
                // column below uses "" in that case.
                return page == null ? null : page.getStatusCode();
            }).build(),
            Column.create(get("details.table.column.header.status"), 150, l -> {
                final Page page = pages.apply(l.getDestination());
                return page == null ? "" : page.getStatus();
            }).build(),
            Column.create(get("details.table.column.header.pathtype"), 150, l -> l.getPathType().getUserFacingString()).build(),
            Column.create(get("linkpath"), 500, Link::getPath).build(),
            Column.create(get("linkposition"), 150, Link::getPosition).build(),
            Column.create(get("linkorigin"), 150, l -> l.getOrigin().getName()).build()
        ));

        // Keeps the table's own item list, so clearDetails empties the visible rows directly.
        items = detailsTable.getItems();

        this.linkSource = linkSource;
        this.title = title;

        // Wraps the table view so statusLabel is displayed with it, then adds the export action,
        // the diff drop-down and two filter groups.
        container = detailsTable.getView()
            .withWrapper(decorator -> new LabelDecorator<>(decorator, statusLabel))
            .withDecorator(d -> {
                DecoratorBuilder<Link> decoratorBuilder = Decorators.of(d).withExport(this::exportLinks);
                DropDown<LinkDetailsDiffType> linkDetailsDiffType = new DropDown<>(
                    Arrays.asList(LinkDetailsDiffType.values()),
                    LinkDetailsDiffType::getLocalizedName,
                    LinkDetailsDiffType::getMessageKey
                );
                // Places separators at positions 0 and 2 of the diff-type list, which is ordered
                // by LinkDetailsDiffType.values().
                linkDetailsDiffType.setSeparatorIndexes(Set.of(0, 2));
                linkDetailsDiffType.setSelectedItem(LinkDetailsDiffType.DEFAULT);
                linkDetailsDiffType.setOnAction(this::setDiffType);

                decoratorBuilder = decoratorBuilder.addControl(linkDetailsDiffType, tabId)
                    .withTable(detailsTable);

                // Builds one filter per link type that is not UNDEF and that tabPredicate accepts;
                // each filter matches links of exactly that type. A LinkedList is used so the
                // "all" entry can be put in front.
                final var allLinkTypes = Stream.of(LinkType.values())
                    .filter(t -> t != LinkType.UNDEF)
                    .filter(tabPredicate)
                    .map(t -> new uk.co.mivotor.seospider.ui.a.Filter<Link>(t.toString(), l -> l.getType() == t))
                    .collect(Collectors.toCollection(LinkedList::new));

                // Puts the catch-all filter first so it heads the link-type filter list.
                allLinkTypes.addFirst(new uk.co.mivotor.seospider.ui.a.Filter<>(get("link_type.filter.all"), Predicates.alwaysTrue()));

                decoratorBuilder = decoratorBuilder.addFilters(allLinkTypes, detailsTable::applyFilter);

                // Origin filters form a second group, and both groups send their choice to
                // detailsTable.applyFilter.
                decoratorBuilder = decoratorBuilder.addFilters(LinkOriginFilter.filters(), detailsTable::applyFilter);

                return decoratorBuilder.build();
            })
            .build();
    }

    @Override
    public final void refresh(final Callback callback) {
        // Resets only the field; the drop-down's displayed choice is left as it is.
        diffType = LinkDetailsDiffType.DEFAULT;
        executor.flush(callback);
    }

    @Override
    public final void handleSelection(final Selection selection) {
        detailsTable.clearSelection();
    }

    @Override
    public final void clearDetails() {
        items.clear();
        detailsTable.setPlaceholder(get("details.placeholder.noneselected"), TextAlignment.CENTER);
    }

    @Override
    public final Node getNode() {
        return container;
    }

    @Override
    public final Optional<TableExporter> createExporter() {
        // Reads the crawl id through a supplier, so an export uses whichever crawl is current when
        // it runs.
        return Optional.of(TableExporter.create(detailsTable.getModel(), () -> crawlId.getId(), hasResults));
    }

    @Override
    public boolean isSelectable(final Selection selection) {
        return selection.isSelectable();
    }

    @Override
    public final boolean isSearchable() {
        return true;
    }

    @Override
    protected final void onLoad() {
        loadLinks();
    }

    protected abstract void configureDetails(DetailsTable<Link> table);

    protected abstract void updateSummary();

    private void setDiffType(final LinkDetailsDiffType diffType) {
        // Logs the click, stores the choice, updates the footer label and reloads, so every change
        // of diff type triggers a fresh load.
        UserEventLogger.logUserClick(getDevName() + " " + diffType.getDevName());
        this.diffType = diffType;
        if (this.diffType != LinkDetailsDiffType.AUTO) {
            // Builds the footer from the localized "showing" prefix followed by the chosen type's
            // message key.
            String statusLabelText = get("crawldiff.footer.showing") + " " + this.diffType.getMessageKey();
            boolean useRemappedUrlsLabel = store.getResults().getCrawlInfo().getConfig().getCompareConfig().isRemapUrls() &&
                this.diffType == LinkDetailsDiffType.PREVIOUS ||
                this.diffType == LinkDetailsDiffType.REMOVED;

            if (useRemappedUrlsLabel) {
                statusLabelText += get("crawldiff.footer.remapped_urls");
            }

            statusLabel.setText(statusLabelText);
        } else {
            // AUTO is the plain view, so its footer is blank.
            statusLabel.setText("");
        }
        loadLinks();
    }

    private void loadLinks() {
        // When there are no inherited links, nothing happens: the current rows, title and
        // hasResults are left untouched.
        if (!links.isEmpty()) {
            clearDetails();
            hasResults.set(false);
            detailsTable.setTitle(title);

            // Every type except AUTO runs a DiffLinkTask over the stored results through a
            // DiffLinkSource; AUTO runs a plain LinkTask over linkSource. Both deliver their rows
            // to addLinks.
            if (diffType != LinkDetailsDiffType.AUTO) {
                final ResultsStorage results = store.getResults();

                executor.execute(() ->
                    new DiffLinkTask(
                        results,
                        diffType,
                        this::addLinks,
                        links,
                        new DiffLinkSource(results, linkSource)));
            } else {
                executor.execute(() -> new LinkTask(this::addLinks, links, new LinkSource(linkSource)));
            }
        }
    }

    private void exportLinks() {
        // The dialog finds its owner window lazily from container, and the localized tab name
        // fills all three name arguments.
        new LinkExportDialog(() -> JavaFXHelpers.getWindow(container), store)
            .export(crawlId.getId(), getLocalizedName(), getLocalizedName(), getLocalizedName(), detailsTable.getModel());
    }

    private void addLinks(final List<Link> links) {
        // Appends the rows rather than replacing them; the rows start empty because loadLinks
        // cleared them before queuing the task.
        detailsTable.getItems().addAll(links);
        detailsTable.setPlaceholder(get("details.placeholder.noneselected"), TextAlignment.CENTER);
        hasResults.set(true);
        updateSummary();
        // configureDetails runs only when the delivered list is empty; updateSummary runs after
        // every delivery.
        if (links.isEmpty()) {
            configureDetails(detailsTable);
        }
        LOG.info("Displaying {} links on details tab", links.size());
    }
}
