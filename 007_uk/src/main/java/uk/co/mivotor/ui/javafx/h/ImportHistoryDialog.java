/*
 * Shows past import events in a sortable table and lets the user remove selected rows after
 * confirming, then returns every event removed. The table starts with a loading spinner. The
 * project API fills it through addLogs, which totals the lines, switches to a no-data placeholder
 * and sorts by timestamp. Deleting only removes rows from the table and adds them to removedLogs,
 * which show returns once the dialog closes. The saved dialog size is restored before showing and
 * stored again after closing.
 */
package uk.co.mivotor.ui.javafx.h;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableRow;
import javafx.scene.input.MouseEvent;
import javafx.scene.text.TextAlignment;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.analyser.db.tables.ImportEvent;
import uk.co.mivotor.analyser.project.Project;
import uk.co.mivotor.analyser.project.api.responsecodes.NoOpCallback;
import uk.co.mivotor.ui.a.Translations;
import uk.co.mivotor.ui.javafx.EventTable;
import uk.co.mivotor.ui.javafx.ImportHistoryColumnProperties;
import uk.co.mivotor.ui.javafx.SortableTableView;
import uk.co.mivotor.ui.javafx.t.DialogSize;
import uk.co.mivotor.utils.F.a.UserInteraction;
import uk.co.mivotor.utils.W.b.ButtonBuilder;
import uk.co.mivotor.utils.W.d.h.DialogBuilder;
import uk.co.mivotor.utils.W.d.h.InputDialog;
import uk.co.mivotor.utils.W.d.b.ConfirmDialogs;
import uk.co.mivotor.utils.W.f.b.Placeholders;
import uk.co.mivotor.utils.utils.SortType;

/**
 * A dialog showing the history of imported logs.
 */
public class ImportHistoryDialog {

    private static final Logger LOG = LogManager.getLogger(ImportHistoryDialog.class);

    private static final UserInteraction TRACER = new UserInteraction("Import History Dialog");
    /**
     * Collects the events removed across all deletions during one show call; show returns this
     * same list.
     */
    private final List<ImportEvent> removedLogs = new ArrayList<>();
    private final Label totalLinesLabel = new Label(Translations.translate("dialog.importhistory.label.totloglines", 0));

    private final Window owner;
    private final Project project;
    /**
     * The sum of getTotalLines over every loaded event. It is never reduced; the label subtracts
     * the removed events from it instead.
     */
    private int totalLines;

    /**
     * Constructor.
     *
     * @param owner   the parent window for the dialog.
     * @param project the loaded project.
     */
    public ImportHistoryDialog(final Window owner, final Project project) {
        this.owner = owner;
        this.project = project;
    }

    /**
     * Shows the loaded Import History.
     *
     * @return The list of logs which were removed by the user.
     */
    public final List<ImportEvent> show() {

        final Button deleteButton = new ButtonBuilder().onAction(() -> {
        }).build();
        deleteButton.setId("project_open_dialog_delete_button");
        // Starts disabled; the listener below enables it only while the table has a selected item.
        deleteButton.setDisable(true);

        final var table = createTable();
        table.getSelectionModel().selectedItemProperty().addListener(
                (observable, oldValue, newValue) -> deleteButton.setDisable(newValue == null));

        // The lambda turns an event count into the translated total-events text, while the lines
        // label is passed in separately.
        final var content = new CrawlOpenTablePane<>(table, Collections.singletonList(deleteButton),
                Collections.singletonList(totalLinesLabel),
                (Integer integer) -> Translations.translate("dialog.importhistory.label.totevents", integer));

        final InputDialog<Object> managedDialog = new DialogBuilder<>(owner, Translations.translate("dialog.importhistory.title"),
                content.getRoot()).buttons(ButtonType.CLOSE).size(200, 200).build();

        final Node closeButton = managedDialog.getDialog().getDialogPane().lookupButton(ButtonType.CLOSE);
        closeButton.setId("import_history_dialog_close");

        // If no size has been stored under this class and key, the dialog uses 1000 by 230 as its
        // size. restore here and save after showAndWait keep the user's last size.
        final DialogSize<?> store = new DialogSize<>(ImportHistoryDialog.class, "ImportHistory",
                managedDialog.getDialog(), 1000, 230);
        store.restore();

        table.setPlaceholder(Placeholders.spinnerPlaceholder(Translations.translate("table.placeholder.loadingdata")));

        // The loaded events reach addLogs, which replaces the loading spinner set just above.
        project.createApi(new NoOpCallback())
                .getImportEvents(logs -> addLogs(logs, table));

        // The delete handler is attached here; until now the button ran an empty action.
        deleteButton.setOnAction(e -> {
            TRACER.logAction("Delete");
            deleteSelected(table);
        });

        managedDialog.showAndWait();
        // Runs after the modal dialog has closed, so the size stored is the dialog's final size.
        store.save();

        return removedLogs;
    }

