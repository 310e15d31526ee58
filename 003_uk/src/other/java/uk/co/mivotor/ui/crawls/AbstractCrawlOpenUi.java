/*
 * Builds and runs the crawl browser dialog. The constructor wires up three things: a
 * CrawlListController with its CrawlTable, a mode drop-down and search field that both re-filter
 * that table, and footer labels for crawl, project, used-space and free-space totals. setAction
 * must run before open, because it binds the table to a CrawlAction and assembles the content pane
 * that open hands to the AlertDialog. open allows only one such dialog at a time through a lock
 * file in the project directory, and it releases that lock when the dialog returns a result.
 * Filtering, table refreshes and controller changes all call back into refreshAll, which
 * recomputes the counters and re-sorts the tree.
 */
package uk.co.mivotor.ui.crawls;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import javafx.application.Platform;
import javafx.collections.ListChangeListener;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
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

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.results.CrawlSessionResults;
import seo.spider.ui.MainWindowController;
import seo.spider.util.ProjectDataLocator;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.ui.Shortcuts;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ButtonRowBuilder;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.ui.components.SearchTableField;
import uk.co.mivotor.utils.ui.dialogs.alerts.AlertBuilder;
import uk.co.mivotor.utils.ui.dialogs.alerts.AlertDialog;
import uk.co.mivotor.utils.ui.dialogs.alerts.ConfirmDialog;
import uk.co.mivotor.utils.ui.layout.spacing.Spacers;
import uk.co.mivotor.utils.utils.ByteSizeFormatter;
import uk.co.mivotor.utils.utils.InstanceLock;

/** Base UI class for a crawl selection dialog */
@SuppressWarnings("SameParameterValue")
abstract class AbstractCrawlOpenUi {
    private static final Logger LOGGER = LogManager.getLogger(AbstractCrawlOpenUi.class);

    /** Used across all instances to ensure that only one instance at a time is in use across the app. */
    private static final InstanceLock instanceLock = new InstanceLock("AbstractCrawlOpenUi");

    /**
     * Owner window for the dialog built in open and for the message shown when the lock is already
     * held.
     */
    private final Window window;
    private final MainWindowController mainController;

    /**
     * Owns the crawl and project lists; it receives callbacks into this class so its changes can
     * refresh the counters and the delete button state.
     */
    final CrawlListController crawlsManager;
    /**
     * The table model taken from crawlsManager; every filter, refresh, expand and selection query
     * in this class goes through it.
     */
    final CrawlTable crawlTable;

    /**
     * Kept as a field so applyModeFilter can reapply the current search text whenever the mode
     * changes.
     */
    private TextField searchField;
    private DropDown<CrawlModeFilter2> modeSelector;

    /**
     * These labels are created empty, placed in the footer row by setAction and rewritten by
     * refreshAll and the update methods.
     */
    private final Label crawlsTotalLabel = new Label();
    private final Label projectsTotalLabel = new Label();
    private final Label usedSpaceLabel = new Label();
    /**
     * Set once in the constructor from the usable space of the project data path and never
     * refreshed afterwards.
     */
    private final Label freeSpaceLabel = new Label();

    /**
     * Lock file named crawl_open_ui_lock in the project directory; open checks it so a second
     * dialog cannot open while one is showing.
     */
    private final File lockFile;
    /**
     * Used only to locate the project data path for the free-space figure.
     */
    private final Path instancePath;

    /** The delete button must be updated whenever a selection event happens. */
    private Button deleteButton;

    /** The current action, if set */
    private CrawlAction currentAction;

    /**
     * Null until open runs; the content supplier given to crawlsManager reads this field, so that
     * supplier only works after open.
     */
    private AlertDialog alertDialog;
    /**
     * Null until setAction builds the layout; open passes it to the AlertBuilder.
     */
    private Pane content;

