package uk.co.mivotor.ui.crawloverview.issues;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import javafx.beans.binding.Bindings;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.collections.transformation.FilteredList;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.RadioButton;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.text.TextAlignment;

import org.controlsfx.control.SegmentedButton;
import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.IssueOverridesConfig;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.ui.SeoElementPanel;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.dispatch.FilterSummary;
import uk.co.mivotor.seospider.dispatch.LimitsManager;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.issues.IssueType;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ClearableTextField;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.ui.components.SearchTableField;
import uk.co.mivotor.utils.ui.dialog.alerts.ConfirmDialog;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.bg.fx.controls.Placeholders;

/**
 * Encapsulates the issues table: data loading, the severity and scope toggles, the search field, the
 * reset button, filtering and row context menus.
 */
@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
final class IssueTablePanel {
    private static final AnalyticsTracker TRACKER = new AnalyticsTracker("Issues Overview Table");

    private final CrawlSessionResults results;

    private final ObservableList<FilterSummary> currentRows = FXCollections.observableArrayList();
    private final ObservableList<FilterSummary> diffRows = FXCollections.observableArrayList();
    private final BooleanProperty hasItems = new SimpleBooleanProperty(false);
    private final Consumer<List<FilterSummary>> selectionHandler;
    private final LimitsManager limits;
    private final TableView<FilterSummary> table;
    // Rebuilt by rebuildFilteredList whenever the mode changes; stays null until the first setMode
    // call, which applyFilters checks for.
    private FilteredList<FilterSummary> filtered;
    private IssueType typeFilter = null;
    private boolean disabledFilter = false;
    private boolean scopeAll = false;
    private String searchText = "";
    private SeoElementPanel panel;
    // May stay null, in which case runBatched runs loads without start and end markers.
    private BatchUpdate batch;
    // Replaced on every setMode call, so it must not be cached elsewhere across a mode switch.
    private OverviewContract overview;
    private final SeverityToggles severityToggles;
    private final Node scopeToggle;
    private final TextField searchField;
    private final Button resetButton;
    // Every row the factory creates since the last refresh is kept here so refreshRowMenus can rebuild all context menus
    // when the selection or overrides change.
    private final List<TableRow<FilterSummary>> rows = new ArrayList<>();

