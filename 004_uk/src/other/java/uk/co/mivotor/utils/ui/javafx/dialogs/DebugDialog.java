/*
 * Builds a debug information panel once, in the constructor, and shows it on request in a confirm
 * dialog. The constructor fills a two-row grid: system information on top, and below it either a
 * single debug checkbox or a button that opens a per-group log level dialog, next to a privacy
 * message. show() displays that grid with Save Logs and Close buttons and writes the log zip file
 * when Save Logs is chosen. Because the grid is built only once, every call to show() reuses the
 * same nodes.
 */
package uk.co.mivotor.utils.ui.javafx.dialogs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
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
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.logging.DebugGroup;
import uk.co.mivotor.utils.logging.LoggingUtils;
import uk.co.mivotor.utils.ui.JavaFxIds;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.ui.components.ButtonRowBuilder;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.ui.javafx.util.TextFlowUtils;
import uk.co.mivotor.utils.utils.JavaFXLogZipFileWriter;
import uk.co.mivotor.utils.utils.SystemInfo;

/**
 * The debug dialog. Allows logging options to be adjusted, and also handles the save logs button if present.
 * <p/>
 * Call {@link #show()} to display the dialog.
 */
public class DebugDialog
{
    private static final Logger logger =
            LogManager.getLogger(DebugDialog.class);

    private final Window window;
    private final SystemInfo systemInfo;
    /**
     * Holds the whole dialog body: row 0 is the bordered system information and row 1 is the debug
     * panel, both added by the constructor.
     */
    private final GridPane contentGrid = new GridPane();
    private final String appName;
    private final Supplier<Boolean> fallbackFontSupplier;
    private final Consumer<Boolean> fallbackFontConsumer;
    private final String contentTitle;
    /**
     * Kept as a field so that show() compares the result against the same instance that was passed
     * to the dialog.
     */
    private final ButtonType saveLogsButtonType =
            new ButtonType(UiStrings.translate("debug.button.savelogs"));

