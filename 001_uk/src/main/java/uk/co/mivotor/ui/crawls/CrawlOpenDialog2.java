/*
 * Builds and runs a dialog that lists saved crawls in a tree table, with a search box, dropdown
 * filters, totals labels and crawl actions. The constructor creates the controller, the dropdowns
 * and the search field. buildContent must then be called before open, because open reads the
 * content and the action set there. open guards against a second dialog with a lock file, shows
 * the dialog and starts the first load. Every search, filter or refresh change calls
 * crawlTree.loadCrawls with the search text, a mode set and the current CrawlFilter, and then
 * refresh. refresh snapshots the crawl counts that the dropdown option labels read from the shared
 * filter and crawlCounts fields.
 */
package uk.co.mivotor.ui.crawls;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;

import javafx.animation.PauseTransition;
import javafx.application.Platform;
import javafx.collections.ListChangeListener;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableView;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Window;
import javafx.util.Duration;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.results.CrawlSessionResults;
import seo.spider.ui.MainWindowController;
import seo.spider.util.ProjectDataLocator;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.project.ProjectLocks;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.ui.AcceleratorKeys;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ButtonRowBuilder;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.ui.components.SearchTableField;
import uk.co.mivotor.utils.ui.dialog.alerts.AlertDialogs2;
import uk.co.mivotor.utils.ui.dialog.alerts.ButtonDialog;
import uk.co.mivotor.utils.ui.dialogs.alerts.SFAlert;
import uk.co.mivotor.utils.bg.fx.controls.Spacers;
import uk.co.mivotor.utils.utils.ByteSizeFormatter;
import uk.co.mivotor.utils.utils.InstanceLock;

/**
 * Dialog listing the saved crawls grouped by project, with search, filters and crawl management actions.
 */
class CrawlOpenDialog2 {

    private static final Logger logger = LogManager.getLogger(CrawlOpenDialog2.class);
    private static final AnalyticsTracker tracker = new AnalyticsTracker("Crawl Table");
    /**
     * Static, so every dialog instance shares one lock manager; it locks the lock file in open and
     * unlocks it when the dialog closes.
     */
    private static final InstanceLock lockManager = new InstanceLock("AbstractCrawlOpenUi");
    private final Window owner;
    final CrawlListController controller;
    final CrawlTable crawlTree;
    private Pane content;
    private TextField searchField;
    /**
     * Debounces typing. Each keystroke restarts the 300 ms timer, so only a pause of 300 ms after
     * the last keystroke triggers a search.
     */
    private final PauseTransition searchDelay = new PauseTransition(Duration.millis(300));
    private final DropDown<CrawlModeFilter2> modeFilter;
    private final DropDown<CrawlModeFilter> statusFilter;
    private final DropDown<CrawlRunModeFilter> runAsFilter;
    private final DropDown<TriggerFilter> triggerFilter;
    /**
     * The current combined filter. Only onFilterChanged replaces it, and the dropdown label
     * functions read it whenever a dropdown is relabelled.
     */
    private CrawlFilter filter = CrawlFilter.ALL;
    /**
     * Snapshot of crawl counts taken by refresh. It starts EMPTY, so option counts shown before
     * the first load come from the empty snapshot.
     */
    private CrawlSelection crawlCounts = CrawlSelection.EMPTY;
    private final Label crawlsTotalLabel = new Label();
    private final Label projectsTotalLabel = new Label();
    private final Label usedLabel = new Label();
    private final Label freeSpaceLabel = new Label();
    private final File lockFile;
    private final Path crawlDirectory;
    private Button deleteButton;
    private CrawlAction crawlSelection;
    /**
     * Assigned only in open. The close callback handed to the controller dereferences it lazily,
     * so that callback works only after open has built the dialog.
     */
    private SFAlert dialog;