    /**
     * @return a suitable table for displaying import history.
     */
    private SortableTableView<ImportEvent> createTable() {

        final SortableTableView<ImportEvent> table = new SortableTableView<>();

        table.setId("import_history_dialog_table_view");
        table.getStyleClass().add("striped-table");

        table.setTabName("ImportHistoryDialog");
        table.setColumnDefs(new EventTable(table, project.getConfig().getFrontEndConfig().getDateRangeConfig()
                .getTimeZone()));
        // Native sort is switched on here; addLogs later applies the initial ascending sort by
        // timestamp.
        table.enableNativeSort();

        // Several rows can be selected, and cell selection is off, so selection works by whole
        // rows.
        table.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
        table.getSelectionModel().setCellSelectionEnabled(false);

        table.setItems(FXCollections.observableArrayList());

        // Clicking an already selected row deselects it.
        table.setRowFactory(param -> {
            final TableRow<ImportEvent> row = new TableRow<>();

            // A filter runs before the row's own press handling. Consuming the event stops the
            // default handling from selecting the row again right after it was cleared.
            row.addEventFilter(MouseEvent.MOUSE_PRESSED, event -> {
                final int index = row.getIndex();
                // An index of -1 means the row has no item, so presses there are left alone.
                if (index != -1 && table.getSelectionModel().isSelected(index)) {
                    TRACER.logAction("Unselect row");
                    table.getSelectionModel().clearSelection(index);
                    event.consume();
                }
            });
            return row;
        });
        return table;
    }

    /**
     * Method to handle user confirmation that they want to delete the currently selected logs.
     *
     * @param tableView the table view containing the logs.
     */
    private void deleteSelected(final SortableTableView<ImportEvent> tableView) {
        final String bodyText;
        // The single-row wording is used for exactly one selected row; with more than one, the
        // multi-select text is used.
        if (tableView.getSelectionModel().getSelectedItems().size() > 1) {
            bodyText = Translations.translate("dialog.importhistory.confirmdelete.multiselect.content");
        } else {
            bodyText = Translations.translate("dialog.importhistory.confirmdelete.singleselect.content");
        }
        final boolean yes = ConfirmDialogs.confirm(owner,
                Translations.translate("dialog.importhistory.confirmdelete.title"), bodyText);

        if (yes) {
            LOG.info("deleting " + tableView.getSelectionModel().getSelectedItems());

            // Must run before the removal on the next line: selectedLogs looks up items by row
            // index, and those indices no longer match once rows are gone.
            final List<ImportEvent> selectedItems = selectedLogs(tableView);
            tableView.getItems().removeAll(tableView.getSelectionModel().getSelectedItems());
            tableView.getSelectionModel().clearSelection();

            removedLogs.addAll(selectedItems);
            // Recomputed from the untouched total minus every removed log. For example, a total of
            // 500 with 100 lines removed earlier and 50 now gives 350.
            int linesCount = totalLines;
            for (final ImportEvent removedLog : removedLogs) {
                linesCount -= removedLog.getTotalLines();
            }
            totalLinesLabel.setText(Translations.translate("dialog.importhistory.label.totloglines", linesCount));
        }
    }

    private static List<ImportEvent> selectedLogs(final SortableTableView<ImportEvent> tableView) {
        final List<ImportEvent> selectedLogs = new ArrayList<>();
        // With cell selection off, there is one selected position per selected row, and its row
        // index maps back to the item.
        tableView.getSelectionModel().getSelectedCells().forEach(target ->
                selectedLogs.add(tableView.getItems().get(target.getRow())));
        return selectedLogs;
    }

    /**
     * Method to add the imported history.
     *
     * @param logs      the list of imported logs.
     * @param tableView the table containing the imported data.
     */
    private void addLogs(final List<ImportEvent> logs, final SortableTableView<ImportEvent> tableView) {
        // Each event is appended and its lines added to the running total; the label is updated
        // once after the loop.
        for (final ImportEvent log : logs) {
            tableView.getItems().add(log);
            totalLines += log.getTotalLines();
        }
        totalLinesLabel.setText(Translations.translate("dialog.importhistory.label.totloglines", totalLines));

        // Set after loading, so an empty result now shows the no-data text instead of the spinner.
        tableView.setPlaceholder(Placeholders.placeholderBox(Translations.translate("table.placeholder.nodata"),
                TextAlignment.CENTER, "placeholder_text"));
        // Applies an ascending sort on the timestamp column as the starting order for the loaded
        // rows.
        tableView.onSortChanged(ImportHistoryColumnProperties.TIMESTAMP.getDbFieldName(), SortType.ASCENDING);
    }
}
