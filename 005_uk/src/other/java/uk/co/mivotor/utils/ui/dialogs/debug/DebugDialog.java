/*
 * Builds a debug information dialog that shows system details as HTML, logging controls and a
 * privacy note, and lets the user save the logs to a zip file. The constructor assembles all
 * content once into the content VBox. show then displays it in an alert and, only when the
 * save-logs button is chosen, hands systemInfo and logsPath to JavaFXLogZipFileWriter. The logging
 * controls depend on the debug groups passed in. With none, a single checkbox switches logging
 * between DEBUG and INFO; otherwise a button opens a second dialog listing one DebugRow per group,
 * each with a level dropdown.
 */
package uk.co.mivotor.utils.ui.dialogs.debug;

import java.util.List;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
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

import uk.co.mivotor.utils.functional.Callback;
import uk.co.mivotor.utils.i18n.UtilsKeys;
import uk.co.mivotor.utils.logging.DebugGroup;
import uk.co.mivotor.utils.logging.LoggingUtils;
import uk.co.mivotor.utils.ui.JavaFxIds;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.ui.components.ButtonRowBuilder;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.ui.dialogs.DialogBuilder;
import uk.co.mivotor.utils.ui.dialogs.alerts.AlertBuilder;
import uk.co.mivotor.utils.ui.dialogs.util.HtmlDisplayUtils;
import uk.co.mivotor.utils.ui.javafx.JavaFXHelpers;
import uk.co.mivotor.utils.ui.javafx.util.TextFlowUtils;
import uk.co.mivotor.utils.utils.JavaFXLogZipFileWriter;
import uk.co.mivotor.utils.utils.SystemInfo;

public class DebugDialog {

    private static final Logger logger = LogManager.getLogger(DebugDialog.class);
    private final String logsPath;
    private final String htmlId;
    private final Window window;
    private final SystemInfo systemInfo;
    private final VBox content = new VBox(10);

    /**
     * A custom button that show compares by identity to tell a save request from Close.
     */
    private final ButtonType saveLogsButton = new ButtonType(UtilsKeys.getString("debug.button.savelogs"));

    /**
     * The htmlId is passed on to the HTML display of the system information.
     */
    public DebugDialog(final Window window,
                       final SystemInfo systemInfo,
                       final String logsPath,
                       final List<DebugGroup> debugGroups,
                       final String privacyText,
                       final String htmlId) {
        this.window = window;
        this.systemInfo = systemInfo;
        this.logsPath = logsPath;
        this.htmlId = htmlId;

        final Node systemInformation = HtmlDisplayUtils.create(systemInfo.asHtml(2), htmlId, 500, 350);
        final Node systemInformationPanel = Borders.wrap(systemInformation)
                .lineBorder()
                .color(Color.LIGHTGREY)
                .innerPadding(0)
                .outerPadding(0)
                .build()
                .build();
        content.getChildren().add(systemInformationPanel);
        // Lets the system information take any extra height when the dialog grows, while the
        // bottom row keeps its preferred size.
        VBox.setVgrow(systemInformationPanel, Priority.ALWAYS);

        final BorderPane panel = new BorderPane();

        final Node logControlArea;
        if (debugGroups.isEmpty()) {
            final CheckBox toggle = new CheckBox(UtilsKeys.getString("debug.button.enable"));
            // The checkbox starts ticked only when the root logger is exactly DEBUG, so a more
            // verbose level such as TRACE leaves it unticked.
            toggle.setSelected(LogManager.getRootLogger().getLevel() == Level.DEBUG);
            toggle.setPadding(new Insets(0, 0, 10, 0));
            // The same empty logger name is passed in both states, so unticking sets INFO rather
            // than whatever level was in force before.
            toggle.setOnAction(event -> LoggingUtils.setLogLevel("", toggle.isSelected() ? Level.DEBUG : Level.INFO));

            logControlArea = toggle;
        } else {
            logControlArea =
                    new ButtonBuilder().text(UtilsKeys.getString("debug.options"))
                            .graphic(FontAwesome.Glyph.COG)
                            .eventHandler((Callback) () -> {
                                // Each click builds a fresh dialog and fresh rows, so the
                                // dropdowns show the groups' levels at that moment.
                                VBox debugContent = new VBox(10);
                                debugContent.setPrefSize(500, 600);

                                final Button restoreToDefaults = new ButtonBuilder().text(UtilsKeys.getString("debug.restore_to_defaults"))
                                        .graphic(FontAwesome.Glyph.UNDO)
                                        .build();
                                final Button setAllToDebug = new ButtonBuilder().text(UtilsKeys.getString("debug.set_all_to_debug"))
                                        .graphic(FontAwesome.Glyph.BUG)
                                        .build();

                                final HBox buttonRow = new ButtonRowBuilder().rightButtons(restoreToDefaults, setAllToDebug)
                                        .padding(new Insets(0, 0, 10, 0))
                                        .build();
                                debugContent.getChildren().add(buttonRow);

                                final ListView<DebugRow> debugArea = new ListView<>();
                                debugArea.setId("debug_dialog_debug_options_list_view");
                                // Rows are not meant to stay selected. The clear is run later so
                                // that it happens after the current selection change has been
                                // handled.
                                debugArea.getSelectionModel().selectedIndexProperty().addListener((observable, oldValue, newValue) -> Platform.runLater(() -> debugArea.getSelectionModel().clearSelection()));
                                debugArea
                                        .setCellFactory(param -> new ListCell<DebugRow>() {

                                            @Override
                                            protected final void updateItem(DebugRow item, boolean empty) {
                                                // Cells are reused as the list scrolls, so an empty
                                                // cell must drop the graphic it showed before. A
                                                // filled cell shows the row's own pane instead of
                                                // text.
                                                super.updateItem(item, empty);
                                                setText(null);
                                                if (!isEmpty()) {
                                                    setGraphic(item.rowPane);
                                                } else {
                                                    setGraphic(null);
                                                }
                                            }
                                        });
                                List<DebugRow> debugRows = debugGroups.stream().map(DebugRow::new).collect(Collectors.toList());
                                debugArea.getItems().setAll(debugRows);

                                debugContent.getChildren().add(debugArea);
                                VBox.setVgrow(debugArea, Priority.ALWAYS);

                                setAllToDebug.setOnAction(event -> {
                                    // Sets the root logger to DEBUG first, then sets every row's
                                    // dropdown to DEBUG as well.
                                    LoggingUtils.setLogLevel("", Level.DEBUG);
                                    debugRows.stream()
                                            .map(debugRow -> debugRow.levelDropDown)
                                            .forEach(dropDown -> dropDown.setSelectedItem(Level.DEBUG));
                                });

                                restoreToDefaults.setOnAction(event -> {
                                    LoggingUtils.setLogLevel("", Level.INFO);
                                    for (DebugRow row : debugRows) {
                                        // The cast relies on DebugRow storing its DebugGroup as
                                        // the dropdown's user data.
                                        Level defaultLevel = ((DebugGroup) row.levelDropDown.getUserData()).getDefaultLevel();
                                        row.levelDropDown.setSelectedItem(defaultLevel);
                                    }
                                });

                                // The owner window is looked up from content, which is already
                                // showing in the debug alert whenever this button can be clicked.
                                new DialogBuilder<>(JavaFXHelpers.getWindow(content), UtilsKeys.getString("debug.title"), debugContent)
                                        .minimumSize(320, 220)
                                        .show();
                            }
                            ).build();
        }
        panel.setLeft(logControlArea);

        final TextFlow privacyFlow = new TextFlow();
        // The caller's privacy text is inserted into the translated privacy.message template and
        // rendered as HTML.
        TextFlowUtils.setHtml(privacyFlow, UtilsKeys.getCompoundString("privacy.message", privacyText));
        panel.setRight(privacyFlow);

        content.getChildren().add(panel);
    }

