/*
 * Wraps one results table in a panel with a toolbar above and a status footer below; the toolbar
 * holds a filter dropdown, a list/tree toggle, an export button and a search field. It also holds
 * whichever ResultsView, list or tree, is showing in the centre. Switching views builds a fresh
 * panel, configures it and runs the current search query, and only then places its content; the
 * stored refresh action is reapplied each time. Search text, filter selection and owner
 * notifications pass through this class, while most TabContent calls go straight to the current
 * view. Subclasses add their own toolbar and footer items during construction.
 */
package seo.spider.ui;

import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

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

import seo.spider.columndata.AbstractColumnData;
import seo.spider.config.SegmentInfo;
import seo.spider.config.SpiderConfig;
import seo.spider.seoelements.RowSink;
import seo.spider.seoelements.SeoElement;
import seo.spider.seoelements.SeoElementDescriptions;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.items.ScopedUrlList;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.search.SearchableTable;
import uk.co.mivotor.seospider.ui.tableview.TableHeaderModel;
import uk.co.mivotor.seospider.ui.table.impl.SeoTablePanel;
import uk.co.mivotor.seospider.ui.tableview.tree.SeoTreePanel;
import uk.co.mivotor.ui.ComponentIds;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.messages.CommonMessages;
import uk.co.mivotor.utils.ui.controls.ButtonBuilder;
import uk.co.mivotor.utils.ui.controls.Controls;
import uk.co.mivotor.utils.ui.controls.DropdownSelector;
import uk.co.mivotor.utils.ui.controls.PathValue;
import uk.co.mivotor.utils.glyph.FontAwesomeGlyphs;
import uk.co.mivotor.utils.ui.layout.nodes.Labels;
import uk.co.mivotor.utils.ui.layout.nodes.Spacers;
import uk.co.mivotor.utils.ui.table.SelectionListener;
import uk.co.mivotor.utils.utils.NumberFormats;

public abstract class AbstractResultsView implements TabContent {
    private static final Logger logger = LogManager.getLogger(AbstractResultsView.class);
    private static final String LIST_VIEW = "List";
    private static String treeViewKey = "Tree";

    private final BorderPane rootPane = new BorderPane();
    private final TableHeaderModel model;
    protected final SeoElementFilterListener owner;
    private final FilterableView filterHandler;

    private DropdownSelector<SeoElementFilterKey> filterControl;
    private final ToggleButton listToggle;
    private final ToggleButton treeToggle;
    private Button exportButton;
    private final SearchableTable<AbstractCacheableData, AbstractColumnData> searchBar;
    /**
     * Starts as a no-op so that the view switch made during construction has an action to install;
     * it is replaced by setRefreshAction and pushed to every new view.
     */
    private SelectionListener refreshAction = () -> {
    };
    /**
     * Name of the view last switched to, compared in changeView so that clicking the already
     * active toggle does nothing; starts empty.
     */
    private String currentViewName = "";
    /**
     * Last query applied, kept so that a newly built view starts with the same search and so that
     * unchanged field text is not queried again.
     */
    private String searchText = "";
    private ResultsView currentView;