    /**
     * The content is built eagerly here. An empty debugGroups list gives row 1 a plain debug
     * checkbox, and any other list gives a button that opens the per-group options dialog.
     */
    public DebugDialog(Window window, SystemInfo systemInfo, String humanReadableAppName,
                       List<DebugGroup> debugGroups, String humanReadableAppPrivacyName,
                       Supplier<Boolean> fallbackFontSupplier,
                       Consumer<Boolean> fallbackFontConsumer, String contentTitle)
    {
        this.window = window;
        this.systemInfo = systemInfo;
        appName = humanReadableAppName;
        this.fallbackFontSupplier = fallbackFontSupplier;
        this.fallbackFontConsumer = fallbackFontConsumer;
        this.contentTitle = contentTitle;

        Node systemInfoNode = DialogContent.createContent(this.systemInfo.asHtml(2), this.contentTitle,
                                                          500, 350);

        // The outer padding puts 10 pixels below the bordered system information, which separates
        // it from the debug panel in row 1.
        final Node sysinfTextArea = Borders.wrap(systemInfoNode).lineBorder().color(Color.LIGHTGREY).innerPadding(0)
                .outerPadding(0, 0, 10, 0).build().build();

        contentGrid.add(sysinfTextArea, 0, 0);

        final BorderPane debugPanel = new BorderPane();

        final Node debugLevels;
        // The checkbox starts ticked only if the root logger was at DEBUG when this object was
        // built, so later level changes made elsewhere do not update it.
        if (debugGroups.isEmpty()) {
            final CheckBox checkBox = new CheckBox("Enable debug");
            checkBox.setSelected(LogManager.getRootLogger().getLevel() == Level.DEBUG);
            checkBox.setPadding(new Insets(0, 0, 10, 0));
            // Ticking sets DEBUG and unticking sets INFO, whatever level was in force before.
            checkBox.setOnAction(__ -> LoggingUtils.setLogLevel("", checkBox.isSelected() ? Level.DEBUG : Level.INFO));

            debugLevels = checkBox;
        } else {
            // The handler builds a fresh options dialog on every click, so each opening reads the
            // current group levels and the current fallback font setting.
            debugLevels = new ButtonBuilder().
                    text("Debug Options").
                    graphic(FontAwesome.Glyph.COG).
                    eventHandler((Callback) () -> {
                        VBox debugOptions = new VBox(10);
                        debugOptions.setId("debug-scroll-pane");
                        final ScrollPane scrollPane = new ScrollPane(debugOptions);
                        scrollPane.setFitToHeight(true);
                        // The vertical bar is always visible and the pane prefers a height of 400
                        // pixels, so a long list of groups scrolls inside it.
                        scrollPane.setVbarPolicy(ScrollPane.ScrollBarPolicy.ALWAYS);
                        scrollPane.setId("debug_dialog_debug_options_scrollpane");
                        scrollPane.setPrefHeight(400);

                        BorderPane borderPane = new BorderPane(scrollPane);
                        final Button setAllToDebug = new ButtonBuilder()
                                .text("Set all to Debug")
                                .graphic(FontAwesome.Glyph.BUG).build();
                        final Button restoreToDefaults = new ButtonBuilder()
                                .text("Restore to Defaults")
                                .graphic(FontAwesome.Glyph.UNDO).build();
                        Node buttonRow = new ButtonRowBuilder()
                                .rightButtons(restoreToDefaults, setAllToDebug)
                                .padding(new Insets(0, 0, 10, 0)).build();
                        borderPane.setTop(buttonRow);

                        // Collected so the two bulk buttons can change the shown selection of
                        // every drop-down after the loop.
                        final List<DropDown> dropDowns = new ArrayList<>();

                        for (DebugGroup debugGroup : debugGroups) {
                            final Label label = new Label(debugGroup.getUserFacingName());
                            final DropDown<Level> levels =
                                    new DropDown<>(debugGroup.getAvailableLevels());

                            // Each drop-down opens on the group's current level, not its default.
                            levels.setSelectedItem(debugGroup.getCurrentLevel());

                            // The handler ignores its argument and applies whatever the drop-down
                            // currently has selected.
                            levels.setOnAction(level -> debugGroup.setLoggerLevel(levels.getSelectedItem()));
                            // Storing the group on the drop-down lets restoreToDefaults find each
                            // default level without keeping a second list.
                            levels.setUserData(debugGroup);
                            // The id is derived from the user-facing name, so two groups with the
                            // same name would get the same id.
                            levels.setId(JavaFxIds.fromUserFacingString(debugGroup.getUserFacingName()));

                            dropDowns.add(levels);

                            final BorderPane optionPane = new BorderPane();
                            optionPane.setPrefWidth(400);
                            optionPane.setLeft(label);
                            optionPane.setRight(levels.getNode());
                            optionPane.setPadding(new Insets(5, 10, 0, 10));
                            BorderPane.setAlignment(label, Pos.CENTER_LEFT);
                            BorderPane.setAlignment(levels.getNode(), Pos.CENTER_RIGHT);

                            debugOptions.getChildren().add(optionPane);
                        }

                        // Sets the level through LoggingUtils first, then moves each drop-down to
                        // DEBUG so that the display matches.
                        setAllToDebug.setOnAction(__ -> {
                            LoggingUtils.setLogLevel("", Level.DEBUG);
                            dropDowns.forEach(dropDown -> dropDown.setSelectedItem(Level.DEBUG));
                        });
                        // Resets the level to INFO through LoggingUtils. The shown selections go
                        // back to each group's own default level, which may differ from INFO.
                        restoreToDefaults.setOnAction(__ -> {
                            LoggingUtils.setLogLevel("", Level.INFO);
                            dropDowns.forEach(dropDown -> {
                                final DebugGroup debugGroup = (DebugGroup) dropDown.getUserData();
                                dropDown.setSelectedItem(debugGroup.getDefaultLevel());
                            });
                        });

                        CheckBox fallbackFont = new CheckBox("Enable Fallback Font");

                        fallbackFont.setPadding(new Insets(10, 0, 0, 0));
                        // The initial tick comes from the supplier at each opening. Every later
                        // change is pushed to the consumer at once, not when the dialog closes.
                        fallbackFont.setSelected(this.fallbackFontSupplier.get());
                        fallbackFont.selectedProperty()
                                .addListener(obs -> this.fallbackFontConsumer.accept(fallbackFont.isSelected()));
                        borderPane.setBottom(fallbackFont);

                        // No button types are passed, so buildAlert gives this options dialog a
                        // single OK button, and the call returns without waiting.
                        Dialog.show(window, "Debug", borderPane);
                    }).build();
        }

        debugPanel.setLeft(debugLevels);
        final TextFlow messageText = new TextFlow();
        // The translated privacy message has the privacy app name inserted and is rendered as HTML
        // into the text flow.
        TextFlowUtils.setHtml(messageText, UiStrings.translate("privacy.message", humanReadableAppPrivacyName));
        debugPanel.setRight(messageText);

        contentGrid.add(debugPanel, 0, 1);
    }

    /**
     * Passes no debug groups, so the checkbox branch is taken and the fallback font supplier and
     * no-op consumer are never used. The content title is null.
     */
    public DebugDialog(final Window owner, final SystemInfo systemInfo, final String appName, final String privacyAppName)
    {
        this(owner, systemInfo, appName, Collections.emptyList(), privacyAppName, () -> false, value -> {
        }, null);
    }

    /**
     * Shows the debug dialog and writes the log zip file if Save Logs is chosen.
     */
    public void show()
    {
        // The grid built in the constructor is placed in a confirm dialog offering Save Logs and
        // Close.
        final Optional<ButtonType> result =
                ConfirmDialog.showAndWait(window, UiStrings.translate("debug.debuginformation"), contentGrid,
                                          saveLogsButtonType, ButtonType.CLOSE);


        // An empty result or Close leaves the logs unwritten.
        if ((result.isPresent()) && (result.get().equals(saveLogsButtonType))) {
            logger.info("Save Logs clicked on debug dialog");
            // The trailing lambda does nothing, so no further step follows the write.
            new JavaFXLogZipFileWriter(window, systemInfo, appName, () -> { /* noop */ }).write();
        }
    }
}
