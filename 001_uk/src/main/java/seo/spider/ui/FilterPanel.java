/*
 * Builds a JavaFX panel for one segment's results. It has a toolbar with a filter dropdown, list
 * and tree toggles, an export button and a search field, a footer of count labels, and a center
 * area that shows the current table strategy. The strategy field is replaced by switchStrategy,
 * which detaches the old strategy, creates a ListTableView or TreeTableTab, attaches it and
 * reapplies the stored search text before putting its view in the center. Most CrawlViewApi calls
 * forward straight to whichever strategy is current. Subclasses add toolbar and footer controls
 * through buildToolBar and buildFooter, which run inside this constructor.
 */
package seo.spider.ui;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.text.TextAlignment;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.control.SegmentedButton;
import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.SegmentInfo;
import seo.spider.seoelements.CrawlDiffType;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementFilters;
import seo.spider.seoelements.SeoElementTab;
import uk.co.mivotor.seospider.checks.Check;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.seospider.fields.FieldPredicate;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.tablecolumn.bulk.ListTableView;
import uk.co.mivotor.seospider.ui.treetable.TreeTableTab;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.ui.ElementIds;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.bg.controls.MenuEntry;
import uk.co.mivotor.utils.bg.selection.SelectionHandler;
import uk.co.mivotor.utils.icons.IconFactory;
import uk.co.mivotor.utils.bg.fx.controls.Placeholders;
import uk.co.mivotor.utils.bg.fx.controls.Spacers;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.utils.NumberFormat;

public abstract class FilterPanel implements CrawlViewApi {

    private static final Logger LOG = LogManager.getLogger(FilterPanel.class);
    private static String TREE_VIEW = "Tree";
    private static final String LIST_VIEW = "List";
    private static final double FILTER_WIDTH = 400;

    private final BorderPane root = new BorderPane();
    /**
     * Holds the segment info, results, labels and view info; each strategy created in
     * switchStrategy is built on it.
     */
    private final uk.co.mivotor.seospider.ui.tableview.TableFooter panelModel;
    private final uk.co.mivotor.seospider.ui.advanced.SearchPanel<AbstractLink, FieldPredicate> searchBox;
    protected final SpiderEventListener host;
    /**
     * Chosen from the segment's tab in the constructor; it supplies the filter keys, receives the
     * toolbar and takes selections from applyFilter.
     */
    private final FilterToolBarBinder filterHandler;
    private final ToggleButton listToggle;
    private final ToggleButton treeToggle;
    private uk.co.mivotor.utils.ui.components.DropDown<SeoElementFilterKey> filterSelector;
    /**
     * Name of the view last passed to switchStrategy; switchView compares against it, so pressing
     * the toggle for the view already shown does nothing.
     */
    private String currentView = "";
    /**
     * The last applied search, reapplied to every new strategy so that the filter survives a
     * switch between list and tree.
     */
    private String searchText = "";
    /**
     * Set by the constructor's first setView and replaced on each switch; the forwarding methods
     * below assume it is set.
     */
    private TableStrategy strategy;
    private Button exportButton;
    /**
     * A no-op until setRefreshCallback is called; it is handed to the strategy's data source each
     * time refreshStrategyData runs.
     */
    private SelectionHandler refreshCallback = () -> {
    };