    protected AbstractResultsView(final SeoElementFilterListener owner, final TableHeaderModel model) {
        this.owner = owner;
        this.model = model;

        listToggle = Controls.radioButton("");
        listToggle.setGraphic(FontAwesomeGlyphs.glyph(FontAwesome.Glyph.LIST));
        listToggle.setMinWidth(34);
        listToggle.setSelected(true);
        listToggle.setOnAction(e -> changeView(LIST_VIEW));
        listToggle.setTooltip(Controls.createTooltip(Messages.get("tableview.list.button.tooltip"), 400));
        listToggle.setId(ComponentIds.listView(model.getTitle()));

        treeToggle = Controls.radioButton("");
        treeToggle.setGraphic(FontAwesomeGlyphs.glyph(FontAwesome.Glyph.SITEMAP));
        treeToggle.setMinWidth(34);
        treeToggle.setOnAction(e -> changeView(treeViewKey));
        treeToggle.setTooltip(Controls.createTooltip(Messages.get("tableview.tree.button.tooltip"), 400));
        treeToggle.setId(ComponentIds.treeView(model.getTitle()));

        // Must run before the search table is built: currentView::formatValue evaluates
        // currentView immediately and would fail on null, while the getPaths supplier reads
        // currentView afresh on each call.
        selectView(LIST_VIEW);


        SearchableTable<AbstractCacheableData, AbstractColumnData> table = new SearchableTable<>(() -> PathValue.wrapAll(currentView.getPaths()), currentView::formatValue, AbstractColumnData::fetchValue);
        table.setId(ComponentIds.searchField(model.getTitle()));
        HBox.setHgrow(table.getSearchField(), Priority.ALWAYS);
        table.setOnChange(this::onSearchChanged);
        table.setOnClear(this::onSearchCleared);
        this.searchBar = table;

        final SpiderConfig config = model.getDataSource().getConfig();
        filterControl = new DropdownSelector<>();
        filterControl.setItemLabel((key) -> SeoElementDescriptions.getDescription(key, config.getPersistableState()));
        filterControl.setGraphic(FontAwesomeGlyphs.glyph(FontAwesome.Glyph.FILTER));
        filterControl.setTooltipText(Messages.get("tableview.filter.tooltip"));
        filterControl.setId(ComponentIds.filterDropdown(model.getTitle()));


        // Chooses how the filter dropdown is driven, based on the element type: response codes,
        // custom JavaScript and accessibility each get their own control, and every other type
        // gets a pass-through one.
        switch (model.getSettings().getType()) {
            case RESPONSE_CODE:
                filterHandler = new UrlDirectionFilterControl(filterControl);
                break;
            case CUSTOM_JAVASCRIPT:
                filterHandler = new SeoElementFilterAdapter(filterControl);
                break;
            case ACCESSIBILITY:
                filterHandler = new AccessibilityLevelFilterControl(filterControl);
                break;
            default:
                filterHandler = new PassThroughFilterControl(filterControl);
                break;
        }

        exportButton = new ButtonBuilder()
                .withText(Messages.get("button.export"))
                .withTooltip(Messages.get("button.export.tooltip"))
                .withGlyph(FontAwesome.Glyph.UPLOAD)
                .withStyleId(ComponentIds.exportButton(ComponentIds.detailTable(model.getTitle())))
                .withActionHandler(e -> owner.onReset())
                .withGraphic(model.getViewInfo().getIcon())
                .build();
        final SeoElement seoElement = model.getSettings();

        List<SeoElementFilterKey> filterKeys = filterHandler.getFilterKeys(seoElement);
        // Fills the dropdown and selects its first key before the toolbar is laid out; the key
        // list must not be empty.
        onFilterSelected(filterKeys);

        ToolBar toolBar = new ToolBar();
        toolBar.setId(ComponentIds.toolbar(model.getTitle()));
        toolBar.setPrefHeight(33);
        {
            toolBar.getItems().add(filterControl.getNode());
            toolBar.getItems().add(Spacers.spacer());
            filterHandler.addToolBarItems(toolBar);
            // Subclass items go after the filter handler's items and before the view toggles.
            configureToolBar(toolBar, filterKeys);
            toolBar.getItems().add(new SegmentedButton(listToggle, treeToggle));
            toolBar.getItems().add(Spacers.spacer());
            toolBar.getItems().add(exportButton);
            toolBar.getItems().add(Spacers.growSpacer(Priority.SOMETIMES));
            toolBar.getItems().add(searchBar.getSearchField());
        }
        this.rootPane.setTop(toolBar);

        HBox footer = new HBox(5);
        footer.setPadding(new Insets(0, 5, 0, 5));
        {
            // Subclass footer items come first and are pushed left by the growing spacer, ahead of
            // the selected-cell and filter-total counts.
            configureFooter(footer);
            footer.getChildren().add(Spacers.growSpacer(Priority.ALWAYS));
            footer.getChildren().add(new Label(Messages.get("table.footer.selectedcells")));
            footer.getChildren().add(model.getFooterLabel());
            footer.getChildren().add(new Label(Messages.get("table.footer.filtertotal")));
            footer.getChildren().add(model.getCountLabel());
            footer.getStyleClass().add("table-status-bar");
        }
        this.rootPane.setBottom(footer);

        // Installed last, so the first key chosen by onFilterSelected is selected before any
        // handler forwards changes to the owner.
        filterControl.setOnSelectionChanged(this::forwardFilterKey);

    }


