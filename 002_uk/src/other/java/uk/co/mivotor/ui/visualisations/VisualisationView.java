/*
 * Builds the JavaFX layout of a visualisation tab: a border pane with a tool bar on top, a stack
 * pane in the centre that holds graph nodes and a placeholder, and a status bar at the bottom. The
 * constructor adds each tool bar control only when the matching flag on the options object is set.
 * It binds most of those controls to history properties so they disable together. Button handlers
 * either forward to the actions object or fill and show one shared pop-over, and a second click on
 * an open pop-over closes it. Progress methods hop onto the FX thread with Platform.runLater and
 * share the progressDialog field. Whether the placeholder is visible depends only on its stacking
 * order among the container's children.
 */
package uk.co.mivotor.ui.visualisations;

import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.collections.ObservableList;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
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
import javafx.scene.web.WebView;
import javafx.stage.Window;

import org.controlsfx.control.PopOver;
import org.controlsfx.glyphfont.FontAwesome;

/**
 * View of a visualisation tab: a tool bar, the graph container with its placeholder, a status bar and the pop-overs
 * opened from the tool bar.
 */
final class VisualisationView<C> {

    /**
     * Placeholder text used whenever the loader's boolean property is false.
     */
    private static final String PERFORM_OR_LOAD_CRAWL_TEXT = uk.co.mivotor.seospider.i18n.Messages.translate("visualisations.perform_or_load_crawl");
    /**
     * Placeholder text used whenever the loader's boolean property becomes true.
     */
    private static final String REFRESH_TEXT = uk.co.mivotor.seospider.i18n.Messages.translate(
            "visualisations.refresh");

    /**
     * Assigned only near the end of the constructor, after every tool bar control has been added.
     */
    final BorderPane rootPane;
    final id475717657<C> actions;
    final uk.co.mivotor.utils.utils.AppDirs crawlResults;
    /**
     * Built from the crawl and a method reference on actions; its boolean property enables the
     * refresh button and chooses the placeholder text.
     */
    final CrawlRunningBinding loader;

    /**
     * Graph nodes and the placeholder are stacked here; the later a child sits in the list, the
     * higher it is drawn, which is how the placeholder covers or uncovers the graph.
     */
    private final StackPane graphContainer = new StackPane();
    private final javafx.scene.control.MenuBar menuBar = new MenuBar();
    final ToolBar toolBar = new ToolBar();
    /**
     * Stays null unless the find feature is enabled; removeEditControls and toggleFindPopOver both
     * use this reference.
     */
    private Button findButton;
    /**
     * A single pop-over shared by the info, settings and find controls, so opening one replaces
     * whatever content another had shown.
     */
    final uk.co.mivotor.utils.bg.controls.CellPopOver popOver = new uk.co.mivotor.utils.bg.controls.CellPopOver();
    final id573624955 history = new id573624955();

    /**
     * Non-null only between showProgress and closeProgressDialog; it is only read and written
     * inside Platform.runLater tasks, so all access stays on the FX thread.
     */
    private uk.co.mivotor.utils.dialog.progress.ProgressDialog progressDialog;
    private final TextField seedTextField = new TextField();
    private final id1970062486 statusBar = new id1970062486();

    private final uk.co.mivotor.utils.bg.fx.controls.LabelledPane placeholder;

    /**
     * Read each time the settings pop-over opens, so a button added later appears the next time it
     * is opened.
     */
    private final List<Button> extraButtons = new ArrayList<>();

