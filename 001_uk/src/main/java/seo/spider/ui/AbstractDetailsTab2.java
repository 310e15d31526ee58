/*
 * Shows the links of the current crawl selection in a filterable details table with one column per
 * link attribute, several of which look up the link's destination in the crawl. The constructor
 * builds the table through the subclass hooks createTable, createFromColumn and createToColumn,
 * then wraps it in a toolbar with export, a diff-mode dropdown, link-type and origin filters and
 * search. Each view update or diff-mode change goes through applyDiffMode, which clears the table,
 * shows a spinner and submits a background task on taskRunner. The task hands its results to
 * addLinks, which fills the table, sets hasLinks and calls the subclass hooks onLinksLoaded and
 * showPlaceholder.
 */
package seo.spider.ui;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.text.TextAlignment;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.CrawlContext;
import seo.spider.results.CrawlSessionResults;
import seo.spider.ui.accessibility2.TabContext;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.LinkElement;
import uk.co.mivotor.seospider.data.LinkType;
import uk.co.mivotor.seospider.data.RelAttribute;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.columns.PageSizeColumn;
import uk.co.mivotor.seospider.columns.PageTransferSizeColumn;
import uk.co.mivotor.seospider.ui.table.Filter;
import uk.co.mivotor.seospider.ui.table.LinkFilterCell;
import uk.co.mivotor.seospider.ui.table.ToolbarTableView;
import uk.co.mivotor.seospider.ui.table2.DetailsColumn;
import uk.co.mivotor.seospider.ui.table2.DetailsTable;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.progress.Predicates;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.utils.ByteSizeFormatter;
import uk.co.mivotor.utils.utils.CancellableExecutor;

public abstract class AbstractDetailsTab2<T extends DetailsTable<Link>> extends AbstractDetailsTab {

    private static final Logger LOG = LogManager.getLogger(AbstractDetailsTab2.class);

    /**
     * Records diff dropdown changes under a label built from the translated side-nav name.
     */
    private final AnalyticsTracker debugLog;
    final T table;
    private final Node content;
    private final Function<AbstractLink, List<Link>> linkSource;
    private final String title;
    /**
     * This is the table's own item list, so clearing or adding here changes what the table
     * displays.
     */
    private final ObservableList<Link> links;
    /**
     * False while a load is pending and true once addLinks has run; getSelectedTab hands it to the
     * tab spec.
     */
    private final BooleanProperty hasLinks = new SimpleBooleanProperty();
    private final CancellableExecutor taskRunner;
    private final Label footerLabel = new Label();
    protected final TabContext detailsModel;
    /**
     * Read by applyDiffMode to choose the loading task; set by the dropdown and put back to
     * DEFAULT by applyFilter.
     */
    protected LinkDiffMode diffMode = LinkDiffMode.DEFAULT;

