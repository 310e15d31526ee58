/*
 * Builds the window frame that visualisations share: a toolbar, a stack pane holding a placeholder
 * label and graph views, and a three-part status bar, laid out in a BorderPane. Which toolbar
 * buttons exist depends on the VisualisationOptions flags. Their actions go to the VisBridge
 * callback or to NodeHistory, and most are disabled through bindings while the history is empty.
 * Listeners on the history's current entry keep the seed text field and status bar in step, and a
 * CrawlRunningBinding switches the placeholder text. Static methods keep one open window per title
 * in a map, and the progress methods post their work to the FX thread with Platform.runLater.
 */
package uk.co.mivotor.ui.visualisations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javafx.application.Platform;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.MenuBar;
import javafx.scene.control.Separator;
import javafx.scene.control.TextField;
import javafx.scene.control.ToolBar;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.control.PopOver.ArrowLocation;
import org.controlsfx.glyphfont.FontAwesome.Glyph;

import seo.spider.results.CrawlSessionResults;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.bg.controls.ButtonRowBuilder;
import uk.co.mivotor.utils.ui.components.PopOver;
import uk.co.mivotor.utils.ui.menu.HelpMenu;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.dialog.progress.ProgressDialog;
import uk.co.mivotor.utils.dialog.progress.ProgressDialogOption;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFonts;
import uk.co.mivotor.utils.icons.ToolbarIconSize;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.bg.fx.controls.LabelledPane;
import uk.co.mivotor.utils.bg.fx.controls.Placeholders;
import uk.co.mivotor.utils.bg.fx.controls.Spacers;
import uk.co.mivotor.utils.ui.customisabletabs.StageShowingWaiter;
import uk.co.mivotor.utils.browser.HtmlView;
import uk.co.mivotor.utils.browser.HtmlViewFactory;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.utils.AppDirs;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.webview.PlaceholderView;
import uk.co.mivotor.utils.webview.ScriptableView;

/**
 * C is the type carried by the callback's legend rows; root is the BorderPane that the static open
 * method places below the menu bar.
 */
class VisualisationWindow<C> {

    private static final Logger log = LogManager.getLogger(VisualisationWindow.class);
    private static final AnalyticsTracker uiActionLog = new AnalyticsTracker("Vis Window");

    /**
     * Both strings are translated once, when the class loads, and are then reused as the
     * placeholder text.
     */
    private static final String performOrLoadCrawlText = Messages.translate("visualisations.perform_or_load_crawl");
    private static final String refreshText = Messages.translate("visualisations.refresh");

    final BorderPane root;
    final VisBridge<C> callback;
    final AppDirs context;
    final CrawlRunningBinding selectionBinder;
    private final StackPane graphPane = new StackPane();
    private final MenuBar menuBar = new MenuBar();
    final ToolBar toolBar = new ToolBar();
    private Button findButton;
    /**
     * The info, settings and find buttons share one popover, so clicking any of them while it
     * shows only hides it rather than swapping in that button's content.
     */
    final PopOver popOver = new PopOver();
    final NodeHistory history = new NodeHistory();

    /**
     * Null when no dialog is showing: showProgress creates one only while this is null and
     * hideProgress resets it, so at most one dialog exists at a time.
     */
    private ProgressDialog progressDialog;
    private final TextField jsonSeedTextField = new TextField();
    private final StatusBar infoPane = new StatusBar();
    /**
     * Placeholder shown in the graph pane; its text switches between the two class-level strings.
     */
    private final LabelledPane loadingLabel = Placeholders.createGlyphBox(Glyph.EYE_SLASH, performOrLoadCrawlText);
    /**
     * Buttons added through addExtraButton are placed to the left of the restore button the next
     * time the settings popover opens.
     */
    private final List<Button> extraButtons = new ArrayList<>();

    /**
     * Open visualisations by window title: one window per title, removed when its window closes.
     */
    private static final Map<String, BaseVisualisation<?>> openWindows = new HashMap<>();

    /**
     * Finds the visualisation open under this title and brings its window to the front.
     *
     * @return the open visualisation, or null when no window has this title
     */
    static BaseVisualisation<?> find(final String title) {
        final BaseVisualisation<?> visualisation = openWindows.get(title);
        if (visualisation != null) {
            ((Stage) visualisation.root.getWindow()).toFront();
        }
        return visualisation;
    }