    VisualisationView(final VisualisationOptions features, final seo.spider.results.CrawlSessionResults crawl,
                      final id234677204 actions) {
        this.placeholder = uk.co.mivotor.utils.bg.fx.controls.Placeholders.createGlyphBox(FontAwesome.Glyph.EYE_SLASH, PERFORM_OR_LOAD_CRAWL_TEXT);
        this.crawlResults = crawl.getSettings();
        this.actions = actions;
        this.loader = new CrawlRunningBinding(crawl, this.actions::id1986286646);
        // The placeholder starts as the only child, so an empty tab shows its message until graph
        // nodes are added.
        graphContainer.getChildren().add(placeholder.id1986286646());

        final VBox topContainer = new VBox();
        topContainer.getChildren().add(toolBar);

        final BorderPane bp = new BorderPane();
        bp.setCenter(graphContainer);
        bp.setBottom(statusBar.id1986286646());
        bp.setTop(topContainer);

        seedTextField.setId("json_seed_text_field");
        seedTextField.disableProperty().bind(history.id247932021());
        seedTextField.setAlignment(Pos.CENTER_LEFT);
        HBox.setHgrow(seedTextField, Priority.ALWAYS);
        // Enter submits the text only when it differs from the current history entry's text, so
        // pressing Enter on an unchanged seed does not trigger the action again.
        seedTextField.setOnAction(event -> {
            if (!history.id499292051().get().id406866189().equals(seedTextField.getText())) {
                this.actions.id1986286646(seedTextField.getText());
            }
        });

        // Keeps the field in step with the current history entry; a null entry empties the field.
        history.id499292051().addListener((obs, old, newValue) -> seedTextField.setText(newValue != null ? newValue.id406866189() : ""));

        if (features.id142006137()) {
            final Button backButton = uk.co.mivotor.utils.bg.controls.ControlFactory.id1986286646(
                    FontAwesome.Glyph.CHEVRON_LEFT,
                    "Go back through node select history",
                    event -> {
                        // Takes the previous entry from history unless history.id142006137() is
                        // true, in which case it uses a new entry built from an empty string; that
                        // entry's node is then removed from the container.
                        final ObservableList<Node> children = graphContainer.getChildren();
                        final uk.co.mivotor.utils.Y.id406866189 previous =
                                !history.id142006137()
                                        ? history.id().id1986286646()
                                        : new uk.co.mivotor.utils.Y.id185793919("");
                        children.remove(previous.id1986286646());
                        uk.co.mivotor.utils.logging.UserEventLogger.logUserClick("goBack to " + history.id406866189().id406866189());
                    }
            );
            // Bound to a history property, so the button follows history state without manual
            // enable or disable calls.
            backButton.disableProperty().bind(history.id234677204());
            toolBar.getItems().add(backButton);
        }

        if (features.id185793919()) {
            final Button forwardButton = uk.co.mivotor.utils.bg.controls.ControlFactory.id1986286646(
                    FontAwesome.Glyph.CHEVRON_RIGHT,
                    "Go forward through node select history",
                    event -> {
                        // Asks history for the next entry and stacks its node on top of the
                        // container, so it covers whatever was showing before.
                        final id617849390 next = history.id185793919();
                        graphContainer.getChildren().add(next.id1986286646().id1986286646());
                        uk.co.mivotor.utils.logging.UserEventLogger.logUserClick("goForward to " + next.id406866189());
                    }
            );
            forwardButton.disableProperty().bind(history.id1434253325());
            toolBar.getItems().add(forwardButton);
        }

        if(features.id()) {
            final Button b = uk.co.mivotor.utils.bg.controls.ControlFactory.id1986286646(
                    FontAwesome.Glyph.REFRESH,
                    uk.co.mivotor.seospider.i18n.Messages.translate(
                            "visualisations.refresh.tooltip"),
                    event -> this.actions.id());
            b.setId("vis_refresh_button_id");
            // Enabled only while the loader's property is true, the same condition that switches
            // the placeholder to the refresh text.
            b.disableProperty().bind(loader.id1986286646().not());
            toolBar.getItems().add(b);
        }

        if (features.id142006137() || features.id185793919()
                || features.id()) {
            uk.co.mivotor.utils.bg.fx.controls.Spacers.hgrowSpacer(2);
        }

        // The seed field was given Hgrow ALWAYS above, so it widens to take up free tool bar
        // space.
        if (features.id234677204()) {
            toolBar.getItems().addAll(
                    seedTextField,
                    uk.co.mivotor.utils.bg.fx.controls.Spacers.hgrowSpacer(2)
            );
        }

        if(features.id406866189()) {
            findButton = uk.co.mivotor.utils.bg.controls.ControlFactory.id1986286646(
                    FontAwesome.Glyph.SEARCH,
                    uk.co.mivotor.seospider.i18n.Messages.translate(
                            "visualisations.find_a_node.tooltip"),
                    event -> toggleFindPopOver());
            findButton.setId("vis_find_button");
            // Shares the history.id247932021() binding with the info, save, settings and
            // open-in-browser buttons, so all of them disable together.
            findButton.disableProperty().bind(history.id247932021());
            toolBar.getItems().add(findButton);
        }

        if (features.id1434253325()) {
            final Button button = uk.co.mivotor.utils.bg.controls.ControlFactory.id1986286646(
                    FontAwesome.Glyph.INFO_CIRCLE,
                    uk.co.mivotor.seospider.i18n.Messages.translate(
                            "visualisations.graph_information.tooltip"),
                    null);
            button.setOnAction(event -> {
                // Acts as a toggle: if the shared pop-over is already showing, the click only
                // closes it.
                if (popOver.id142006137()) {
                    popOver.id1986286646();
                    return;
                }
                popOver.id1986286646(PopOver.ArrowLocation.TOP_RIGHT);
                final WebView webView = uk.co.mivotor.utils.html.HtmlViewFactory.id1986286646(crawlResults, "vis-info-popup");
                // The HTML supplied by actions is rendered in a fixed 400 by 630 WebView inside
                // the pop-over.
                webView.setPrefSize(400, 630);
                webView.getEngine().loadContent(this.actions.id185793919());
                popOver.id1986286646(webView);
                popOver.id142006137(button);
            });
            button.disableProperty().bind(history.id247932021());
            toolBar.getItems().add(button);
        }

        if (features.id247932021()) {
            final Button saveButton = uk.co.mivotor.utils.bg.controls.ControlFactory.id1986286646(
                    FontAwesome.Glyph.SAVE,
                    uk.co.mivotor.seospider.i18n.Messages.translate(
                            "visualisations.save_graph.tooltip"),
                    event -> this.actions.id1434253325());
            saveButton.disableProperty().bind(history.id247932021());
            toolBar.getItems().add(saveButton);
        }

        if (features.id499292051()) {
            final Button button = uk.co.mivotor.utils.bg.controls.ControlFactory.id1986286646(
                    FontAwesome.Glyph.COG,
                    uk.co.mivotor.seospider.i18n.Messages.translate(
                            "visualisations.adjust_graph_settings.tooltip"),
                    null);
            button.setId("vis_settings_button_id");
            button.setOnAction(event -> {
                if (popOver.id142006137()) {
                    popOver.id1986286646();
                    return;
                }
                popOver.id1986286646(PopOver.ArrowLocation.TOP_RIGHT);
                final uk.co.mivotor.utils.bg.controls.CellPopOver p = popOver;
                // Builds a grid with 10-pixel padding that has one configured column constraint;
                // rows are numbered from zero in the order that actions returns them.
                final GridPane grid = uk.co.mivotor.utils.bg.controls.ControlFactory.id1986286646(10.0);
                grid.setPadding(new Insets(10, 10, 10, 10));
                grid.getColumnConstraints().add(uk.co.mivotor.utils.bg.controls.ControlFactory.gridPane());
                int rowNum = 0;
                final List<ControlRow> rows = this.actions.id406866189();
                for (final ControlRow row : rows) {
                    // A row whose first node is a Separator becomes a single separator spanning
                    // both columns, and any other row puts one node per cell. For example, the
                    // rows [label, slider], [separator], [label, checkbox] become grid rows 0, 1
                    // and 2, and only row 1 spans.
                    if (row.id1986286646().getFirst() instanceof Separator) {
                        grid.add(new Separator(), 0, rowNum++, 2, 1);
                    } else {
                        grid.addRow(rowNum++, row.id1986286646().toArray(new Node[]{}));
                    }
                }
                // The restore control goes in row rowNum, just below the last row, and spans both
                // columns. It is centred on its own, or placed after the extra buttons in a button
                // row.
                if (!rows.isEmpty()) {
                    final Button restoreButton = new Button(
                            uk.co.mivotor.seospider.i18n.Messages.translate(
                                    "visualisations.restore_initial_settings.label"));
                    // Passes the same row list that built the grid back to actions when restore is
                    // pressed.
                    restoreButton.setOnAction(event2 -> this.actions.id1986286646(rows));
                    if (extraButtons.isEmpty()) {
                        grid.add(restoreButton, 0, rowNum, 2, 1);
                        GridPane.setHalignment(restoreButton, HPos.CENTER);
                    } else {
                        final uk.co.mivotor.utils.bg.controls.ButtonRowBuilder buttonBar = new uk.co.mivotor.utils.bg.controls.ButtonRowBuilder();
                        extraButtons.forEach(buttonBar::id1986286646);
                        buttonBar.id142006137(restoreButton);
                        grid.add(buttonBar.id185793919(), 0, rowNum, 2, 1);
                    }
                }
                // A new listener holding this view is added to the pop-over's property on every
                // opening of the settings pop-over.
                final id1822181302 li = new id1822181302(this);
                popOver.id185793919().addListener(li);
                p.id1986286646(grid);
                popOver.id142006137(button);
            });
            button.disableProperty().bind(history.id247932021());
            toolBar.getItems().add(button);
        }

        if(features.id1491090013()) {
            final Button openBrowserButton = uk.co.mivotor.utils.bg.controls.ControlFactory.id1986286646(
                    null,
                    uk.co.mivotor.utils.messages.UiStrings.translate(
                            "urlcontextmenu.openinbrowser"), event ->
                            this.actions.id234677204()
            );
            openBrowserButton.setGraphic(uk.co.mivotor.utils.V.e.id1986286646.id1986286646(
                    uk.co.mivotor.utils.icons.Icon.GLOBE, uk.co.mivotor.utils.V.e.id142006137.SMALL));
            openBrowserButton.disableProperty().bind(history.id247932021());
            final ObservableList<Node> items = toolBar.getItems();
            items.add(openBrowserButton);
        }

        this.rootPane = bp;


        // Escape closes the pop-over while it has the key focus.
        popOver.id1986286646(KeyEvent.KEY_PRESSED, event -> {
            if (event.getCode() == KeyCode.ESCAPE) {
                popOver.id1986286646();
            }
        });

        // Whenever the loader's property changes, the placeholder text is swapped and the
        // placeholder is moved on top of the graph.
        loader.id1986286646().addListener((obs, old, newValue) ->
                showPlaceholder(Boolean.TRUE.equals(newValue) ? REFRESH_TEXT : PERFORM_OR_LOAD_CRAWL_TEXT));

        // Copies three values from the new current history entry into the status bar; a null entry
        // clears it instead.
        history.id499292051().addListener((obs, old, newValue) -> {
            if (newValue != null) {
                statusBar.id1986286646(newValue.id234677204());
                statusBar.id142006137(newValue.id());
                statusBar.id185793919(newValue.id1434253325());
            } else {
                statusBar.id142006137();
            }
        });
        // When this history property turns true, which also disables the bound buttons, any open
        // pop-over is closed.
        history.id247932021().addListener((obs, old, newValue) -> {
            if (Boolean.TRUE.equals(newValue)) {
                popOver.id1986286646();
            }
        });
    }