    protected CrawlOpenDialog2(Window owner, MainWindowController controller, CrawlSessionResults crawlSessionResults) {
        this.owner = owner;
        this.crawlDirectory = crawlSessionResults.getSettings().getDatabasePath();
        this.lockFile = ProjectLocks.crawlOpenUiLockFile(crawlSessionResults.getSettings());
        // The controller calls back into this dialog: to close it, to refresh labels after
        // changes, and to re-evaluate the delete button.
        this.controller = new CrawlListController(
                controller,
                crawlSessionResults,
                () -> dialog.close(),
                this::refresh,
                this::updateDeleteButton
        );
        this.crawlTree = this.controller.getTreeModel();
        // The mode dropdown gets no option counts. Its choice is not part of CrawlFilter and is
        // passed to loadCrawls as a separate set.
        this.modeFilter = createFilter(
                Arrays.asList(CrawlModeFilter2.values()),
                CrawlModeFilter2::getDisplayName,
                this::onModeChanged
        );
        // UNKNOWN is left out of the status choices. Each option's label counts the crawls that
        // would match if that status replaced the current one while run mode and trigger stay as
        // chosen. The lambda reads the filter field each time it is relabelled, not once at
        // construction.
        this.statusFilter = createFilter(
                List.copyOf(EnumSet.complementOf(EnumSet.of(CrawlModeFilter.UNKNOWN))),
                status -> describeFilterOption(status.getLabel(), filter.withStatus(status)),
                this::onStatusChanged
        );
        this.statusFilter.setId("crawl_table_status_filter");
        this.runAsFilter = createFilter(
                Arrays.asList(CrawlRunModeFilter.values()),
                runAs -> describeFilterOption(runAs.localizedLabel(), filter.withRunAs(runAs)),
                this::onRunAsChanged
        );
        this.runAsFilter.setId("crawl_table_run_as_filter");
        this.triggerFilter = createFilter(
                Arrays.asList(TriggerFilter.values()),
                trigger -> describeFilterOption(trigger.localizedLabel(), filter.withTrigger(trigger)),
                this::onTriggerChanged
        );
        this.triggerFilter.setId("crawl_table_trigger_filter");
        TextField filterField = new SearchTableField().getField();
        filterField.setId("crawl_table_search");
        filterField.setPrefWidth(250.0);
        filterField.setPromptText(UiStrings.translate("search.placeholder"));
        filterField.setTooltip(ControlFactory.tooltip(Messages.translate("dialog.crawls.search.tooltip")));
        // When the debounce timer runs out, the search uses whatever text the field holds at that
        // moment.
        this.searchDelay.setOnFinished(evt -> this.onSearch(filterField));
        // Enter searches at once. Stopping the timer first keeps a pending debounced search from
        // running a second, duplicate load.
        filterField.setOnAction(evt -> {
            this.searchDelay.stop();
            this.onSearch(filterField);
        });
        filterField.textProperty()
                .addListener((obs, oldVal, newVal) -> {
                    // Clearing the box reloads immediately, with no delay, using an empty search
                    // string and the current mode and filter.
                    if (newVal.isEmpty()) {
                        this.searchDelay.stop();
                        tracker.track("Clear search");
                        this.crawlTree.loadCrawls("", Set.of(this.modeFilter.getSelectedItem()), this.filter, () -> {
                            this.refresh();
                            this.focusSearch();
                        });
                    } else {
                        this.searchDelay.playFromStart();
                    }
                });
        this.searchField = filterField;
        this.crawlsTotalLabel.setId("crawls_total_label_id");
        this.projectsTotalLabel.setId("projects_total_label_id");
        // The initial labels use the EMPTY counts and the tree as it stands before any load.
        this.updateCrawlsLabel();
        this.updateUsedLabel();
        // Free space is measured once, here, on the project data path derived from the database
        // path; refresh does not update it.
        long availableBytes = (new File(ProjectDataLocator.getProjectDataPath(crawlDirectory))).getUsableSpace();
        freeSpaceLabel.setText(Messages.translate("dialog.crawls.labels.free", ByteSizeFormatter.format(availableBytes)));
        this.updateProjectsLabel();
        // The projects label follows every change to the controller's list of project paths.
        this.controller.getCrawl().getProjectPaths().addListener((ListChangeListener<Object>) change -> this.updateProjectsLabel());
    }