    public void show() {
        // showAndWait blocks until the alert closes. The filter keeps the result only for the
        // save-logs button, so Close, or dismissing the alert without a button, gives false.
        final boolean isSaveLogs = new AlertBuilder(window, UtilsKeys.getString("debug.debuginformation"), content)
                .buttonTypes(saveLogsButton, ButtonType.CLOSE)
                .minimumSize(380, 210)
                .showAndWait()
                .filter(buttonType -> {
                    if (buttonType == saveLogsButton) {
                        return true;
                    }
                    return false;
                })
                .isPresent();

        if (isSaveLogs) {
            logger.info("Save Logs clicked on debug dialog");
            new JavaFXLogZipFileWriter(window, systemInfo, logsPath).write();
        }
    }

    /**
     * Debug row in debug dialog.
     */
    public static class DebugRow {
        /**
         * Package-visible so the list cell factory can put this pane into a cell as its graphic.
         */
        final BorderPane rowPane;
        private final String userFacingName;
        private final DropDown<Level> levelDropDown;

        public DebugRow(final DebugGroup loggerGroup) {
            userFacingName = loggerGroup.getUserFacingName();

            final Label label = new Label(userFacingName);
            label.setPadding(new Insets(5, 0, 5, 0));

            // Offers only the levels the group allows, and starts from the group's current level.
            levelDropDown = new DropDown<>(loggerGroup.getAvailableLevels());
            levelDropDown.setSelectedItem(loggerGroup.getCurrentLevel());
            // Any choice in the dropdown sets the group's logger level at once, with no separate
            // apply step.
            levelDropDown.setOnAction(level -> loggerGroup.setLoggerLevel(levelDropDown.getSelectedItem()));
            // Keeps the group here so restore-to-defaults can read its default level from the
            // dropdown.
            levelDropDown.setUserData(loggerGroup);
            levelDropDown.setId(JavaFxIds.fromUserFacingString(userFacingName));

            rowPane = new BorderPane();
            rowPane.setPrefWidth(400);
            rowPane.setLeft(label);
            rowPane.setRight(levelDropDown.getNode());
        }

        /**
         * An exact, case-sensitive comparison with the user-facing name taken from the group.
         */
        public boolean matchesName(String name) {
            return userFacingName.equals(name);
        }
    }
}