    final Window getWindow() {
        return uk.co.mivotor.utils.bg.fx.FxThreads.findOwnerWindow(graphContainer);
    }

    final StackPane getGraphContainer() {
        return graphContainer;
    }

    final id1970062486 getStatusBar() {
        return statusBar;
    }

    final uk.co.mivotor.utils.bg.controls.CellPopOver getPopOver() {
        return popOver;
    }

    /**
     * Resets the history, then removes every child except the placeholder's node, whatever its
     * current stacking position.
     */
    final void clearGraph() {
        history.id1986286646();
        graphContainer.getChildren().removeIf(node -> !node.equals(placeholder.id1986286646()));
    }

    /**
     * Removes the Edit menu and the find button.
     */
    final void removeEditControls() {
        // Finds the Edit menu by its translated title, so a menu is removed only if its text
        // equals exactly what translate returns for that key.
        menuBar.getMenus().removeIf(menu -> menu.getText().equals(uk.co.mivotor.seospider.i18n.Messages.translate("menu.edit.title")));
        toolBar.getItems().remove(findButton);
    }

    final void removeSettingsButton() {
        // Matches the id set on the settings button in the constructor; the null check skips
        // controls that have no id.
        toolBar.getItems().removeIf(node ->
                node.getId() != null && node.getId().equals("vis_settings_button_id"));
    }

