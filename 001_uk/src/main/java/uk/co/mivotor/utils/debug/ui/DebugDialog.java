/*
 * Builds and shows a debug-information window that combines an HTML view of the application's
 * log-folder details, a control for changing log levels, a privacy notice, and a button that saves
 * the logs. The constructor assembles every node into one shared VBox. showSaveLogsDialog later
 * places that VBox in a modal dialog and hands the save to DebugLogSaver when the user picks it.
 * The control for changing log levels depends on the entries passed in. With no entries it is a
 * single debug checkbox. Otherwise it is an options button that opens a per-logger list built from
 * LogLevelItem rows.
 */
package uk.co.mivotor.utils.debug.ui;

import java.util.List;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ListView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.TextFlow;
import javafx.stage.Window;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.glyphfont.FontAwesome;
import org.controlsfx.tools.Borders;

import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ButtonRowBuilder;
import uk.co.mivotor.utils.dialog.DialogBuilder;
import uk.co.mivotor.utils.ui.dialog.alerts.ButtonDialog;
import uk.co.mivotor.utils.ui.support.HtmlDisplays;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.bg.fx.controls.TextFlows;
import uk.co.mivotor.utils.al.LogSettings;
import uk.co.mivotor.utils.al.LogEntry2;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.utils.AppInfo;
import uk.co.mivotor.utils.utils.DebugLogSaver;

public class DebugDialog {

    private static final Logger log = LogManager.getLogger(DebugDialog.class);
    private final String sessionName;
    private final String contentTitle;
    private final Window owner;
    private final AppInfo context;
    /**
     * Created in the constructor and shown in showSaveLogsDialog; the options dialog also uses it
     * to find its owner window.
     */
    private final VBox content = new VBox(10);
    /**
     * The dialog's result is compared with this exact instance, so the same object must be both
     * registered as a button and checked against.
     */
    private final ButtonType saveLogsButton = new ButtonType(UiStrings.translate("debug.button.savelogs"));