    final void buildContent(CrawlAction crawlSelection) {
        this.crawlSelection = crawlSelection;
        this.crawlTree.bind(crawlSelection);
        // The mode dropdown appears only when the action offers no context menu items. Otherwise
        // it stays hidden, but reloads still read its selected item.
        boolean useDropdownFilter = crawlSelection.contextMenuItems().isEmpty();
        Button collapseAllButton = ControlFactory.iconButton(
                FontAwesome.Glyph.MINUS_SQUARE_ALT,
                UiStrings.translate("contextmenu.treeview.collapseall"),
                e -> {
                    tracker.track("Collapse all");
                    // Collapsing starts at the root and is applied recursively by the tree.
                    this.setExpanded(this.crawlTree.getTreeTable().getRoot(), ExpandNodesOption.EXPAND_NODES_FALSE);
                }
        );
        collapseAllButton.getStyleClass().add("left-pill");
        collapseAllButton.setPrefHeight(26.0);
        Button expandAllButton = ControlFactory.iconButton(
                FontAwesome.Glyph.PLUS_SQUARE_ALT,
                UiStrings.translate("contextmenu.treeview.expandall"),
                e -> {
                    tracker.track("Expand all");
                    this.setExpanded(this.crawlTree.getTreeTable().getRoot(), ExpandNodesOption.EXPAND_NODES_TRUE);
                }
        );
        expandAllButton.getStyleClass().add("right-pill");
        expandAllButton.setPrefHeight(26.0);
        expandAllButton.setId("expand_all_button_id");
        HBox expandCollapseButtonPill = new HBox(collapseAllButton, expandAllButton);
        expandCollapseButtonPill.setAlignment(Pos.CENTER);
        Button refreshButton = ControlFactory.iconButton(
                FontAwesome.Glyph.REFRESH,
                Messages.translate("dialog.crawls.refresh"),
                evt -> {
                    tracker.track("Refresh");
                    // Reloads with the current search text, mode and filter, so a refresh keeps
                    // everything the user has chosen.
                    this.crawlTree.loadCrawls(
                            this.searchField.getText(),
                            Set.of(this.modeFilter.getSelectedItem()),
                            this.filter,
                            this::refresh
                    );
                }
        );
        refreshButton.setPrefHeight(26.0);
        refreshButton.setId("crawls_dialog_refresh_button");
        HBox topBar = new HBox(5, expandCollapseButtonPill, refreshButton, this.searchField);
        topBar.setAlignment(Pos.CENTER_LEFT);
        HBox filterBar = new HBox(5);
        filterBar.setAlignment(Pos.CENTER_LEFT);
        // The mode filter, if shown, goes first, followed by status, run as and trigger, with
        // separators between them.
        if (useDropdownFilter) {
            filterBar.getChildren().addAll(
                    labelledFilter("dialog.crawls.modefilter.label", this.modeFilter),
                    Spacers.verticalSeparator()
            );
        }
        filterBar.getChildren().addAll(
                labelledFilter("dialog.crawls.statusfilter.label", this.statusFilter),
                Spacers.verticalSeparator(),
                labelledFilter("dialog.crawls.runasfilter.label", this.runAsFilter),
                Spacers.verticalSeparator(),
                labelledFilter("dialog.crawls.triggerfilter.label", this.triggerFilter)
        );
        VBox toolbar = new VBox(5, topBar, filterBar);
        toolbar.setId("crawl_table_toolbar");
        toolbar.setPadding(new Insets(0.0, 0.0, 7.0, 0.0));
        VBox pane = new VBox();
        pane.getStylesheets().add(CrawlOpenDialog2.class.getResource("/css/open_project.css").toExternalForm());
        pane.setPrefSize(976.0, 500.0);
        BorderPane border = new BorderPane();
        border.setCenter(this.crawlTree.getTreeTable());
        // The growing spacer pushes the totals labels to the right edge of the footer row.
        HBox labels = new ButtonRowBuilder().setPadding(new Insets(5.0)).setEmbedded().build();
        labels.getChildren().addAll(
                Spacers.hgrowSpacer(Priority.ALWAYS),
                this.crawlsTotalLabel,
                Spacers.verticalSeparator(),
                this.projectsTotalLabel,
                Spacers.verticalSeparator(),
                this.usedLabel,
                Spacers.verticalSeparator(),
                this.freeSpaceLabel
        );
        Button openButton = crawlSelection.toolbarButton();
        openButton.setId("crawl_open_dialog_open_button_id");
        TreeTableView.TreeTableViewSelectionModel<CrawlTableNodeData> selectionModel = this.crawlTree.getTreeTable().getSelectionModel();

        Button renameButton = new ButtonBuilder().text(
                Messages.translate("dialog.crawls.rename")).graphic(FontAwesome.Glyph.PENCIL)
                .eventHandler(() -> this.onRename())
                .build();
        // Rename is enabled only when exactly one row is selected, and it is re-checked whenever
        // the selected index changes.
        renameButton.setDisable(!CrawlSelections.isSingleSelected(this.crawlTree));
        selectionModel
                .selectedIndexProperty()
                .addListener(e -> renameButton.setDisable(!CrawlSelections.isSingleSelected(this.crawlTree)));

        // Kept in a field so the controller's updateDeleteButton callback can re-evaluate it after
        // deletions.
        this.deleteButton = ButtonBuilder.createDeleteButton(() -> this.onDelete());
        this.deleteButton.setId("crawls_dialog_delete_button");
        this.deleteButton.setDisable(this.shouldDisableDelete());
        // Delete listens to the selected item rather than the index, so replacing the item in
        // place also re-evaluates the lock state.
        this.crawlTree.getTreeTable()
                .getSelectionModel()
                .selectedItemProperty()
                .addListener(e -> this.deleteButton.setDisable(this.shouldDisableDelete()));

        ButtonRowBuilder buttonBox = new ButtonRowBuilder()
                .addLeft(this.deleteButton, renameButton, openButton)
                .setPadding(new Insets(5.0))
                .setEmbedded();
        // The primary and secondary buttons are optional. Only the ones present are added, primary
        // before secondary.
        List<Button> rightButtons = new ArrayList<>();
        crawlSelection.primaryButton().ifPresent(rightButtons::add);
        crawlSelection.secondaryButton().ifPresent(rightButtons::add);
        buttonBox.addRight(rightButtons.toArray(new Button[0]));
        border.setBottom(new VBox(0, labels, buttonBox.build()));
        pane.getChildren().addAll(toolbar, border);
        VBox.setVgrow(border, Priority.ALWAYS);
        // The search accelerator moves focus to the search box. runLater defers the focus request
        // until the key event has finished, and consume keeps the key from being handled further.
        pane.addEventHandler(KeyEvent.KEY_PRESSED, e -> {
            if (AcceleratorKeys.focusSearch().match(e)) {
                Platform.runLater(() -> this.searchField.requestFocus());
                e.consume();
            }
        });
        this.content = pane;
    }