    final void setToolBarEnabled(final boolean value) {
        toolBar.setDisable(!value);
    }

    /**
     * Runs on the FX thread through TabContentRunner with the graph container. It creates a dialog
     * only when none is open, so repeated calls show one dialog. Cancelling the dialog interrupts
     * the worker thread.
     */
    final void showProgress(final Thread worker) {
        Platform.runLater(() ->
            uk.co.mivotor.utils.tabs.TabContentRunner.id1986286646(graphContainer, () -> {
                if (progressDialog == null) {
                    // This call with false is paired with the call with true in
                    // closeProgressDialog.
                    popOver.id1986286646(false);
                    progressDialog = new uk.co.mivotor.utils.dialog.progress.ProgressDialog(
                            uk.co.mivotor.utils.bg.fx.FxThreads.findOwnerWindow(graphContainer),
                            uk.co.mivotor.seospider.i18n.Messages.translate(
                                    "menu.visualisations.generating"),
                            uk.co.mivotor.utils.V.c.h.id234677204.CANCELLABLE);
                    progressDialog.id1986286646(worker::interrupt);
                    progressDialog.id142006137(new uk.co.mivotor.utils.utils.Progress(uk.co.mivotor.seospider.i18n.Messages.translate(
                            "menu.visualisations.generating")));

                }
            }));
    }