    protected AbstractCrawlOpenUi(Window window, MainWindowController mainController, CrawlSessionResults results) {
        super();

        this.window = window;
        this.mainController = mainController;
        this.instancePath = results.getSettings().getInstancePath();
        this.lockFile = new File(FileUtils2.buildPath(
                results.getSettings().getProjectDir().toString(),
                "crawl_open_ui_lock"
        ));

        // The lambda reads alertDialog lazily because the dialog is not built yet; refreshAll and
        // updateDeleteButton are passed as change callbacks.
        this.crawlsManager = new CrawlListController(mainController, results, () -> alertDialog.getContent(), this::refreshAll, this::updateDeleteButton);
        this.crawlTable = crawlsManager.getTreeModel();

        // A local copy that the search lambdas below capture, so they always read the current
        // drop-down selection.
        final DropDown<CrawlModeFilter2> modeSelector;
        (modeSelector = new DropDown<>(Arrays.asList(CrawlModeFilter2.values()),
                CrawlModeFilter2::getDisplayName)
        ).setSeparatorIndexes(Set.of(0));
        // Selecting the first entry ensures getSelectedItem is non-null before any search runs,
        // since Set.of throws NullPointerException on a null element.
        modeSelector.selectFirst();
        modeSelector.setOnAction(this::applyModeFilter);

        this.modeSelector = modeSelector;

        final TextField field;
        (field = new SearchTableField().createTextField()).setId("crawl_table_search");
        field.setPrefWidth(250);
        field.setPromptText(UiStrings.translate("search.placeholder"));
        field.setTooltip(ControlFactory.tooltip(
                Messages.translate("dialog.crawls.search.tooltip"),
                400d
        ));
        // Pressing Enter filters by the typed text and the selected mode, then refreshes the
        // counters and returns focus to the search field.
        field.setOnAction(event -> {
            UserEventLogger.logUserAction("search for " + field.getText());
            crawlTable.applyFilter(
                    field.getText(),
                    Set.of(modeSelector.getSelectedItem()),
                    () -> { refreshAll(); focusSearch(); }
            );
        });
        // Only an empty value triggers filtering here: typing text does nothing until Enter, while
        // clearing the field restores the full list for the current mode.
        field.textProperty().addListener((value, oldText, newText) -> {
            if (newText.isEmpty()) {
                UserEventLogger.logUserAction("search cleared");
                crawlTable.applyFilter(
                        "",
                        Set.of(modeSelector.getSelectedItem()),
                        () -> { refreshAll(); focusSearch(); }
                );
            }
        });

        this.searchField = field;

        crawlsTotalLabel.setId("crawls_total_label_id");
        projectsTotalLabel.setId("projects_total_label_id");
        // Initial label values, computed from the tree as it stands when the dialog is
        // constructed.
        updateCrawlCount();
        updateUsedSpace();
        // Reads the usable bytes of the project data directory, for example showing the free label
        // followed by the formatted byte size.
        freeSpaceLabel.setText(String.format(
                "%s %s",
                Messages.translate("dialog.crawls.labels.free"),
                ByteSizeFormatter.format(new File(ProjectDataLocator.getProjectDataPath(instancePath)).getUsableSpace())
        ));

        updateProjectCount();
        // Keeps the project count in step with the project list; each change posts a fresh label
        // update through updateProjectCount.
        crawlsManager.getProjects().getItems().addListener(
                (ListChangeListener<Object>) change -> updateProjectCount()
        );
    }

