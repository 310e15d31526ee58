/*
 * Shows the scheduler's run history as a table inside a dialog, with a toolbar for clearing and
 * refreshing it and a footer of run counts. The constructor builds the columns, installs a copy
 * context menu and calls refresh once. Each refresh audits the history at the stored path with the
 * stored settings, reloads the rows, then builds a new toolbar whose counts and button state come
 * from those rows. Clear All asks for confirmation, logs a clear through HistoryWriter and then
 * refreshes, so the table shows whatever history remains afterwards.
 */
package uk.co.mivotor.seospider.scheduler.display;

import java.nio.file.Path;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import javafx.beans.property.ReadOnlyStringWrapper;
import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.text.TextAlignment;
import javafx.stage.Window;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.scheduler.history.HistoryAuditor;
import uk.co.mivotor.seospider.scheduler.history.HistoryReader;
import uk.co.mivotor.seospider.scheduler.history.HistoryRecord;
import uk.co.mivotor.seospider.scheduler.history.HistoryWriter;
import uk.co.mivotor.seospider.scheduler.history.RunStatus;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ButtonRowBuilder;
import uk.co.mivotor.utils.dialog.DialogBuilder;
import uk.co.mivotor.utils.ui.dialog.alerts.ConfirmDialog;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.bg.fx.controls.Placeholders;
import uk.co.mivotor.utils.bg.fx.controls.Spacers;
import uk.co.mivotor.utils.bg.selection.TableViewSelectionModel;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuBuilder;
import uk.co.mivotor.utils.bg.contextmenu.CopyContextMenuProvider;
import uk.co.mivotor.utils.bg.contextmenu.ListTableViewCopyHandler;
import uk.co.mivotor.utils.h.CrashHandler;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.utils.DateTimeUtils;
import uk.co.mivotor.utils.utils.NumberFormat;

/**
 * Encapsulates and manages the window displaying Scheduler history records.
 */
public final class HistoryWindow {

    /**
     * Shared by every window; despite its name it only records the toolbar actions, as the events
     * "Refresh" and "Clear All".
     */
    private static final AnalyticsTracker TITLE = new AnalyticsTracker("Scheduling History");
    /**
     * Its items are replaced on every refresh, and both the footer counts and the Clear All button
     * state are read from them.
     */
    private final TableView<HistoryRecord> table = new TableView<>();
    private final BorderPane root = new BorderPane();

    /**
     * History location, passed to the auditor and the reader on every refresh.
     */
    private final Path path;
    private final CrashHandler settings;

    /**
     * Private, so instances are made only through show, which places root in a dialog.
     */
    private HistoryWindow(final Path path, final CrashHandler settings) {
        this.path = path;
        this.settings = settings;

        root.setPadding(new Insets(10));

        root.setPrefSize(1200, 400);

        root.setCenter(table);

        table.getStyleClass().add("striped-table");
        table.setFixedCellSize(20);
        // The preferred widths are 25+150+150+120+120+60+600 = 1225, slightly more than root's
        // 1200 preferred width.
        table.getColumns().addAll(Arrays.asList(
            // Empty status column
            createTemplateColumn(),
            createColumn(Messages.translate("scheduling.general.taskname"), 150, HistoryRecord::getTaskName),
            createColumn(Messages.translate("scheduling.general.projectname"), 150, HistoryRecord::getProjectName),
            createColumn(Messages.translate("scheduling.history.column.starttime"),
                         120,
                         HistoryRecord::getStartTimeText),
            createColumn(Messages.translate("scheduling.history.column.endtime"), 120, HistoryRecord::getEndTimeText),
            createColumn(Messages.translate("scheduling.history.column.duration"), 60, HistoryRecord::getDuration),
            createMessageColumn()));
        // The copy handler works on the table's selected rows; "scheduler-history" is the
        // identifier supplied to the builder.
        new ContextMenuBuilder<>(new TableViewSelectionModel<>(table), () -> "scheduler-history",
                                 new ListTableViewCopyHandler<>(table),
                                 new CopyContextMenuProvider<>()).install();

        // Loading here means the dialog already shows rows and a footer when it first opens.
        refresh();
    }

    /**
     * The dialog is owned by the given window and cannot be shrunk below 820 by 250.
     */
    public static void show(final Path path, final CrashHandler settings, final Window owner) {
        new DialogBuilder<>(owner, Messages.translate("scheduling.history.title"), new HistoryWindow(path, settings).root)
            .setMinSize(820, 250)
            .show();
    }

    /**
     * Order matters: the audit runs before reading, and the toolbar is built after loading because
     * its button state and counts come from the loaded items.
     */
    private void refresh() {
        HistoryAuditor.audit(path, settings);
        loadRows();
        buildToolbar();
    }

    private void onRefresh() {
        TITLE.track("Refresh");
        refresh();
    }

    /**
     * Only an explicit YES clears; NO or closing the dialog leaves the history and table
     * unchanged.
     */
    private void onClearAll() {
        TITLE.track("Clear All");
        final Optional<ButtonType> answer = ConfirmDialog.show(FxThreads.findOwnerWindow(table),
                                                                  Messages.translate("scheduling.history.clear.confirm.title"),
                                                                  Messages.translate("scheduling.history.clear.confirm.msg"),
                                                                  ButtonType.YES, ButtonType.NO);
        if (answer.filter(ButtonType.YES::equals).isPresent()) {
            HistoryWriter.logClear();
            refresh();
        }
    }