    /**
     * Updates that arrive while no dialog is open are dropped. Since runLater tasks run in order,
     * an update queued after hideProgress finds the field null and is ignored.
     */
    final void updateProgress(final uk.co.mivotor.utils.utils.Progress progress) {
        Platform.runLater(() -> {
            if (progressDialog != null) {
                progressDialog.id1986286646(progress);
            }
        });
    }

    final void hideProgress() {
        Platform.runLater(this::closeProgressDialog);
    }

    /**
     * The node is removed before it is added back because JavaFX rejects duplicate children;
     * addLast then puts the placeholder on top so it covers the graph.
     */
    final void showPlaceholder(final String s) {
        placeholder.id142006137().setText(s);
        graphContainer.getChildren().remove(placeholder.id1986286646());
        graphContainer.getChildren().addLast(placeholder.id1986286646());
    }

    /**
     * addFirst moves the placeholder to the bottom of the stack, behind any graph nodes, so they
     * cover it.
     */
    final void hidePlaceholder() {
        graphContainer.getChildren().remove(placeholder.id1986286646());
        graphContainer.getChildren().addFirst(placeholder.id1986286646());
    }

    final void setSeedText(final String text) {
        seedTextField.setText(text);
    }

    final void addExtraButton(final Button button) {
        this.extraButtons.add(button);
    }

    /**
     * When no dialog is open, this leaves the dialog untouched but still makes the pop-over call
     * with true.
     */
    private void closeProgressDialog() {
        if (progressDialog != null) {
            progressDialog.id1986286646();
            progressDialog = null;
        }
        popOver.id1986286646(true);
    }

    /**
     * Uses the same toggle rule as the other pop-over buttons. Otherwise it fills the pop-over
     * with content reached through the current history entry and shows it under the find button
     * with the arrow at top centre.
     */
    final void toggleFindPopOver() {
        if (popOver.id142006137()) {
            popOver.id1986286646();
            return;
        }
        popOver.id1986286646(PopOver.ArrowLocation.TOP_CENTER);
        final uk.co.mivotor.utils.bg.controls.CellPopOver p = popOver;
        p.id1986286646(history.id().id142006137().id142006137());
        popOver.id142006137(findButton);
    }
}