    /**
     * @param selectionHandler Notified whenever the selected rows change.
     */
    IssueTablePanel(CrawlSessionResults results, LimitsManager limits,
                    Consumer<List<FilterSummary>> selectionHandler) {
        this.results = results;
        this.selectionHandler = selectionHandler;
        this.limits = limits;
        table = new TableView();

        table.setPlaceholder(Placeholders.createTextBox(Messages.translate("tableview.placeholder.nodata"),
                TextAlignment.CENTER, "placeholder_text"));

        table.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
        // A copy is passed because the live selection list keeps changing after the handler
        // returns. Menus are rebuilt too, since their targets depend on the selection.
        table.getSelectionModel().getSelectedItems().addListener(
                (ListChangeListener<FilterSummary>) change -> {
                    // Publish a copy of the current selection.
                    selectionHandler.accept(List.copyOf(table.getSelectionModel().getSelectedItems()));
                    refreshRowMenus();
                });
        table.setId("issues_table");
        table.setTableMenuButtonVisible(true);

        table.setRowFactory(tv -> {
            var row = new TableRow<FilterSummary>();
            rows.add(row);
            // An event filter runs before the row's own handling, so the selection is fixed before
            // the context menu opens.
            row.addEventFilter(MouseEvent.MOUSE_PRESSED, e -> {
                // Right-clicking an already-selected row keeps the whole selection; only a secondary
                // click on an unselected row collapses the selection to that single row.
                if (e.getButton() == MouseButton.SECONDARY && !row.isEmpty() && !row.isSelected()) {
                    table.getSelectionModel().clearAndSelect(row.getIndex());
                }
            });
            // The row's item changes as rows are reused on scroll, so the menu and dimming are
            // recomputed for each new item.
            row.itemProperty().addListener((obs, oldItem, item) -> {
                updateContextMenu(row);
                // Dim rows for issues that are disabled in the active context.
                row.setOpacity(item != null && !getOverrides().isReported(item.getKey()) ? 0.5 : 1);
            });
            return row;
        });

        // Both row sets are loaded up front so a later mode switch can filter either one without
        // loading first.
        loadCurrentRows();
        loadDiffRows();

        var issueToggle = createTypeRadio(IssueType.ISSUE);
        var warningToggle = createTypeRadio(IssueType.WARNING);
        var opportunityToggle = createTypeRadio(IssueType.OPPORTUNITY);
        var totalToggle = createTypeRadio(null);
        RadioButton disabledToggle = ControlFactory.toggleButton("");
        disabledToggle.setId("issues_disabled_toggle");
        disabledToggle.setOnAction(e -> {
            TRACKER.track(() -> "Select issue filter: Disabled");
            disabledFilter = true;
            applyFilters();
        });

        // Must be built before setMode below, since the overview constructors receive this
        // instance.
        severityToggles = new SeverityToggles(issueToggle, warningToggle, opportunityToggle,
                totalToggle, disabledToggle);

        // Scope toggle: whether to narrow rows to those present in the crawl.
        var foundToggle = new ToggleButton(Messages.translate("overviewpanel.issues.scope.found"));
        foundToggle.setId("issues_scope_found");
        var allToggle = new ToggleButton(Messages.translate("overviewpanel.issues.scope.all"));
        allToggle.setId("issues_scope_all");
        ToggleGroup scopeGroup = new ToggleGroup();
        foundToggle.setToggleGroup(scopeGroup);
        allToggle.setToggleGroup(scopeGroup);
        // Matches the initial scopeAll value of false, so the toggle and the filter agree at
        // start.
        foundToggle.setSelected(true);
        foundToggle.setOnAction(e -> setScope(false));
        allToggle.setOnAction(e -> setScope(true));
        scopeToggle = new SegmentedButton(foundToggle, allToggle);

        ClearableTextField searchControl = new SearchTableField();
        searchControl.setFieldId("issues_search_field");
        this.searchField = searchControl.getField();
        searchField.setPromptText(Messages.translate("overviewpanel.issues.search.prompt"));
        searchField.setMinWidth(100);
        searchField.setMaxWidth(280);
        searchField.textProperty().addListener((obs, oldText, text) -> {
            // Normalised once here so matchesSearch can compare against lower-cased names; a null
            // text becomes empty, which matches every row.
            searchText = text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
            applyFilters();
        });

        resetButton = new ButtonBuilder()
                .graphic(FontAwesome.Glyph.UNDO)
                .text(Messages.translate("overviewpanel.issues.resetall")).confirm()
                .eventHandler(this::confirmReset).build();
        resetButton.setId("issues_reset_all_button");
        // Runs after every control it touches exists: it hides resetButton and builds the overview
        // from severityToggles, then builds the filtered list.
        setMode(results.getSpiderConfig().getMode());

        // Registered last, since onRowsChanged calls overview, which setMode has just assigned.
        limits.getRows().addListener((ListChangeListener) change -> onRowsChanged());
    }

    final TableView<FilterSummary> getTable() {
        return table;
    }

    final Node getSeverityNode() {
        return severityToggles.buildSegmentedButton();
    }

    final Node getScopeToggle() {
        return scopeToggle;
    }

    final TextField getSearchField() {
        return searchField;
    }

    final Node getResetButton() {
        return resetButton;
    }

    final ReadOnlyBooleanProperty hasItemsProperty() {
        return hasItems;
    }

    /**
     * Programmatically selects the issues-severity toggle for the given type.
     */
    final void selectSeverity(IssueType type) {
        severityToggles.selectSeverity(type);
    }

    // Only the list for the active mode is reloaded, and the other stays stale until its own mode
    // is active.
    final void onRowsChanged() {
        if (isCrawlDiff()) {
            loadDiffRows();
        } else {
            loadCurrentRows();
        }
        // refresh recreates every row through the factory, so the old rows are dropped first.
        rows.clear();
        table.refresh();
        // Re-apply the current sort so reloaded rows land in the correct position.
        table.sort();
        // Update the overview.
        overview.updateView();
    }

    final IssueType getTypeFilter() {
        return typeFilter;
    }

    final boolean isScopeAll() {
        return scopeAll;
    }

    final boolean isDisabledFilter() {
        return disabledFilter;
    }

    final String getSearchText() {
        return searchText;
    }

    final void setPanel(SeoElementPanel panel) {
        this.panel = panel;
        // The overview was built with the previous panel, so it has to be told about the new one
        // too.
        overview.setPanel(panel);
    }