    /**
     * Binds the table to the action and builds the full content pane into content. It also records
     * currentAction, which open later reads for context-menu items. Each call adds new selection
     * listeners and a new pane.
     */
    final void setAction(CrawlAction action) {
        currentAction = action;

        final CrawlTable crawlTree = crawlTable;
        crawlTree.bind(action);
        // The mode drop-down is shown only when the action supplies no context-menu items; an
        // action with two menu items therefore hides it.
        final boolean canSelectModes = action.contextMenuItems().isEmpty();

        final HBox bar;
        (bar = new HBox(5.0)).setPadding(new Insets(0, 0, 7, 0));
        bar.setAlignment(Pos.CENTER_LEFT);

        final Button collapseButton;
        (collapseButton = ControlFactory.iconButton(
                FontAwesome.Glyph.MINUS_SQUARE_ALT,
                UiStrings.translate("contextmenu.treeview.collapseall"),
                (EventHandler<ActionEvent>) event -> {
                    UserEventLogger.logUserAction("collapse all");
                    // Collapses the whole tree by recursing from the root through the crawl table.
                    setExpanded(crawlTree.getTreeTable().getRoot(), ExpandMode.EXPAND_NODES_FALSE);
                }
        )).getStyleClass().add("left-pill");
        collapseButton.setPrefHeight(26);

        final Button expandButton;
        (expandButton = ControlFactory.iconButton(
                FontAwesome.Glyph.PLUS_SQUARE_ALT,
                UiStrings.translate("contextmenu.treeview.expandall"),
                (EventHandler<ActionEvent>) event -> {
                    UserEventLogger.logUserAction("expand all");
                    // Expands every node from the root down through the crawl table.
                    setExpanded(crawlTree.getTreeTable().getRoot(), ExpandMode.EXPAND_NODES_TRUE);
                }
        )).getStyleClass().add("right-pill");
        expandButton.setPrefHeight(26);
        expandButton.setId("expand_all_button_id");

        final HBox centered;
        (centered = new HBox(collapseButton, expandButton)).setAlignment(Pos.CENTER);

        bar.getChildren()
                .addAll(

                        centered, searchField,

                        // Spacer
                        Spacers.createSpacer()
                );

        // Appended after the spacer, so the mode controls sit at the right end of the search bar.
        if (canSelectModes) {
            final HBox modeWrap;
            (modeWrap = new HBox(5.0, new Label(Messages.translate("dialog.crawls.modefilter.label")), modeSelector.getNode())
            ).setAlignment(Pos.BASELINE_CENTER);
            bar.getChildren().add(modeWrap);
        }

        final VBox box;
        (box = new VBox()).getStylesheets().add(AbstractCrawlOpenUi.class.getResource("/css/open_project.css").toExternalForm());
        // Preferred size of the content; open sizes the surrounding dialog separately.
        box.setPrefSize(976, 500);

        final Button button;
        final Button folderButton;

        (folderButton = currentAction.toolbarButton()).setId("crawl_open_dialog_open_button_id");
        final TreeTableView.TreeTableViewSelectionModel<CrawlTableNodeData> selectionModel = crawlTable
                .getTreeTable()
                .getSelectionModel();
        final Button rename;
        (rename = new ButtonBuilder()
                .text(Messages.translate("dialog.crawls.rename"))
                .graphic(FontAwesome.Glyph.PENCIL)
                .eventHandler((VoidCallback) this::renameSelection)
                .build()
        ).setDisable(!CrawlSelections.isSingleSelected(crawlTree));
        // Rename is enabled only while exactly one item is selected; the state is rechecked each
        // time the selected index changes.
        selectionModel.selectedIndexProperty().addListener(observable -> rename.setDisable(!CrawlSelections.isSingleSelected(crawlTree)));

        button = ButtonBuilder.createDeleteButton(this::deleteSelection);
        button.setId("crawls_dialog_delete_button");
        button.setDisable(isDeleteDisabled());
        // The delete state is recomputed on every selected-item change, and also whenever
        // crawlsManager calls updateDeleteButton.
        crawlTable.getTreeTable().getSelectionModel().selectedItemProperty().addListener(
                observable -> button.setDisable(isDeleteDisabled())
        );
        // updateDeleteButton reads this field, so that callback depends on setAction having
        // already run.
        deleteButton = button;

        final ButtonRowBuilder builder = new ButtonRowBuilder()
                .addLeft(deleteButton, rename, folderButton)
                .setPadding(new Insets(5))
                .setEmbedded();

        // Right-side buttons are the primary and then the secondary button, each only if the
        // action provides it; with neither, the right side stays empty.
        final List<Button> producedButtons = new ArrayList<>();
        currentAction.primaryButton().ifPresent(producedButtons::add);
        currentAction.secondaryButton().ifPresent(producedButtons::add);
        builder.addRight(producedButtons.toArray(new Button[0]));

        final HBox buttons;
        (buttons = builder.build()).getChildren().addAll(
                currentAction.createSpacer(),

                crawlsTotalLabel,

                // Spacer
                Spacers.createSpacer(),

                projectsTotalLabel,

                // Spacer
                Spacers.createSpacer(),

                usedSpaceLabel,

                // Spacer
                Spacers.createSpacer(),

                freeSpaceLabel
        );

        final BorderPane crawlSelectorPane;
        (crawlSelectorPane = new BorderPane()).getStyleClass().add("crawl-open-table-pane");

        crawlSelectorPane.setCenter(crawlTree.getTreeTable());
        crawlSelectorPane.setBottom(buttons);

        // Add to main layout
        box.getChildren().addAll(bar, crawlSelectorPane);
        // Lets the table pane take all extra vertical space, leaving the search bar at its
        // preferred height.
        VBox.setVgrow(crawlSelectorPane, Priority.ALWAYS);

        // Shortcut to focus the search field
        box.addEventHandler(KeyEvent.KEY_PRESSED, event -> {
            // The find shortcut anywhere in the content moves focus to the search field, and the
            // event is consumed so it goes no further.
            if (Shortcuts.find().match(event)) {
                focusSearch();
                event.consume();
            }
        });

        this.content = box;
    }