    /**
     * Protected so that subclasses can change what a dropdown selection sends to the owner; by
     * default the key is passed on unchanged.
     */
    protected void forwardFilterKey(final SeoElementFilterKey seoElementFilterKey) {
        owner.onFilterKeyChanged(seoElementFilterKey);
    }

    /**
     * The action goes to the view showing now; later views receive it from switchView.
     */
    public final void setRefreshAction(final RefreshListener callback) {
        this.refreshAction = callback;
        applyRefreshAction();
    }

    public final ResultsView getView() {
        return currentView;
    }


    public final Node getRoot() {
        return rootPane;
    }

    public final void selectFilterKey(final SeoElementFilterKey filterKey) {
        filterHandler.onFilterKeyChanged(filterKey);
    }

    /**
     * No-op by default; subclasses may react to the row sink changing.
     */
    public void onElementTypeChanged(final RowSink rowSink) {
    }

    protected abstract void configureToolBar(final ToolBar toolBar, final List<SeoElementFilterKey> filterKeys);

    protected abstract void configureFooter(final HBox footer);

    /**
     * Shows a no-data placeholder until the current view has run the stored search, then clears
     * the selection and swaps the view's content in.
     */
    public final void setData(final ScopedUrlList urls, final UiModeConfig config) {
        model.setListener(config);
        rootPane.setCenter(Labels.centredLabel(Messages.get("tableview.placeholder.nodata"), TextAlignment.CENTER, "placeholder_text"));
        currentView.configure(rootPane, urls, () -> filterControl.getSelectedValue().name());
        currentView.applyQuery(searchText, count -> {
            currentView.clearSelection();
            rootPane.setCenter(currentView.getContent());
        });
        applyRefreshAction();
    }

    public final void updateFilterSelection() {
        SeoElement seoElement = model.getSettings();
        List<SeoElementFilterKey> keys = filterHandler.getFilterKeys(seoElement);

        // When the key count is unchanged the items are replaced in place; otherwise the dropdown
        // is rebuilt, which selects the first key again.
        if (keys.size() == filterControl.getItemsList().size()) {
            filterControl.setItems(keys);
        } else {
            onFilterSelected(keys);
        }
    }

    public final void showColumns(final RowSink rowSink, final List<String> columns) {
        // Column display needs the tree panel, so if the list is showing the display is deferred
        // with runLater until after the switch's query callback has run.
        if (!(currentView instanceof SeoTreePanel)) {
            // Switch to the tree view first and show the columns once it is ready
            switchView("Tree", view -> Platform.runLater(() -> displayColumns(rowSink, columns)));
            return;
        }
        displayColumns(rowSink, columns);
    }

    public final void selectRow(final String key) {
        // Row selection works only on the list panel, so the key lookup is queued in the same way
        // after switching.
        if (!(currentView instanceof SeoTablePanel)) {
            // Switch to the list view first and select the row once it is ready
            switchView(LIST_VIEW, view -> Platform.runLater(() -> applyQuery(key)));
            return;
        }
        applyQuery(key);
    }

    protected void displayColumns(final RowSink rowSink, final List<String> columns) {
        ((SeoTreePanel) currentView).toCells(columns);
    }

    /**
     * Any value other than LIST_VIEW builds a tree panel. Each call creates a new panel and
     * selects the matching toggle, so programmatic switches keep the toggles in step. The callback
     * fires only once the query has run and the content is in place.
     */
    protected final void switchView(final String selectedValue, final Consumer<ResultsView> callback) {
        if (LIST_VIEW.equals(selectedValue)) {
            currentView = new SeoTablePanel(model, this::populateView);
            listToggle.setSelected(true);
        } else {
            currentView = new SeoTreePanel(model, this::populateView);
            treeToggle.setSelected(true);
        }

        // The filter supplier is read lazily, so it can be created before filterControl exists, as
        // happens during construction.
        currentView.configure(rootPane, model.getViewInfo(), () -> filterControl.getSelectedValue().toString());
        currentView.applyQuery(searchText, count -> {
            currentView.clearSelection();
            rootPane.setCenter(currentView.getContent());
            callback.accept(currentView);
        });
        currentViewName = selectedValue;

        applyRefreshAction();
    }