    protected final void open() {
        // If another dialog holds the lock file, the dialog shows a message and returns without
        // building or showing anything.
        if (InstanceLock.isLocked(this.lockFile)) {
            AlertDialogs2.showAndWait(
                    this.owner,
                    Messages.translate("dialog.crawls.unabletoopen.title"),
                    Messages.translate("dialog.crawls.unabletoopen.message")
            );
            return;
        }

        try {
            // The file is created before it is locked. The dialog's close handler releases the
            // lock, so the lock lasts exactly as long as the dialog is open.
            FileUtils2.createNewFile(this.lockFile);
            lockManager.tryLock(this.lockFile);
            this.dialog = new ButtonDialog(
                    this.owner,
                    Messages.translate("menu.file.crawls"),
                    this.content
            ).minimumSize(1000, 240)
             .buttonTypes(ButtonType.CLOSE)
             .onClose(t -> lockManager.unlock(this.lockFile))
             .build();
            this.dialog.show();
            // The first load uses an empty search and takes the action's context menu items as the
            // mode set, instead of the mode dropdown's selection. After the load, focus goes to
            // the tree.
            this.crawlTree.loadCrawls("", this.crawlSelection.contextMenuItems(), this.filter, () -> {
                this.refresh();
                this.crawlTree.getTreeTable().requestFocus();
            });
        } catch (IOException err) {
            // An IOException skips the rest of the try block, so no dialog is shown and the
            // failure is only logged.
            logger.warn("Failed to create lock file at {}: {}", this.lockFile, err, err);
        }
    }