    /**
     * Shows the dialog if no other instance holds the lock; otherwise shows a message that the
     * dialog cannot be opened. It reads content and currentAction, so setAction must run first.
     */
    protected final void open() {
        if (!InstanceLock.isLocked(lockFile)) {
            try {
                // Create the lock file
                FileUtils2.ensureDirectory(lockFile);
                instanceLock.tryLock(lockFile);
            } catch (IOException e) {
                LOGGER.warn("Failed to create lock file at {}: {}", lockFile, e, e);
                return;
            }

            alertDialog = new AlertBuilder(window, Messages.translate("menu.file.crawls"), content)
                    .withSize(1000, 240)
                    .withButtons(ButtonType.CLOSE)
                    .onResult(type -> instanceLock.unlock(lockFile))
                    .build();
            alertDialog.show();
            // The table loads after the dialog is visible; once loaded, the counters and sort are
            // refreshed and focus goes to the tree.
            crawlTable.refresh(currentAction.contextMenuItems(), () -> {
                refreshAll();

                // Focus the crawl tree
                crawlTable.getTreeTable().requestFocus();
            });
        } else {
            ConfirmDialog.show(
                    window,
                    Messages.translate("dialog.crawls.unabletoopen.title"),
                    Messages.translate("dialog.crawls.unabletoopen.message")
            );
        }
    }

    /** Updates counters for crawls, projects and size on disk */
    private void refreshAll() {
        updateCrawlCount();
        updateProjectCount();
        updateUsedSpace();

        // Reapplies the table's current sort order to rows that were added or changed.
        crawlTable.getTreeTable().sort();
    }

    private void updateCrawlCount() {
        crawlsTotalLabel.setText(String.format(
                "%s %s",
                Messages.translate("dialog.crawls.labels.crawls"),
                countCrawls(crawlTable.getTreeTable().getRoot())
        ));
    }

    private void updateProjectCount() {
        // The count is read on the calling thread, and the label is then updated later on the
        // JavaFX thread.
        int projectCount = crawlsManager.getProjects().getItems().size();
        Platform.runLater(
                () -> {
                    projectsTotalLabel.setText(String.format(
                            "%s %s",
                            Messages.translate("dialog.crawls.labels.projects"),
                            projectCount
                    ));
                }
        );
    }