    /**
     * Passed to each panel as its populate callback: it adds one element per filter key of the
     * settings, each created with 1 and RowSink.CURRENT, then sets the view info.
     */
    public void populateView() {
        model.getSettings().getFilterKeys().stream()
                .map(key -> model.getSettings().createElement(1, RowSink.CURRENT, key))
                .forEach(currentView::addElement);

        currentView.setViewInfo(model.getViewInfo());
    }

    protected final String getModelName() {
        return model.getTitle();
    }

    public final void refreshView() {
        currentView.render();
    }

    public final void setExportEnabled(final boolean enabled) {
        exportButton.setDisable(!enabled);
    }

    private void onFilterSelected(List<SeoElementFilterKey> keys) {
        filterControl.resetItems(keys);
        // Marks a separator at position 0 only when the first key is the localised 'all' entry and
        // other keys follow; with keys [all, A, B] the divider sits below 'all'.
        if (CommonMessages.get("filter.all").equals(keys.get(0).getKey()) && keys.size() > 1) {
            filterControl.setSeparators(Collections.singleton(0));
        }

        filterControl.selectFirst();
    }

    private void onSearchChanged() {
        // Compares the field with the stored query, so repeated change events with the same text
        // do not run the query again. The log line reads the visible row count right after the
        // query call.
        if (!this.searchText.equals(searchBar.getSearchField().getText())) {
            this.searchText = searchBar.getSearchField().getText();
            currentView.applyQuery(searchText, count -> {
            });
            logger.info(String.format("Applying search filter \"%s\" on %s rows in main table %s"
                    , searchText, NumberFormats.formatter.format(currentView.getVisibleRowCount()), this.model.getDescription()));
        }
    }

    private void onSearchCleared() {
        logger.info("User cleared search");
        this.searchText = "";
        currentView.applyQuery("", count -> {
        });
    }

    private void changeView(final String selectedValue) {
        // Clicking the toggle of the view already shown is ignored.
        if (!currentViewName.equals(selectedValue)) {
            logger.info(() -> "Switching to " + selectedValue + " view in " + model.getTitle() + "->" + filterControl.getSelectedValue());
            selectView(selectedValue);
        }
    }

    private void selectView(final String selectedValue) {
        switchView(selectedValue, view -> {
        });
    }

    @Override
    public final void setDataSource(final UiStateEvent stateEvent) {
        currentView.setDataSource(stateEvent);
    }

    @Override
    public void refresh() {
    }


    @Override
    public void clear() {
        currentView.clear();
    }

    @Override
    public final void setFilter(final UiModeConfig config) {
        currentView.setFilter(config);
    }

    @Override
    public final void setCallback(final VoidCallback callback) {
        // Runs the callback at once rather than storing it.
        callback.call();
    }

    @Override
    public void reload() {
        currentView.reload();
    }

    @Override
    public void export() {
        currentView.export();
    }

    @Override
    public void update() {
        currentView.update();
    }

    @Override
    public final void setSegment(final SegmentInfo info) {
        owner.onSegmentChanged(info);
    }

    final void setElementSupplier(final Supplier<RowSink> supplier) {
        model.setMode(supplier);
    }

    public final void setViewEnabled(final boolean enabled) {
        currentView.setEnabled(enabled);
    }

    private void applyRefreshAction() {
        // Each switch builds a fresh panel, so the action has to be set on that panel's refresh
        // handler again.
        currentView.getRefreshHandler().setRefreshAction(refreshAction);
    }

    /**
     * Clears only the stored query, not the field text, so a following refreshSearch sees a
     * difference and applies the query again: a stored '' against field text 'abc' re-runs 'abc'.
     */
    final void clearSearchText() {
        this.searchText = "";
    }

    /**
     * Callers reach this only after making sure, directly or through switchView, that the list
     * panel is current.
     */
    private void applyQuery(final String query) {
        ((SeoTablePanel) currentView).selectRowByKey(query);
    }

    final void refreshSearch() {
        onSearchChanged();
    }
}