    protected FilterPanel(SpiderEventListener host, uk.co.mivotor.seospider.ui.tableview.TableFooter panelModel) {
        this.host = host;
        this.panelModel = panelModel;
        listToggle = ControlFactory.toggleButton("");
        listToggle.setGraphic(IconFactory.createIcon(FontAwesome.Glyph.LIST));
        listToggle.setMinWidth(34.0);
        listToggle.setSelected(true);
        listToggle.setOnAction((e) -> switchView(LIST_VIEW));
        listToggle.setTooltip(ControlFactory.tooltip(Messages.translate("tableview.list.button.tooltip")));
        listToggle.setId(ElementIds.listView(this.panelModel.getLocalizedName()));

        treeToggle = ControlFactory.toggleButton("");
        treeToggle.setGraphic(IconFactory.createIcon(FontAwesome.Glyph.SITEMAP));
        treeToggle.setMinWidth(34.0);
        treeToggle.setOnAction((e) -> switchView(TREE_VIEW));
        treeToggle.setTooltip(ControlFactory.tooltip(Messages.translate("tableview.tree.button.tooltip")));
        treeToggle.setId(ElementIds.treeView(this.panelModel.getLocalizedName()));
        // Creates the first strategy, so the strategy field is set for the rest of the constructor
        // and for every later call.
        setView(LIST_VIEW);

        // These suppliers read the strategy field when they are called, so the search panel
        // follows later view switches rather than staying on the first strategy.
        var search = new uk.co.mivotor.seospider.ui.advanced.SearchPanel<>(
                () -> MenuEntry.ofValues(strategy.getSelectedItems()),
                () -> strategy.findPreferredItem(),
                FieldPredicate::getDisplayName
        );
        search.setFieldId(ElementIds.searchField(this.panelModel.getLocalizedName()));
        HBox.setHgrow(search.getField(), Priority.ALWAYS);
        search.setSearchHandler(this::onSearchChanged);
        search.setClearHandler(this::clearSearch);
        this.searchBox = search;

        var config = panelModel.getResults().getSpiderConfig();
        this.filterSelector = new DropDown<>();
        filterSelector.setStringConverter((filter) -> SeoElementFilters.describeFilter(filter, config.getPersistableState()));
        filterSelector.setGraphic(IconFactory.createIcon(FontAwesome.Glyph.FILTER));
        filterSelector.setTooltip(Messages.translate("tableview.filter.tooltip"));
        filterSelector.setId(ElementIds.filterDropdown(this.panelModel.getLocalizedName()));

        filterSelector.setPrefWidth(FILTER_WIDTH);
        // Keeps the tooltip on the selected filter's name; a null value, as when the selection is
        // cleared, leaves the old tooltip in place.
        filterSelector.valueProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue != null) {
                filterSelector.setTooltip(newValue.getLocalizedName());
            }
        });

        SeoElementTab tab = panelModel.getSegmentInfo()
                .getDefinition();

        // Response code, custom JavaScript and accessibility tabs get their own filter bindings;
        // every other tab uses the pass-through one.
        var filterBind = switch (tab) {
            case RESPONSE_CODE -> new ResponseCodeFilter(filterSelector);
            case CUSTOM_JAVASCRIPT -> new SeoElementFilterBinding(filterSelector);
            case ACCESSIBILITY -> new ComplianceLevelFilter(filterSelector);
            default -> new PassThroughFilterControl(filterSelector);
        };
        this.filterHandler = filterBind;

        AbstractSeoElement segmentInfo = panelModel.getSegmentInfo();
        this.exportButton = new ButtonBuilder().text(Messages.translate("button.export"))
                .tooltip(Messages.translate("button.export.tooltip"))
                .graphic(FontAwesome.Glyph.UPLOAD)
                .id(ElementIds.exportButton(ElementIds.detailTable(this.panelModel.getLocalizedName())))
                .eventHandler(e -> host.clearSelection())
                .build();
        // The same key list fills the dropdown now and is passed to the subclass when the toolbar
        // is built.
        List<SeoElementFilterKey> filterKeys = this.filterHandler.getFilterKeys(segmentInfo);
        applyFilters(filterKeys);

        // Runs buildToolBar and buildFooter from within the constructor, so a subclass's own field
        // initialisers have not yet run when they are called.
        root.setTop(this.createToolbar(filterKeys));
        root.setBottom(this.createFooter());

        // Registered last, so the first selection made by applyFilters above happens before this
        // handler is attached.
        this.filterSelector.setOnAction(this::onFilterKeyChanged);
    }

    /**
     * Stores the handler and at once reselects the current strategy's data source with it; later
     * switches reuse the same handler.
     */
    public final void setRefreshCallback(SelectionHandler handler) {
        this.refreshCallback = handler;
        refreshStrategyData();
    }

    public final TableStrategy getStrategy() {
        return strategy;
    }

    public final Node getRoot() {
        return root;
    }

    /**
     * Items go in this order: dropdown, separator, whatever the filter binding and then the
     * subclass add, the view toggles, export, a spacer and the search field.
     */
    private ToolBar createToolbar(List<SeoElementFilterKey> filters) {
        var toolbar = new ToolBar();
        toolbar.setId(ElementIds.toolbar(this.panelModel.getLocalizedName()));
        toolbar.setPrefHeight(33);
        toolbar.getItems().add(this.filterSelector.getControl());
        toolbar.getItems().add(Spacers.verticalSeparator());
        filterHandler.setToolBar(toolbar);
        buildToolBar(toolbar, filters);
        toolbar.getItems().add(new SegmentedButton(listToggle, treeToggle));
        toolbar.getItems().add(Spacers.verticalSeparator());
        toolbar.getItems().add(exportButton);
        // Takes the spare width so that the search field sits at the right end.
        toolbar.getItems().add(Spacers.hgrowSpacer(Priority.SOMETIMES));
        toolbar.getItems().add(this.searchBox.getField());
        return toolbar;
    }

    protected abstract void buildToolBar(ToolBar toolBar, List<SeoElementFilterKey> filterKeys);

    public final void applyFilter(SeoElementFilterKey filter) {
        this.filterHandler.setFilterKey(filter);
    }

    public void onSelectionChanged(CrawlDiffType diffType) {

    }

    /**
     * Subclass items come first, then a growing spacer pushes the paused label and the two label
     * and count pairs to the right edge.
     */
    private Node createFooter() {
        var footer = new HBox(5);
        footer.setPadding(new Insets(0, 5, 0, 5));
        this.buildFooter(footer);
        footer.getChildren().add(Spacers.hgrowSpacer(Priority.ALWAYS));
        footer.getChildren().add(panelModel.getPausedLabel());
        footer.getChildren().add(new Label(Messages.translate("table.footer.selectedcells")));
        footer.getChildren().add(panelModel.getTotalLabel());
        footer.getChildren().add(new Label(Messages.translate("table.footer.filtertotal")));
        footer.getChildren().add(panelModel.getCountLabel());
        footer.getStyleClass().add("table-status-bar");
        return footer;
    }

    protected abstract void buildFooter(HBox footer);

    /**
     * Loads new segment data into the existing strategy instead of creating a new one. The center
     * shows a no-data placeholder until the search over the stored text completes and its callback
     * activates the strategy and shows its view.
     */
    public final void reinitialise(UrlListView filterKey, CrawlEvent model) {
        this.panelModel.setSegmentData(model);
        this.root.setCenter(Placeholders.createTextBox(Messages.translate("tableview.placeholder.nodata"),
                TextAlignment.CENTER, "placeholder_text"));
        LOG.info("FilterPanel re-initialising table view strategy for {}", filterKey.getFilterKey());
        strategy.attachView(root, filterKey, () -> filterSelector.getSelectedItem().name());
        strategy.search(searchText, (count) -> {
            this.strategy.activate();
            this.root.setCenter(this.strategy.getView());
        });
        refreshStrategyData();
    }

    public final void refreshFilterSelection() {
        List<SeoElementFilterKey> filters = this.filterHandler.getFilterKeys(this.panelModel.getSegmentInfo());
        // When the number of keys is unchanged, the items are replaced in place and the selection
        // is kept. Otherwise the dropdown items are rebuilt.
        if (filters.size() == this.filterSelector.getItemsUnmodifiable().size()) {
            this.filterSelector.updateItems(filters);
        } else {
            this.applyFilters(filters);
        }
    }

    /**
     * Replaces the dropdown items and selects the first one; filters must not be empty, because
     * the first element is read and an empty list throws IndexOutOfBoundsException.
     */
    private void applyFilters(List<SeoElementFilterKey> filters) {
        this.filterSelector.setItems(filters);
        // A separator goes under "All" only when it is first and other filters follow.
        if (UiStrings.translate("filter.all").equals(filters.get(0).getLocalizedName()) && filters.size() > 1) {
            this.filterSelector.setSeparatorIndexes(Collections.singleton(0));
        }
        this.filterSelector.selectFirst();
    }

    /**
     * If the tree view is not current, switches to it and shows the rows only from the search
     * callback via Platform.runLater, once the new TreeTableTab is the strategy.
     */
    public final void displayRows(CrawlDiffType diffType, List<String> visibleColumns) {
        if (strategy instanceof TreeTableTab) {
            showRows(diffType, visibleColumns);
        } else {
            switchStrategy(TREE_VIEW, (ts) -> {
                Platform.runLater(() -> {
                    this.showRows(diffType, visibleColumns);
                });
            });
        }
    }

    /**
     * Casts the strategy, so callers must make sure a TreeTableTab is current, as displayRows
     * does.
     */
    protected void showRows(CrawlDiffType diffType, List<String> visibleColumns) {
        TreeTableTab tree = (TreeTableTab) strategy;
        tree.toColumns(visibleColumns);
    }

    /**
     * Mirrors displayRows: switches to the list view when needed and selects the row for the key
     * once the new ListTableView is in place.
     */
    public final void applySearch(String search) {
        if (strategy instanceof ListTableView) {
            showSearch(search);
        } else {
            switchStrategy(LIST_VIEW, (ts) -> {
                Platform.runLater(() -> {
                    this.showSearch(search);
                });
            });
        }
    }

    private void showSearch(String search) {
        ((ListTableView) strategy).selectByKey(search);
    }

    protected final String getCurrentSearchText() {
        return panelModel.getLocalizedName();
    }

    protected void onFilterKeyChanged(SeoElementFilterKey key) {
        host.applyFilter(key);
    }

    public final void resetStrategy() {
        this.strategy.reset();
    }

    /**
     * Resets the stored column preferences of each distinct check of this segment, then reloads
     * them. Several filter keys can map to the same check. The TreeSet ordered by check name keeps
     * one view per name, so with keys A1, A2 and B, where A1 and A2 share a check, two are reset.
     */
    public void refreshRows() {
        // one view per distinct check of this segment's filter keys
        Function<SeoElementFilterKey, Check> toCheck = (key) -> this.panelModel.getSegmentInfo()
                .listFor(1, CrawlDiffType.CURRENT, key)
                .getStore();
        // Comparing by name makes two checks with the same name equal, so the set keeps the first
        // one met in filter key order and drops the rest.
        Supplier<TreeSet<Check>> checks = () -> new TreeSet<>(Comparator.comparing(Check::name));
        Set<Check> uniqueChecks = this.panelModel.getSegmentInfo()
                .getFilterKeys()
                .stream()
                .map(toCheck)
                .collect(Collectors.toCollection(checks));

        // Each kept check goes back through its own filter key, which may differ from the key that
        // found it, and the list for that key is applied to the strategy.
        uniqueChecks.stream()
                .map(Check::filterKey)
                .map(filter -> this.panelModel.getSegmentInfo()
                        .listFor(1, CrawlDiffType.CURRENT, filter))
                .forEach(strategy::applyState);

        panelModel.getViewInfo();
        this.strategy.refreshTable();
    }

    public final void setExportEnabled(boolean enabled) {
        this.exportButton.setDisable(!enabled);
    }

    /**
     * These CrawlViewApi methods forward to whichever strategy is current when they are called, so
     * after a switch they reach the new list or tree view.
     */
    @Override
    public final void setDataSource(CrawlStatus2 crawlEvent) {
        this.strategy.onCrawlStatus(crawlEvent);
    }

    /**
     * Maps to the strategy's crawl-finished handler rather than emptying the panel itself.
     */
    @Override
    public void clear() {
        this.strategy.onCrawlFinished();
    }

    @Override
    public void refresh() {
        this.strategy.onCrawlResumed();
    }

    @Override
    public final void setFilter(CrawlEvent event) {
        this.strategy.onFilterChanged(event);
    }

    @Override
    public final void setCallback(Action onCompletion) {
        strategy.runAfterTask(onCompletion);
    }

    @Override
    public void reset() {
        this.strategy.onDataChanged();
    }

    @Override
    public void export() {
        this.strategy.onRecalculate();
    }

    @Override
    public void update() {
        this.strategy.onTableReset();
    }

    /**
     * Acts only when the field text differs from the stored text, so repeating the same search
     * does nothing; the logged row count is read right after search is called.
     */
    private void onSearchChanged() {
        if (!searchText.equals(searchBox.getField().getText())) {
            searchText = searchBox.getField().getText();
            strategy.search(searchText, (count) -> {

            });

            var txt = String.format("Applying search filter \"%s\" on %s rows in main table %s",
                    searchText,
                    NumberFormat.USER.format(this.strategy.getRowCount()),
                    this.panelModel.getDevName());
            LOG.info(txt);
        }

    }

    /**
     * Resets the stored text and runs an empty search on the current strategy.
     */
    private void clearSearch() {
        LOG.info("User cleared search");
        searchText = "";
        strategy.search("", (count) -> {

        });
    }

    /**
     * Ignores a request for the view already shown; for example, pressing List while currentView
     * is List keeps the existing strategy.
     */
    private void switchView(String viewName) {
        boolean changed = !currentView.equals(viewName);
        if (changed) {
            // The message is built only if info logging is enabled, since log4j calls the supplier
            // lazily.
            org.apache.logging.log4j.util.Supplier<String> msg = () -> {
                return "Switching to " + viewName + " view in " + panelModel.getLocalizedName() + "->" + filterSelector.getSelectedItem();
            };
            LOG.info(msg);
            setView(viewName);
        }
    }

    private void setView(String viewName) {
        switchStrategy(viewName, (ts) -> {

        });
    }

    public final void refreshStrategy() {
        if (strategy != null) {
            strategy.detachView();
        }
    }

    final void setDiffTypeSupplier(Supplier<CrawlDiffType> itemSupplier) {
        this.panelModel.setItemSupplier(itemSupplier);
    }

    /**
     * Paired with refreshSearch, this forces the next search to run: once the stored text is
     * emptied, any non-empty field text counts as a change.
     */
    final void clearSearchText() {
        searchText = "";
    }

    final void refreshSearch() {
        this.onSearchChanged();
    }

    /**
     * Selects through the current strategy's data source, using the stored refresh callback.
     */
    private void refreshStrategyData() {
        this.strategy.getDataSource()
                .select(refreshCallback);
    }

    /**
     * Replaces the strategy. It detaches the old view, builds the new one on the shared panel
     * model with refreshRows as its callback, attaches it and searches with the stored text. The
     * new view enters the center, and onRefetch runs, only inside the search callback.
     */
    protected final void switchStrategy(String viewName, Consumer<TableStrategy> onRefetch) {
        if (strategy != null) {
            strategy.detachView();
        }
        // Any name other than List gives a tree view, so both Tree and an empty name yield a
        // TreeTableTab.
        if (LIST_VIEW.equals(viewName)) {
            strategy = new ListTableView(panelModel, this::refreshRows);
            listToggle.setSelected(true);
        } else {
            strategy = new TreeTableTab(panelModel, this::refreshRows);
            treeToggle.setSelected(true);
        }

        LOG.info("FilterPanel re-creating table view strategy for {}", panelModel.getViewInfo().getFilterKey());
        strategy.attachView(root, panelModel.getViewInfo(), () -> filterSelector.getSelectedItem().toString());
        strategy.search(searchText, (count) -> {
            this.strategy.activate();
            root.setCenter(strategy.getView());
            onRefetch.accept(strategy);
        });
        // currentView and the strategy field change here at once, even when the search callback,
        // and with it the new view, comes later.
        currentView = viewName;
        refreshStrategyData();
    }

    @Override
    public final void setSegment(SegmentInfo segmentInfo) {
        host.setSegment(segmentInfo);
    }

    public final void setStrategyEnabled(boolean enabled) {
        strategy.setActive(enabled);
    }

}