    final void setBatch(BatchUpdate batch) {
        this.batch = batch;
    }

    /**
     * Configures the table for the mode, picking the matching overview view.
     */
    final void setMode(SpiderMode mode) {
        boolean diffMode = mode == SpiderMode.CRAWL_DIFF;

        // Reset edits the active crawl's overrides, which crawl-diff mode does not offer; managed
        // false also frees its space in the layout.
        resetButton.setVisible(!diffMode);
        resetButton.setManaged(!diffMode);

        // Swap to the matching overview view for the mode.
        overview = diffMode
                ? new IssueSummaryPanel(table, severityToggles, panel, results, limits, this::visibleDiffRows, () -> scopeAll)
                : new IssueOverviewPanel(table, severityToggles, panel, results, limits, this::visibleCurrentRows);

        // The list source depends on the mode, so it is rebuilt on every mode change.
        rebuildFilteredList();
    }

    final void refreshOverview() {
        overview.refresh();
    }

    private void refreshRowMenus() {
        rows.forEach(this::updateContextMenu);
    }

    private void updateContextMenu(TableRow<FilterSummary> row) {
        var item = row.getItem();
        ContextMenu contextMenu = null;
        // No context menu in crawl-diff mode.
        if (item != null && !isCrawlDiff()) {
            var clicked = item;
            // Right-clicking inside the selection acts on the whole selection; right-clicking
            // outside it acts on the row clicked.
            var selection = table.getSelectionModel().getSelectedItems();
            // A copy keeps the menu's target fixed even if the selection changes while the menu is
            // open.
            var target = selection.contains(clicked) ? List.copyOf(selection) : List.<FilterSummary>of(clicked);
            contextMenu = new ContextMenu();
            contextMenu.getItems().setAll(IssueContextMenus.createMenuItems(target, getOverrides(), this::onIssuesChanged));
        }
        row.setContextMenu(contextMenu);
    }

    /**
     * Refreshes the UI after this tab changes some issue overrides.
     */
    private void onIssuesChanged() {
        // The cached summary is invalidated before rows are rebuilt so loadCurrentRows sees the
        // new overrides.
        results.getSession(activeDiffType()).getStats().getSummary().refresh();
        if (!isCrawlDiff()) {
            // Diff rows are not reloaded here; the filter re-run below still picks up the changed
            // reported states.
            loadCurrentRows();
        }
        applyFilters(); // re-evaluate the filter
        refreshRowMenus();
        results.getSession(activeDiffType()).getStats().getSummary().refresh();
    }

    private void loadCurrentRows() {
        runBatched(() -> currentRows.setAll(limits.buildCurrentRows(results.getSegmentCount())));
    }

    private void loadDiffRows() {
        runBatched(() -> diffRows.setAll(limits.buildDiffRows(results.getSegmentCount())));
    }

    private void runBatched(Runnable action) {
        // Reloads are wrapped in start and end markers when a batch is set; with no batch the
        // action simply runs.
        if (batch != null) {
            batch.start();
        }
        action.run();
        if (batch != null) {
            batch.end();
        }
    }

    private boolean isCrawlDiff() {
        return results.getSpiderConfig().getMode() == SpiderMode.CRAWL_DIFF;
    }

    private DiffType activeDiffType() {
        // In crawl-diff mode overrides and caches come from the current side of the diff.
        return isCrawlDiff() ? DiffType.DIFF_CURRENT : DiffType.CRAWL;
    }

    private IssueOverridesConfig getOverrides() {
        return results.getSession(activeDiffType()).getConfig().getIssueOverridesConfig();
    }

    private void setScope(boolean all) {
        TRACKER.track(() -> "Select issues scope: " + (all ? "All issues" : "Found in crawl"));
        scopeAll = all;
        applyFilters();
    }

    private void confirmReset() {
        boolean confirmed = ConfirmDialog.confirm(FxThreads.findOwnerWindow(table),
                Messages.translate("overviewpanel.issues.confirm_resetall"),
                Messages.translate("overviewpanel.issues.confirm_resetall.description"));
        if (confirmed) {
            TRACKER.track("Reset all issues to default");
            getOverrides().clearOverrides();
            onIssuesChanged();
        }
    }