    /**
     * Order matters: the table must exist before links is taken from it and before
     * buildFilterPane, which reads table and footerLabel.
     */
    protected AbstractDetailsTab2(CrawlSessionResults crawl, String sideNavMenuName, Predicate<LinkType> typeFilter, Function<AbstractLink, List<Link>> linkSource, String title, ResultsState state, MainWindowController mainWindow) {
        super(sideNavMenuName, crawl, state);
        String sideNavName = Messages.translateRaw(sideNavMenuName);
        this.debugLog = new AnalyticsTracker(sideNavName + " (Details Tab)");
        this.detailsModel = new TabContext(results.getSpiderConfig(), crawl.getSettings(), () -> crawl.getSpiderConfig().getExcludeConfig().getDisplayConfig());
        this.taskRunner = new CancellableExecutor(getDevName());
        // Resolves a link destination against the crawl of the current selection at call time, so the
        // status, size and transferred columns follow the selection rather than the crawl seen at
        // construction.
        Function<String, AbstractLink> data = path -> results.getSession(source.getDiffSide()).getUrl(path);

        // Columns appear in list order, with the subclass-supplied from and to columns second and
        // third.
        this.table = createTable(data, mainWindow, sideNavMenuName, List.of(DetailsColumn.newColumn(Messages.translate("details.table.column.header.type"), 200, (Link l) -> {
                    return l.getType().toString();
        }).build(), createFromColumn(), createToColumn(), DetailsColumn.newColumn(Messages.translate("details.table.column.header.anchortext"), 300, (Link l) -> {
                    return LinkElement.of(l).getLinkText();
        }).build(), DetailsColumn.newColumn(Messages.translate("details.table.column.header.alttext"), 300, (Link l) -> {
            LinkElement le = LinkElement.of(l);
                    return le.getAltText().orElse("");
        }).build(), DetailsColumn.newColumn(Messages.translate("details.table.column.header.title"), 300, (Link l) -> {
            return LinkElement.of(l).getTitle().orElse("");
        }).build(), DetailsColumn.newColumn(Messages.translate("details.table.column.header.follow"), 50, (Link l) -> Messages.translateBoolean(l.isValid())).build(), DetailsColumn.newColumn(Messages.translate("details.table.column.header.target"), 100, (Link l) -> {
                    return LinkElement.of(l).getTarget();
        }).build(), DetailsColumn.newColumn(Messages.translate("details.table.column.header.rel"), 150, (Link l) -> {
                    // Joins the value of every RelAttribute that matches the element, in enum
                    // order, with single spaces; two matches give their values separated by one
                    // space, and no match gives an empty string.
                    LinkElement le = LinkElement.of(l);
                    StringBuilder rel = new StringBuilder();
                    for (RelAttribute tag : RelAttribute.values()) {
                        if (tag.matches(le)) {
                            if (rel.length() != 0) {
                                rel.append(" ");
                            }
                            rel.append(tag.getValue());
                        }
                    }
                    return rel.toString();
        }).build(), DetailsColumn.newColumn(Messages.translate("details.table.column.header.status_code"), 100, (Link l) -> {
                    // The lookup yields null when the destination is not in the crawl, so the cell
                    // value stays null.
                    AbstractLink details = data.apply(l.getEncodedDestination());
                    Integer statusCode = null;
                    if (details != null) {
                        statusCode = details.getStatusCode();
                    }
                    return statusCode;
        }).build(), DetailsColumn.newColumn(Messages.translate("details.table.column.header.status"), 150, (Link l) -> {
                    AbstractLink details = data.apply(l.getEncodedDestination());
                    String statusText = "";
                    if (details != null) {
                        statusText = details.getLang();
                    }
                    return statusText;
        }).build(), DetailsColumn.newColumn(Messages.translate("details.table.column.header.crawlability"), 100, (Link l) -> {
                    return l.getCrawlability().getLocalizedName();
        }).build(), DetailsColumn.newColumn(Messages.translate("details.table.column.header.pathtype"), 150, (Link l) -> {
                    return l.getPathType().getLabel();
        }).build(), DetailsColumn.newColumn(Messages.translate("linkpath"), 500, (Link l) -> {
                    String path = l.getElementPath();
                    return path;
        }).build(), DetailsColumn.newColumn(Messages.translate("linkposition"), 150, (Link l) -> {
                    String pos = l.getElementPosition();
                    return pos;
        }).build(), DetailsColumn.newColumn(Messages.translate("linkorigin"), 150, (Link l) -> {
                    return l.getOrigin().getUserFacingName();
        }).build(), DetailsColumn.newColumn(Messages.translate("table.column.size"), 150, (Link l) -> {
                    // Size and transferred cells stay null for unknown destinations, and
                    // formatCount renders null as an empty string.
                    AbstractLink details = data.apply(l.getEncodedDestination());
                    Integer size = null;
                    if (details != null) {
                        size = PageSizeColumn.sizeFrom(details);
                    }
                    return size;
        }).formatter(AbstractDetailsTab2::formatCount).build(), DetailsColumn.newColumn(Messages.translate("table.column.transferred"), 150, (Link l) -> {
            AbstractLink details = data.apply(l.getEncodedDestination());
            Integer transferred = null;
            if (details != null) {
                transferred = PageTransferSizeColumn.extractTransferSize(details);
            }
            return transferred;
        }).formatter(AbstractDetailsTab2::formatCount).build()));
        // The table shows the no-selection message until a selection is loaded.
        this.table.showMessage(Messages.translate("details.placeholder.noneselected"), TextAlignment.CENTER);
        this.links = this.table.getItems();
        this.linkSource = linkSource;
        this.title = title;
        this.content = buildFilterPane(typeFilter);
    }