    private static HBox labelledFilter(String labelKey, DropDown<?> filter) {
        HBox hBox = new HBox(5, new Label(Messages.translate(labelKey)), filter.getNode());
        hBox.setAlignment(Pos.BASELINE_CENTER);
        return hBox;
    }

    /**
     * Relabelling each dropdown, keeping its selection, makes the per-option counts use the new
     * crawl counts.
     */
    private void refresh() {
        // The snapshot must be taken before the dropdowns are relabelled, because each label calls
        // describeFilterOption, which reads crawlCounts; in the other order the labels would show
        // the previous counts.
        this.crawlCounts = this.crawlTree.getSelectedCrawls();
        this.statusFilter.refresh();
        this.runAsFilter.refresh();
        this.triggerFilter.refresh();
        this.updateCrawlsLabel();
        this.updateProjectsLabel();
        this.updateUsedLabel();
        // Re-sorts the reloaded rows by the table's current sort order.
        this.crawlTree.getTreeTable().sort();
    }

    private void updateCrawlsLabel() {
        // The label pairs the crawls visible in the tree with the snapshot's total. For example,
        // with 40 crawls overall and 12 matching the search, it shows 12 and 40.
        this.crawlsTotalLabel.setText(
                Messages.translate(
                        "dialog.crawls.labels.crawls",
                        countCrawls(this.crawlTree.getTreeTable().getRoot()),
                        this.crawlCounts.totalCount()
                )
        );
    }

    private void updateProjectsLabel() {
        // The size is read now, on the calling thread; only the text update is deferred to the FX
        // thread through runLater.
        int projects = this.controller.getCrawl().getProjectPaths().size();
        Platform.runLater(() -> this.projectsTotalLabel.setText(Messages.translate("dialog.crawls.labels.projects", projects)));
    }

    private void updateUsedLabel() {
        this.usedLabel.setText(Messages.translate("dialog.crawls.labels.used", ByteSizeFormatter.format(this.controller.getTotalSize())));
    }

    /**
     * Counts every node whose value has a key, descending recursively through all levels, and
     * includes the root itself. Example: a root without a key whose two project nodes, also
     * without keys, hold 3 and 2 keyed crawls gives 5. Every node, the root included, must have a
     * non-null value.
     */
    private static int countCrawls(TreeItem<CrawlTableNodeData> treeItem) {
        int total = 0;
        for (TreeItem<CrawlTableNodeData> tableNodeDataTreeItem : treeItem.getChildren()) {
            total += countCrawls(tableNodeDataTreeItem);
        }
        if (treeItem.getValue().hasKey()) {
            total += 1;
        }
        return total;
    }

    /**
     * The first item is selected and the labels computed before the action handler is attached, so
     * the initial selection happens with no handler registered.
     */
    private static <T> DropDown<T> createFilter(List<T> items, Function<T, String> textMapper, Consumer<T> filterAction) {
        DropDown<T> filter = new DropDown<>(items, textMapper);
        filter.selectFirst();
        filter.refresh();
        filter.setOnAction(filterAction);
        return filter;
    }

    /**
     * The count comes from the last refresh snapshot, evaluated against the hypothetical filter
     * built for this option.
     */
    private String describeFilterOption(String label, CrawlFilter crawlFilter) {
        return Messages.translate("dialog.crawls.filter.option", label, this.crawlCounts.countMatching(crawlFilter));
    }