    private void rebuildFilteredList() {
        var source = isCrawlDiff() ? diffRows : currentRows;
        filtered = source.filtered(this::matchesFilter);
        // The binding is replaced on each rebuild, so hasItems always follows the latest filtered
        // list.
        hasItems.bind(Bindings.isNotEmpty(filtered));
        var sorted = filtered.sorted();
        // Sorting is delegated to the table's comparator so header clicks reorder the filtered
        // rows without touching the source lists.
        sorted.comparatorProperty().bind(table.comparatorProperty());
        table.setItems(sorted);
    }

    /**
     * Rows drawn by the current-mode overview: the current rows that pass search and scope.
     */
    private List<FilterSummary> visibleCurrentRows() {
        // Severity and disabled filters are left out on purpose; the overview gets every row in
        // scope.
        return currentRows.stream().filter(this::isVisibleCurrent).toList();
    }

    /** True for a current-mode row that passes search and scope. */
    private boolean isVisibleCurrent(FilterSummary summary) {
        return matchesSearch(summary) && passesScope(summary);
    }

    /**
     * Rows drawn by the crawl-diff overview: the diff rows that pass the search.
     */
    private List<FilterSummary> visibleDiffRows() {
        // Scope is left out here; the diff overview gets scopeAll separately through its supplier.
        return diffRows.stream().filter(this::matchesSearch).toList();
    }

    /** True if the row passes the search box. An empty search matches every row. */
    private boolean matchesSearch(FilterSummary summary) {
        return searchText.isEmpty() || summary.getName().toLowerCase(Locale.ROOT).contains(searchText);
    }

    /**
     * Primary scope: {@code All issues} shows everything; otherwise only issues with a primary count
     * greater than zero.
     */
    private boolean passesScope(FilterSummary summary) {
        return scopeAll || summary.getPrimaryCount() > 0;
    }

    /**
     * Fallback scope: {@code All issues} shows everything; otherwise only issues with a fallback count
     * greater than zero.
     */
    private boolean passesFallbackScope(FilterSummary summary) {
        return scopeAll || summary.getFallbackCount() > 0;
    }

    private boolean matchesFilter(FilterSummary summary) {
        // Severity filtering, scope filtering and the reported test are mode-specific; the search
        // filter is shared.
        if (!matchesSearch(summary)) {
            return false;
        }
        if (isCrawlDiff()) {
            if (disabledFilter) {
                // "Disabled" keeps issues disabled in the current or the previous crawl.
                boolean disabledInCurrent = passesScope(summary) && !getOverrides().isReported(summary.getKey());
                boolean disabledInPrevious = passesFallbackScope(summary)
                        && !results.getSession(DiffType.DIFF_PREVIOUS).getConfig().getIssueOverridesConfig().isReported(summary.getKey());
                return disabledInCurrent || disabledInPrevious;
            }
            // Otherwise keep issues in scope that are enabled in the current crawl and match the type filter.
            return (passesScope(summary) || passesFallbackScope(summary))
                    && getOverrides().isReported(summary.getKey())
                    && (typeFilter == null || summary.getItemType() == typeFilter);
        }
        if (!passesScope(summary)) {
            return false;
        }
        boolean reported = getOverrides().isReported(summary.getKey());
        // The disabled filter ignores the type filter; otherwise a row needs to be reported and of
        // the chosen type, where a null type means all.
        return disabledFilter ? !reported : (reported && (typeFilter == null || summary.getItemType() == typeFilter));
    }

    private void applyFilters() {
        if (filtered != null) {
            // Null-then-set forces the filtered list to re-evaluate every item.
            filtered.setPredicate(null);
            filtered.setPredicate(this::matchesFilter);
        }
        // Update the overview.
        if (overview != null) {
            overview.updateView();
        }
    }

    private RadioButton createTypeRadio(IssueType type) {
        RadioButton radio = ControlFactory.toggleButton("");
        // A null type is the Total toggle, which clears the type filter.
        if (type == null) {
            radio.setId("issues_total_toggle");
        } else {
            switch (type) {
                case ISSUE -> radio.setId("issues_issue_toggle");
                case WARNING -> radio.setId("issues_warning_toggle");
                case OPPORTUNITY -> radio.setId("issues_opportunity_toggle");
            }
        }
        radio.setOnAction(e -> {
            TRACKER.track(() -> "Select issue type: %s".formatted(type != null ? type.getDevName() : "Total"));
            typeFilter = type;
            disabledFilter = false; // A type filter clears the disabled filter.
            applyFilters();
        });
        return radio;
    }

}