    @Override
    public final void applyFilter(Action c) {
        diffMode = LinkDiffMode.DEFAULT;
        // The mode returns to DEFAULT before the runner is flushed with the action, so any later
        // load through applyDiffMode uses the default mode.
        taskRunner.flush(c::call);
    }

    @Override
    public final void applyConfig(CrawlEvent e) {
        table.refresh();
    }

    @Override
    public final void clearView() {
        // Resets the tab context, empties the table and restores the no-selection message;
        // applyDiffMode calls this before each load.
        detailsModel.clear();
        links.clear();
        table.showMessage(Messages.translate("details.placeholder.noneselected"), TextAlignment.CENTER);
    }

    @Override
    public final Node getView() {
        return content;
    }

    @Override
    public final Optional<TabSpec> getSelectedTab() {
        // The diff side is supplied lazily, so the spec follows the selection's side when it is
        // read rather than when it is built.
        return Optional.of(TabSpec.ofPrimary(table.createInfoPanel(), () -> source.getDiffSide(), hasLinks));
    }

    @Override
    public boolean isVisibleFor(CrawlEvent e) {
        return e.isShowInAndOutLinks();
    }

    @Override
    public final boolean isEmpty() {
        return true;
    }

    @Override
    protected final void updateView() {
        // Each view update reloads the links in the current diff mode.
        applyDiffMode();
    }

    protected abstract void showPlaceholder(T table);

    protected abstract void onLinksLoaded();

    abstract T createTable(Function<String, AbstractLink> data, MainWindowController mainWindow, String sideNavMenuName, List<DetailsColumn<Link, ?>> columns);

    abstract DetailsColumn<Link, ?> createFromColumn();

    abstract DetailsColumn<Link, ?> createToColumn();

    final Label getFooterLabel() {
        return footerLabel;
    }

    /**
     * Decorates the table state in two steps, first with a cell that keeps footerLabel, then with
     * the toolbar; both filter lists report to table::setFilterState, and the toolbar's change
     * action runs exportDetails.
     */
    Node buildFilterPane(Predicate<LinkType> typeFilter) {
        return table.getTableState()
                .decorate(cell -> new LinkFilterCell<>(cell, footerLabel))
                .decorate(cell -> ToolbarTableView.builder(cell)
                        .setOnChange((Action) this::exportDetails)
                        .setMode(createDiffModeDropdown(), context)
                        .addFilter(createLinkTypeFilters(typeFilter), table::setFilterState)
                        .addFilter(LinkOriginFilter.getFilters(), table::setFilterState)
                        .setSearchConfig(table)
                        .build())
                .getNode();
    }

    void exportDetails() {
        // Exports the table's info panel for the current diff side, using the tab title for all
        // three name arguments and finding the owner window from the content node.
        new SerpExportState(() -> FxThreads.findOwnerWindow(content), results).exportNamedView(source.getDiffSide(), getTabTitle(), getTabTitle(), getTabTitle(), table.createInfoPanel());
    }

    String getTabTitle() {
        return getLocalizedName();
    }

    static Function<Link, String> getAnchorFunction() {
        return Link::getDecodedSource;
    }

    static Function<Link, String> getDestinationFunction() {
        return Link::getDecodedDestination;
    }

    /**
     * Returns an empty string for null, otherwise the byte-size formatted value.
     */
    private static String formatCount(Integer count) {
        String countStr = "";
        if (count != null) {
            countStr = ByteSizeFormatter.format(count);
        }
        return countStr;
    }