    private void updateUsedSpace() {
        usedSpaceLabel.setText(String.format(
                "%s %s",
                Messages.translate("dialog.crawls.labels.used"),
                ByteSizeFormatter.format(crawlsManager.getTotalSize())
        ));
    }

    /**
     * Returns the number of crawls in the given node and all of its descendants.
     * @param treeRoot the tree's root node
     */
    private static int countCrawls(TreeItem<CrawlTableNodeData> treeRoot) {
        // Counts nodes whose value reports hasKey; for example, a keyless root with two keyless
        // projects, each holding three keyed crawls, gives 0 + (0+3) + (0+3) = 6.
        int sum = 0;

        for (TreeItem<CrawlTableNodeData> child : treeRoot.getChildren()) {
            sum += countCrawls(child);
        }

        // Every node's getValue is dereferenced, so each tree item must carry a value.
        return sum + (treeRoot.getValue().hasKey() ? 1 : 0);
    }

    /** Updates the delete button's disable state */
    private void updateDeleteButton() {
        deleteButton.setDisable(isDeleteDisabled());
    }

    /**
     * Applies the given expand mode to the tree item through the crawl table.
     *
     * @param treeItem the node at which the expanded state changes
     * @param expandMode the expand mode to apply
     */
    private void setExpanded(TreeItem<CrawlTableNodeData> treeItem, ExpandMode expandMode) {
        crawlTable.setExpandedRecursive(treeItem, expandMode);
    }

    /**
     * Returns whether the delete button should be disabled: nothing is selected,
     * or a selected item is locked or has a locked child.
     *
     * @return whether delete is disabled
     */
    private boolean isDeleteDisabled() {
        List<TreeItem<CrawlTableNodeData>> selectedItems;

        // No selection disables delete.
        if ((selectedItems = CrawlSelections.getSelectedItems2(crawlTable)).isEmpty()) {
            return true;
        }

        // Don't enable delete for locked projects
        return selectedItems.stream().anyMatch(AbstractCrawlOpenUi::hasLockedNode);
    }

    /** @return whether the node item is locked or has a locked child*/
    private static boolean hasLockedNode(TreeItem<CrawlTableNodeData> treeItem) {
        // Checks only the node and its direct children, so a grandchild's lock is not examined; an
        // unlocked project with one locked crawl child returns true.
        return treeItem.getValue().isLocked() || treeItem.getChildren().stream().anyMatch(
                child -> child.getValue().isLocked()
        );
    }

    /**
     * Apply a mode filter together with the current search text
     * @param mode the mode to apply
     */
    private void applyModeFilter(CrawlModeFilter2 mode) {
        UserEventLogger.logUserAction("ModeFilter" + mode);
        // Keeps the current search text and replaces only the mode, so both filters apply
        // together.
        crawlTable.applyFilter(searchField.getText(), Set.of(mode), this::refreshAll);
    }

    private void deleteSelection() {
        UserEventLogger.logUserAction("Delete in Crawls dialog");
        crawlsManager.deleteSelected();
    }

    private void renameSelection() {
        // Branches on whether the selected node is a crawl; the rename button is enabled only when
        // exactly one item is selected.
        if (CrawlSelections.getSelectedItem2(crawlTable).getValue().isCrawl()) { //crawl
            UserEventLogger.logUserAction("Rename (Crawl) in Crawls dialog");
            crawlsManager.closeCrawl();
        } else {
            UserEventLogger.logUserAction("Rename (Project) in Crawls dialog");
            crawlsManager.renameCrawl();
        }
    }

    private void focusSearch() {
        // Defers the focus request until the current event and any pending layout work have been
        // processed.
        Platform.runLater(() -> searchField.requestFocus());
    }
}