    public DebugDialog(Window owner, AppInfo context, String sessionName, List<LogEntry2> levels, String companyName, String title) {
        this.owner = owner;
        this.context = context;
        this.sessionName = sessionName;
        this.contentTitle = title;

        // The message area asks for 500x350; it is given all extra height (Vgrow ALWAYS) so the
        // button and privacy row stays at its natural height underneath.
        Node debugMessages = HtmlDisplays.createHtmlDisplay(
                this.context.getLogFolderInfo(),
                this.context.toHtml(2),
                contentTitle,
                500,
                350
        );
        Node debugMessagesPanel = Borders.wrap(debugMessages)
                .lineBorder()
                .color(Color.LIGHTGREY)
                .innerPadding(0)
                .outerPadding(0)
                .build()
                .build();
        content.getChildren().add(debugMessagesPanel);
        VBox.setVgrow(debugMessagesPanel, Priority.ALWAYS);

        BorderPane buttonAndPrivacyRow = new BorderPane();
        final Node leftButtonPanel;
        // With no per-logger entries there is nothing to list, so one checkbox switches between
        // DEBUG and INFO. Its starting state is checked only when the root logger is exactly
        // DEBUG, so a root level of WARN or TRACE also shows unchecked.
        if (levels.isEmpty()) {
            CheckBox debugCheckbox = new CheckBox(UiStrings.translate("debug.button.enable"));
            debugCheckbox.setSelected(LogManager.getRootLogger().getLevel() == Level.DEBUG);
            debugCheckbox.setPadding(new Insets(0, 0, 10, 0));
            debugCheckbox.setOnAction(
                event -> {
                    // Unchecking always sets INFO, not whatever level was active before the box
                    // was checked.
                    LogSettings.setLevel("", debugCheckbox.isSelected() ? Level.DEBUG : Level.INFO);
                }
            );
            leftButtonPanel = debugCheckbox;
        } else {
            Button debugOptionsButton = new ButtonBuilder()
                    .text(UiStrings.translate("debug.options"))
                    .graphic(FontAwesome.Glyph.COG)
                    .eventHandler(() -> {
                        // The options dialog is built again on every click, so each opening
                        // creates new LogLevelItems that read each entry's current level.
                        VBox verticalComponent = new VBox(10);
                        verticalComponent.setPrefSize(500, 600);
                        Button restoreToDefaultButton = new ButtonBuilder()
                                .text(UiStrings.translate("debug.restore_to_defaults"))
                                .graphic(FontAwesome.Glyph.UNDO)
                                .build();
                        Button setToDebugLevelButton = new ButtonBuilder()
                                .text(UiStrings.translate("debug.set_all_to_debug"))
                                .graphic(FontAwesome.Glyph.BUG)
                                .build();
                        HBox setToButtons = new ButtonRowBuilder()
                                .addRight(restoreToDefaultButton, setToDebugLevelButton)
                                .setPadding(new Insets(0, 0, 10, 0))
                                .build();
                        verticalComponent.getChildren().add(setToButtons);
                        ListView<LogLevelItem> listView = new ListView<>();
                        listView.setId("debug_dialog_debug_options_list_view");
                        // Rows are not meant to be selectable
                        listView.getSelectionModel().selectedIndexProperty().addListener(
                                (observable, oldIndex, newIndex) -> Platform.runLater(() -> listView.getSelectionModel().clearSelection())
                        );
                        listView.setCellFactory(v -> new LogLevelCell());
                        // Each LogEntry2 becomes one row whose dropdown writes the chosen level
                        // back to that entry; the items list is captured by the two button
                        // handlers below.
                        List<LogLevelItem> items = levels.stream().map(LogLevelItem::new).collect(Collectors.toList());
                        listView.getItems().setAll(items);
                        verticalComponent.getChildren().add(listView);
                        VBox.setVgrow(listView, Priority.ALWAYS);
                        setToDebugLevelButton.setOnAction(
                                e -> {
                                    LogSettings.setLevel("", Level.DEBUG);
                                    // Calls LogSettings with the empty name and then moves every
                                    // row's dropdown to DEBUG; the INFO/DEBUG checkbox path above
                                    // uses the same empty name.
                                    items.stream().map(item -> item.levelProperty).forEach(level -> level.setSelectedItem(Level.DEBUG));
                                }
                        );
                        restoreToDefaultButton.setOnAction(
                                e -> {
                                    LogSettings.setLevel("", Level.INFO);
                                    for (LogLevelItem item : items) {
                                        // The default level comes from the LogEntry2 that
                                        // LogLevelItem stored as the dropdown's user data, so this
                                        // cast depends on that setup.
                                        item.levelProperty.setSelectedItem(((LogEntry2) item.levelProperty.getUserData()).getDefaultLevel());
                                    }
                                }
                        );

                        // The owner is looked up from the content node when the button is clicked,
                        // so it is the window that currently shows the debug content.
                        DialogBuilder<Void> dialog = new DialogBuilder<Void>(FxThreads.findOwnerWindow(content), UiStrings.translate("debug.title"), verticalComponent)
                                .setMinSize(320, 220);
                        dialog.show();
                    })         .build();
            leftButtonPanel = debugOptionsButton;
        }
        buttonAndPrivacyRow.setLeft(leftButtonPanel);
        TextFlow privacyNotice = new TextFlow();
        TextFlows.setText(privacyNotice, UiStrings.translate("privacy.message", companyName));
        buttonAndPrivacyRow.setRight(privacyNotice);
        content.getChildren().add(buttonAndPrivacyRow);
    }

    /**
     * Shows the content modally with Save Logs and Close. Only the Save Logs button leads to
     * saving. Close, or closing the window, gives either an empty result or one that the filter
     * rejects, so isPresent is false.
     */
    public final void showSaveLogsDialog() {
        boolean shouldSaveLogs = new ButtonDialog(owner, UiStrings.translate("debug.debuginformation"), content)
                .buttonTypes(saveLogsButton, ButtonType.CLOSE)
                .minimumSize(380, 210)
                .showAndWait()
                .filter(
                        bType -> {
                            if (bType == saveLogsButton) {
                                return true;
                            }
                            return false;
                        }
                )
                .isPresent();
        if (shouldSaveLogs) {
            log.info("Save Logs clicked on debug dialog");
            // The saver receives the same owner, context and session name that the constructor
            // received.
            DebugLogSaver logSaver = new DebugLogSaver(owner, context, sessionName);
            logSaver.saveDebugLogs();
        }
    }

}