    /**
     * Builds an "all" filter that accepts every link, followed by one filter per ordered link
     * type, skipping UNDEF and types the predicate rejects; each of those matches a link by type
     * equality. If the predicate accepts only two types, the list holds three filters.
     */
    static List<Filter<Link>> createLinkTypeFilters(Predicate<LinkType> predicate) {
        LinkedList<Filter<Link>> links = LinkType.getOrderedTypes().stream()
                .filter(type -> type != LinkType.UNDEF)
                .filter(predicate)
                .map(type -> new Filter<Link>(type.toString(), link -> link.getType() == type))
                .collect(Collectors.toCollection(LinkedList::new));
        // The LinkedList collector allows the catch-all filter to be placed in front.
        links.addFirst(new Filter<>(Messages.translate("link_type.filter.all"), Predicates.alwaysTrue()));
        return links;
    }

    final DropDown<LinkDiffMode> createDiffModeDropdown() {
        // Each mode is shown with its localized name and its description.
        DropDown<LinkDiffMode> dropdown = new DropDown<>(Arrays.asList(LinkDiffMode.values()), LinkDiffMode::getLocalizedName, LinkDiffMode::getDescription);
        // Separators after the first and third entries group the diff modes in the dropdown.
        dropdown.setSeparatorIndexes(Set.of(0, 2));
        // Starts on DEFAULT, matching the initial value of the diffMode field.
        dropdown.setSelectedItem(LinkDiffMode.DEFAULT);
        dropdown.setOnAction(this::setDiffMode);
        return dropdown;
    }

    /**
     * With nothing selected this returns and leaves the table untouched. AUTO loads the
     * selection's links through linkSource with LinkListTask, while every other mode runs a
     * CrawlDiffTask against the results view.
     */
    private void applyDiffMode() {
        if (getSelectedCount() == 0) {
            return;
        }
        clearView();
        hasLinks.set(false);
        // The spinner carries the tab title given to the constructor.
        table.showSpinner(title);
        if (diffMode == LinkDiffMode.AUTO) {
            taskRunner.execute(() -> new LinkListTask(this::addLinks, getSelected(), new FunctionalLinkSource(linkSource)));
        } else {
            // The results view is read on the calling thread before the task is submitted, so the
            // task and its item provider share the same view.
            CrawlContext crawlContext = results.getResultsView();
            taskRunner.execute(() -> new CrawlDiffTask(crawlContext, diffMode, this::addLinks, getSelected(), new LinkedItemsProvider(crawlContext, linkSource)));
        }
    }

    /**
     * Logs the choice, stores it, and sets the footer to "showing" plus the mode's description for
     * non-AUTO modes (clearing it for AUTO) before reloading the links.
     */
    private void setDiffMode(LinkDiffMode diffMode) {
        debugLog.track(() -> "Diff drop down: %s".formatted(diffMode.getDevName()));
        this.diffMode = diffMode;
        if (this.diffMode != LinkDiffMode.AUTO) {
            String text = Messages.translate("crawldiff.footer.showing") + " " + this.diffMode.getDescription();
            CrawlContext view = results.getResultsView();
            if (view.getConfigState().getCrawlDiffConfig().getUrlRewritingConfig().isModified() && this.diffMode == LinkDiffMode.PREVIOUS || this.diffMode == LinkDiffMode.REMOVED) {
                text += Messages.translate("crawldiff.footer.remapped_urls");
            }
            footerLabel.setText(text);
        } else {
            footerLabel.setText("");
        }
        applyDiffMode();
    }

    /**
     * Appends to a table that applyDiffMode has already cleared, replaces the spinner with the
     * message, marks links present and calls onLinksLoaded. Only then, if the list is empty, does
     * the subclass placeholder replace that message.
     */
    void addLinks(List<Link> links) {
        table.getItems().addAll(links);
        table.showMessage(Messages.translate("details.placeholder.noneselected"), TextAlignment.CENTER);
        hasLinks.set(true);
        onLinksLoaded();
        if (links.isEmpty()) {
            showPlaceholder(table);
        }
        LOG.info("Displaying {} links on details tab", links.size());
    }

}