    /**
     * Shows the visualisation in a new window owned by the given window, with the help menu, and
     * keeps it under the title until the window closes.
     *
     * @return the visualisation shown
     */
    static <V extends BaseVisualisation<?>> V open(final V visualisation, final Window owner, final String title,
                                                   final Function<Window, HelpMenu> helpMenuFactory) {
        // visualisation.root is this window object; its own root BorderPane goes below the menu
        // bar in a VBox that gives it all spare height.
        final VisualisationWindow<?> window = visualisation.root;
        final Stage stage = new Stage();
        stage.initOwner(owner);
        stage.setTitle(title);
        window.menuBar.getMenus().add(helpMenuFactory.apply(stage).getMenu());
        final VBox content = new VBox(window.menuBar, window.root);
        VBox.setVgrow(window.root, Priority.ALWAYS);
        stage.setScene(new Scene(content, 1024, 768));
        // Removing on hide keeps the map to open windows. A second open with the same title
        // replaces the earlier map entry, and closing either window then removes the title.
        stage.setOnHidden(event -> openWindows.remove(title));
        openWindows.put(title, visualisation);
        stage.show();
        return visualisation;
    }

    /**
     * Closes every open visualisation window, so that no view of the previous crawl stays open.
     */
    static void closeAll() {
        // Iterates over a copy because each window's hidden handler removes its entry.
        new ArrayList<>(openWindows.values()).forEach(visualisation -> ((Stage) visualisation.root.getWindow()).close());
        // Drops any entry whose close fired no hidden event, for example a stage that was not
        // showing.
        openWindows.clear();
    }