    private void updateDeleteButton() {
        this.deleteButton.setDisable(this.shouldDisableDelete());
    }

    private void setExpanded(TreeItem<CrawlTableNodeData> item, ExpandNodesOption expanded) {
        this.crawlTree.setExpandedRecursive(item, expanded);
    }

    // Nothing selected, or a selected item (or one of its children) is locked.
    private boolean shouldDisableDelete() {
        List<TreeItem<CrawlTableNodeData>> selected = CrawlSelections.selectedItems(this.crawlTree);
        // Delete is disabled if any selected row fails hasCrawl. hasCrawl looks only at direct
        // children, not at deeper descendants.
        return selected.isEmpty() || selected.stream().anyMatch(CrawlOpenDialog2::hasCrawl);
    }

    private static boolean hasCrawl(TreeItem<CrawlTableNodeData> item) {
        // Example: selecting a project node whose only locked crawl is a direct child disables
        // delete, even though the project itself is not locked.
        return item.getValue().isLocked() || item.getChildren().stream().anyMatch(child -> child.getValue().isLocked());
    }

    /**
     * The parameter is the search text field; its current text becomes the search string.
     */
    private void onSearch(TextField crawlFilter) {
        // The supplier formats the tracking message lazily, using the text at the time of
        // tracking.
        tracker.track(() -> "Change search to %s".formatted(crawlFilter.getText()));
        this.crawlTree.loadCrawls(
                crawlFilter.getText(),
                Set.of(this.modeFilter.getSelectedItem()),
                this.filter,
                () -> {
                    this.refresh();
                    // Returns focus to the search box after the reload, so typing can continue.
                    this.focusSearch();
                }
        );
    }

    /**
     * The new mode is passed directly rather than read back from the dropdown. The CrawlFilter is
     * left unchanged.
     */
    private void onModeChanged(CrawlModeFilter2 crawlMode) {
        tracker.track(() -> "Change Mode view to %s".formatted(crawlMode));
        this.crawlTree.loadCrawls(this.searchField.getText(), Set.of(crawlMode), this.filter, this::refresh);
    }

    /**
     * Each of these three handlers replaces one dimension of the filter and keeps the other two,
     * through the matching with method.
     */
    private void onStatusChanged(CrawlModeFilter status) {
        tracker.track(() -> "Change Status view to %s".formatted(status));
        this.onFilterChanged(this.filter.withStatus(status));
    }

    private void onRunAsChanged(CrawlRunModeFilter runAs) {
        tracker.track(() -> "Change Run as view to %s".formatted(runAs));
        this.onFilterChanged(this.filter.withRunAs(runAs));
    }

    private void onTriggerChanged(TriggerFilter trigger) {
        tracker.track(() -> "Change Trigger view to %s".formatted(trigger));
        this.onFilterChanged(this.filter.withTrigger(trigger));
    }

    private void onFilterChanged(CrawlFilter crawlFilter) {
        // The field is stored before the reload, so refresh relabels the dropdowns against the new
        // filter and later reloads reuse it.
        this.filter = crawlFilter;
        this.crawlTree.loadCrawls(
                this.searchField.getText(),
                Set.of(this.modeFilter.getSelectedItem()),
                this.filter,
                this::refresh
        );
    }

    private void onDelete() {
        tracker.track("Delete button");
        this.controller.deleteSelected();
    }

    private void onRename() {
        // A node whose value has a key takes the closeCrawl branch; any other node takes
        // renameCrawl. The button is enabled only for a single selection, so a selected item is
        // expected here.
        if (CrawlSelections.selectedItem(this.crawlTree).getValue().hasKey()) {
            tracker.track("Rename (Crawl) button");
            this.controller.closeCrawl();
        } else {
            tracker.track("Rename (Project) button");
            this.controller.renameCrawl();
        }
    }

    private void focusSearch() {
        // Deferred so it runs after the reload's UI updates. Moving the caret to the end lets new
        // typing append to the existing text.
        Platform.runLater(() -> {
            this.searchField.requestFocus();
            this.searchField.end();
        });
    }
}