    /**
     * A new toolbar replaces the previous one on every refresh, so its labels are snapshots of the
     * rows at that moment, not bound to the table.
     */
    private void buildToolbar() {
        final Button clear = new ButtonBuilder().text(UiStrings.translate("button.clear_all"))
            .graphic(FontAwesome.Glyph.TRASH)
            .confirm()
            .eventHandler(this::onClearAll)
            .build();
        // Disabled when there are no rows, for example straight after a clear.
        clear.setDisable(table.getItems().isEmpty());

        final ButtonRowBuilder buttons = new ButtonRowBuilder().addLeft(clear).setPadding(new Insets(5)).setEmbedded();

        final HBox bottomBox = buttons.build();

        final Button refresh = new ButtonBuilder().graphic(FontAwesome.Glyph.REFRESH).eventHandler(this::onRefresh).build();

        final Label totalLabel = new Label();
        final Label successLabel = new Label();
        final Label errorLabel = new Label();
        final Label runningLabel = new Label();
        final Label refreshedLabel = new Label();
        updateFooter(totalLabel, successLabel, errorLabel, runningLabel, refreshedLabel);

        // The growing spacer pushes the refresh button and labels to the right edge while Clear
        // All stays on the left.
        bottomBox.getChildren().addAll(Spacers.hgrowSpacer(Priority.ALWAYS),
                                       refresh,
                                       Spacers.verticalSeparator(),
                                       refreshedLabel,
                                       Spacers.horizontalSpacer(20),
                                       totalLabel,
                                       Spacers.verticalSeparator(),
                                       successLabel,
                                       Spacers.verticalSeparator(),
                                       errorLabel,
                                       Spacers.verticalSeparator(),
                                       runningLabel);

        root.setBottom(bottomBox);
    }

    /**
     * Items are cleared first, so an empty read leaves an empty table showing the placeholder
     * instead of the old rows.
     */
    private void loadRows() {
        table.getItems().clear();
        final List<HistoryRecord> rows = HistoryReader.readAll(path);

        if (rows.isEmpty()) {
            table.setPlaceholder(Placeholders.createTextBox(Messages.translate("scheduling.history.placeholder.empty"),
                                                            TextAlignment.CENTER,
                                                            "placeholder_text"));
            return;
        }

        table.getItems().setAll(rows);
    }

    /**
     * Counts the three statuses in one pass; a record with any other status counts only toward the
     * total. Example: five records, three SUCCESS, one ERROR and one IN_PROGRESS, give total 5,
     * success 3, error 1, running 1.
     */
    private void updateFooter(final Label totalLabel,
                              final Label success,
                              final Label error,
                              final Label running,
                              final Label lastRefreshed) {
        int successCount = 0;
        int errorCount = 0;
        int inProgressCount = 0;
        final List<HistoryRecord> items = table.getItems();
        for (final HistoryRecord item : items) {
            final RunStatus status = item.getStatus();
            // Each comparison adds 0 or 1; a null status matches none of the three.
            successCount += RunStatus.SUCCESS == status ? 1 : 0;
            errorCount += RunStatus.ERROR == status ? 1 : 0;
            inProgressCount += RunStatus.IN_PROGRESS == status ? 1 : 0;
        }

        totalLabel.setText(formatCount("scheduling.history.footer.label.total", items.size()));
        success.setText(formatCount("scheduling.history.footer.label.success", successCount));
        error.setText(formatCount("scheduling.history.footer.label.error", errorCount));
        running.setText(formatCount("scheduling.history.footer.label.running", inProgressCount));
        // The timestamp is when this footer was built, which is the time of the last refresh.
        lastRefreshed.setText(formatLabel("scheduling.history.footer.label.lastrefreshed", currentTimestamp()));
    }

    private static String formatCount(final String key, final int value) {
        return formatLabel(key, NumberFormat.USER.format(value));
    }

    private static String formatLabel(final String key, final String value) {
        // Joins the translated label and the value with a colon, for example "<label>: 3".
        return String.format("%s: %s", Messages.translate(key), value);
    }

    private static String currentTimestamp() {
        // Uses a 24-hour clock with seconds, for example 2024-01-31 14:05:09.
        return DateTimeUtils.formatLocalDateTime(LocalDateTime.now(), "yyyy-MM-dd HH:mm:ss");
    }

    // Creates a column using a property from {@code HistoryRecord}
    private static TableColumn<HistoryRecord, String> createColumn(final String header,
                                                                   final int size,
                                                                   final Function<HistoryRecord, String> extractor) {
        final TableColumn<HistoryRecord, String> column = new TableColumn<>(header);
        column.setPrefWidth(size); // Set column width
        column.setSortable(true);

        // The extractor runs whenever a cell asks for its value; the read-only wrapper keeps cells
        // from writing back to the record.
        column.setCellValueFactory(cellData -> new ReadOnlyStringWrapper(extractor.apply(cellData.getValue())));
        return column;
    }

    // Narrow, unsortable status column
    private static TableColumn<HistoryRecord, String> createTemplateColumn() {
        // The empty header and narrow width leave the drawing of each row's status to
        // HistoryStatusCell.
        final TableColumn<HistoryRecord, String> col = new TableColumn<>("");
        col.setPrefWidth(25);
        col.setSortable(false);
        col.setCellFactory(c -> new HistoryStatusCell());

        return col;
    }

    // Last column containing the status message
    private static TableColumn<HistoryRecord, String> createMessageColumn() {
        final TableColumn<HistoryRecord, String> col = new TableColumn<>(Messages.translate(
            "scheduling.history.column.message"));
        col.setPrefWidth(600);
        col.setSortable(true);
        // The raw status message is passed to HtmlTextCell, which renders it.
        col.setCellValueFactory(cellData -> new ReadOnlyStringWrapper(cellData.getValue().getStatusMessage()));
        col.setCellFactory(c -> new HtmlTextCell());

        return col;
    }
}