    /**
     * Each toolbar item is added only when its option flag is set, in a fixed order: back,
     * forward, refresh, seed field, find, info, save, settings, then the globe button.
     */
    VisualisationWindow(final VisualisationOptions options, final CrawlSessionResults results, final VisBridge<C> callback) {
        // The crawl's settings supply the AppDirs later used to build the info popup's HTML view.
        this.context = results.getSettings();
        this.callback = callback;
        // The binding follows whether the crawl's URL list holds URLs, and calls callback::refresh
        // when the list is invalidated.
        this.selectionBinder = new CrawlRunningBinding(results, this.callback::refresh);

        // The placeholder is the graph pane's first child, and resetView keeps it while removing
        // every other child.
        this.graphPane.getChildren().add(loadingLabel.getPane());

        final VBox topPane;
        topPane = new VBox();
        topPane.getChildren().add(this.toolBar);

        final BorderPane content;
        content = new BorderPane();
        content.setCenter(this.graphPane);
        content.setBottom(this.infoPane.getNode());
        content.setTop(topPane);

        this.jsonSeedTextField.setId("json_seed_text_field");
        this.jsonSeedTextField.disableProperty().bind(this.history.emptyProperty());
        this.jsonSeedTextField.setAlignment(Pos.CENTER_LEFT);
        HBox.setHgrow(this.jsonSeedTextField, Priority.ALWAYS);
        // Pressing Enter asks the callback for a new data type only when the text differs from the
        // current entry's name. The field is disabled while the history is empty, so a current
        // entry exists here.
        this.jsonSeedTextField.setOnAction(ae -> {
            if (!this.history.currentProperty().get().getName().equals(this.jsonSeedTextField.getText())) {
                this.callback.setDataType(this.jsonSeedTextField.getText());
            }
        });

        // Shows the current entry's name, or clears the text when the history is emptied.
        this.history.currentProperty().addListener((observable, oldValue, newValue) ->
                this.jsonSeedTextField.setText(newValue != null ? newValue.getName() : ""));

        if (options.getNodeLabels()) {
            final Button back = ControlFactory.iconButton(Glyph.CHEVRON_LEFT, Messages.translate("visualisations.back.tooltip"), ae -> {
                uiActionLog.track("Go back through node select history");
                // The current view sits on top of the stack; removing it reveals the previous one
                final ScriptableView currentView;
                if (!this.history.isEmpty()) {
                    currentView = this.history.getCurrent().getSettings();
                } else {
                    currentView = new PlaceholderView("");
                }
                this.graphPane.getChildren().remove(currentView.getNode());

                // back returns null at the first entry, but the button is bound to backDisabled,
                // so it fires only when an earlier entry exists.
                VisualisationSearchState entry = this.history.back();
                log.info("goBack to {}", entry.getName());
            });
            back.disableProperty().bind(this.history.backDisabledProperty());
            this.toolBar.getItems().add(back);
        }

        if (options.getEdges()) {
            final Button forward = ControlFactory.iconButton(Glyph.CHEVRON_RIGHT, Messages.translate("visualisations.forward.tooltip"), ae -> {
                uiActionLog.track("Go forward through node select history");
                VisualisationSearchState entry = this.history.forward();
                // Adds the next entry's view back on top of the stack, reversing the node removal
                // done by the back button.
                this.graphPane.getChildren().add(entry.getSettings().getNode());
                log.info("goForward to {}", entry.getName());
            });
            forward.disableProperty().bind(this.history.forwardDisabledProperty());
            this.toolBar.getItems().add(forward);
        }

        if (options.getArrows()) {
            final Button refresh = ControlFactory.iconButton(Glyph.REFRESH, Messages.translate("visualisations.refresh.tooltip"), ae -> {
                uiActionLog.track("Refresh");
                this.callback.resetView();
            });
            refresh.setId("vis_refresh_button_id");
            // Refresh is enabled only while the crawl list holds URLs.
            refresh.disableProperty().bind(this.selectionBinder.getRunning().not());
            this.toolBar.getItems().add(refresh);
        }

        if (options.getNodeLabels() || options.getEdges() || options.getArrows()) {
            Spacers.horizontalSpacer(2);
        }

        if (options.getLegend()) {
            // The seed field and a spacer are added together, under the legend flag.
            this.toolBar.getItems().addAll(this.jsonSeedTextField, Spacers.horizontalSpacer(2));
        }

        if (options.getTooltips()) {
            this.findButton = ControlFactory.iconButton(Glyph.SEARCH, Messages.translate("visualisations.find_a_node.tooltip"), ae -> {
                uiActionLog.track("Find a node");
                toggleFindPopup();
            });
            // The button is kept in a field because removeEditMenu and toggleFindPopup refer to it
            // after construction.
            this.findButton.setId("vis_find_button");
            this.findButton.disableProperty().bind(this.history.emptyProperty());
            this.toolBar.getItems().add(findButton);
        }

        if (options.getZoom()) {
            final Button info = ControlFactory.iconButton(Glyph.INFO_CIRCLE, Messages.translate("visualisations.graph_information.tooltip"), null);
            info.setOnAction(ae -> {
                uiActionLog.track("Graph Information");
                if (this.popOver.isShowing()) {
                    log.info("Hiding info popup");
                    this.popOver.hide();
                } else {
                    log.info("Showing info popup");
                    this.popOver.setArrowLocation(ArrowLocation.TOP_RIGHT);
                    // A new HTML view is built on each opening and filled from
                    // callback.getSource(), so the popup reflects the source at that moment.
                    final HtmlView graphInfo = HtmlViewFactory.create(this.context, "vis-info-popup");
                    graphInfo.setPrefSize(400, 630);
                    graphInfo.loadContent2(this.callback.getSource());
                    this.popOver.setContentNode(graphInfo.getNode());
                    this.popOver.show(info);
                }
            });
            info.disableProperty().bind(this.history.emptyProperty());
            this.toolBar.getItems().add(info);
        }

        if (options.getPan()) {
            final Button save = ControlFactory.iconButton(Glyph.SAVE, Messages.translate("visualisations.save_graph.tooltip"), ae -> this.callback.stop());
            save.setId("vis_window_save_button_id");
            save.disableProperty().bind(this.history.emptyProperty());
            this.toolBar.getItems().add(save);
        }

        if (options.getAnimation()) {
            final Button settings = ControlFactory.iconButton(Glyph.COG, Messages.translate("visualisations.adjust_graph_settings.tooltip"), null);
            settings.setId("vis_settings_button_id");
            settings.setOnAction(ae -> {
                uiActionLog.track("Adjust settings for the graph");
                if (this.popOver.isShowing()) {
                    log.info("Hiding settings popup");
                    this.popOver.hide();
                } else {
                    log.info("Showing settings popup");
                    this.popOver.setArrowLocation(ArrowLocation.TOP_RIGHT);

                    // Builds a two-column grid from the callback's legend rows. A row whose first
                    // node is a Separator becomes one separator spanning both columns, and any
                    // other row's nodes fill one grid row in order. Example: slider, separator and
                    // checkbox rows use grid rows 0, 1 and 2, and the restore button goes into row
                    // 3.
                    final GridPane grid = ControlFactory.spacedGridPane(10.);
                    grid.setPadding(new Insets(10, 10, 10, 10));
                    grid.getColumnConstraints().add(ControlFactory.rightAlignedColumn());
                    int rowIndex = 0;
                    final List<ControlRow<C>> controls = this.callback.getLegend();
                    for (final ControlRow<C> row : controls) {
                        if (row.getNodes().getFirst() instanceof Separator) {
                            grid.add(new Separator(), 0, rowIndex++, 2, 1);
                        } else {
                            grid.addRow(rowIndex++, row.getNodes().toArray(new Node[0]));
                        }
                    }
                    // With no legend rows the grid has no restore button either.
                    if (!controls.isEmpty()) {
                        final Button restore = new Button(Messages.translate("visualisations.restore_initial_settings.label"));
                        // Restore hands the same row list back to callback.setControls.
                        restore.setOnAction(e -> this.callback.setControls(controls));
                        // Without extra buttons, restore is centred across both columns; with
                        // them, the extras go on the left and restore on the right of a single
                        // button row.
                        if (this.extraButtons.isEmpty()) {
                            grid.add(restore, 0, rowIndex, 2, 1);
                            GridPane.setHalignment(restore, HPos.CENTER);
                        } else {
                            final ButtonRowBuilder buttons = new ButtonRowBuilder();
                            this.extraButtons.forEach(buttons::addLeft);
                            buttons.addRight(restore);
                            grid.add(buttons.build(), 0, rowIndex, 2, 1);
                        }
                    }
                    // Every opening registers another SelectionListener on the popover's
                    // showing property.
                    final SelectionListener listener = new SelectionListener(this);
                    this.popOver.showingProperty().addListener(listener);

                    this.popOver.setContentNode(grid);
                    this.popOver.show(settings);
                }
            });
            settings.disableProperty().bind(this.history.emptyProperty());
            this.toolBar.getItems().add(settings);
        }

        if (options.getGrid()) {
            // The action calls callback.reload, and the icon is a globe from the icon font instead
            // of a FontAwesome glyph.
            final Button web = ControlFactory.iconButton(null, UiStrings.translate("urlcontextmenu.openinbrowser"), ae -> this.callback.reload());
            web.setGraphic(IconFonts.iconOfSize(Icon.GLOBE, ToolbarIconSize.SMALL));
            web.disableProperty().bind(this.history.emptyProperty());
            this.toolBar.getItems().add(web);
        }

        this.root = content;

        // Escape hides the shared popover, whichever content it is showing.
        this.popOver.addEventHandler(KeyEvent.KEY_PRESSED, keyEvent -> {
            if (keyEvent.getCode() == KeyCode.ESCAPE) {
                uiActionLog.track("Escape key press");
                this.popOver.hide();
            }
        });

        this.selectionBinder.getRunning().addListener((observable, oldValue, newValue) -> {
            // While the crawl list holds URLs the placeholder shows the refresh text. Otherwise it
            // prompts the user to perform or load a crawl.
            String text = Boolean.TRUE.equals(newValue) ? refreshText : performOrLoadCrawlText;

            showLoadingMessage(text);
        });

        // Puts the current entry's URL, title and label filters in the left, centre and right of
        // the status bar, and clears the bar when no entry is current.
        this.history.currentProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue != null) {
                this.infoPane.setLeftText(newValue.getUrlFilter());
                this.infoPane.setCenterText(newValue.getTitleFilter());
                this.infoPane.setRightText(newValue.getLabelFilter());
            } else {
                this.infoPane.clear();
            }
        });

        // Hides the popover when the history becomes empty, so content opened for a cleared entry
        // does not stay on screen.
        this.history.emptyProperty().addListener((observable, oldValue, newValue) -> {
            if (Boolean.TRUE.equals(newValue)) {
                this.popOver.hide();
            }
        });
    }

    final Window getWindow() {
        return FxThreads.findOwnerWindow(this.graphPane);
    }

    final StackPane getGraphPane() {
        return this.graphPane;
    }

    final StatusBar getInfoPane() {
        return this.infoPane;
    }

    final PopOver getPopOver() {
        return this.popOver;
    }

    /**
     * Clears the history, resetting every entry, and removes every graph child except the
     * placeholder.
     */
    final void resetView() {
        this.history.clear();
        this.graphPane.getChildren().removeIf(node -> !node.equals(this.loadingLabel.getPane()));
    }

    final void removeEditMenu() {
        // Removes each menu whose text equals the translated edit title, and removes the find
        // button from the toolbar; with a null findButton that removal changes nothing.
        this.menuBar.getMenus().removeIf(menu -> menu.getText().equals(Messages.translate("menu.edit.title")));
        this.toolBar.getItems().remove(this.findButton);
    }

    final void removeSettingsButton() {
        // Finds the settings button by the id set on it in the constructor; nodes without an id
        // are skipped.
        this.toolBar.getItems().removeIf(node -> node.getId() != null && node.getId().equals("vis_settings_button_id"));
    }

    final void setToolBarDisabled(boolean disabled) {
        this.toolBar.setDisable(!disabled);
    }

    final void showProgress(Thread thread) {
        // Runs on the FX thread and waits until the graph pane's stage is showing before building
        // the dialog, so an owner window can be found. A call made while a dialog exists does
        // nothing.
        Platform.runLater(() -> StageShowingWaiter.runAfterStageIsShowing(this.graphPane, () -> {
            if (this.progressDialog == null) {
                // The popover stays disabled while generating; hideProgress turns it back on.
                this.popOver.setEnabled(false);
                this.progressDialog = new ProgressDialog(
                        FxThreads.findOwnerWindow(graphPane),
                        Messages.translate("menu.visualisations.generating"),
                        ProgressDialogOption.CANCELLABLE
                );
                // Cancelling the dialog interrupts the given worker thread, which stops only if
                // that thread checks for or reacts to interruption.
                this.progressDialog.setCancellable(thread::interrupt);
                this.progressDialog.show(new Progress(Messages.translate("menu.visualisations.generating")));
            }
        }));
    }

    void updateProgress(Progress message) {
        // Posts the update to the FX thread. Updates that arrive before the dialog exists, or
        // after it has closed, are dropped.
        Platform.runLater(() -> {
            if (progressDialog != null) progressDialog.updateProgress(message);
        });
    }

    final void hideProgressLater() {
        // runLater runs tasks in the order they were posted, so this closes the dialog only after
        // updates already queued have been applied.
        Platform.runLater(this::hideProgress);
    }

    final void showLoadingMessage(final String message) {
        this.loadingLabel.getLabel().setText(message);
        // Removing the pane first avoids adding it twice. Appending it last puts it on top of the
        // StackPane's drawing order, so the message covers any graph view.
        this.graphPane.getChildren().remove(this.loadingLabel.getPane());
        this.graphPane.getChildren().addLast(this.loadingLabel.getPane());
    }

    final void bringLoadingToFront() {
        // Moves the placeholder to index 0, the bottom of the stack, so graph views draw over it.
        this.graphPane.getChildren().remove(this.loadingLabel.getPane());
        this.graphPane.getChildren().addFirst(this.loadingLabel.getPane());
    }

    final void setSeedText(String text) {
        jsonSeedTextField.setText(text);
    }

    final void addExtraButton(Button button) {
        this.extraButtons.add(button);
    }

    private void hideProgress() {
        if (this.progressDialog != null) {
            this.progressDialog.close();
            this.progressDialog = null;
        }
        // Re-enables the popover even when no dialog was shown.
        this.popOver.setEnabled(true);
    }

    void toggleFindPopup() {
        // If the popover is showing any content, it is hidden instead of switching to the search
        // box.
        if (popOver.isShowing()) {
            log.info("Hiding find popup");
            popOver.hide();
        } else {
            log.info("Showing find popup");
            popOver.setArrowLocation(ArrowLocation.TOP_CENTER);
            // The search box comes from the current entry, so the history must not be empty; the
            // find button's binding to emptyProperty keeps that true.
            popOver.setContentNode(history.getCurrent().getSearchBox().getRoot());
            popOver.show(findButton);
        }
    }
}
