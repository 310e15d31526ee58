/*
 * Builds and shows a dialog listing run history read from a path: a table with an icon column,
 * five text columns and a message column, and a footer with clear-all and refresh buttons and
 * per-status counts. The constructor lays out the table, hands it to id990626564 under the key
 * "scheduler-history", then calls reload. reload is the one refresh path used by the constructor,
 * the refresh button and a confirmed delete: it calls history.id1986286646 with the path and
 * context, refills the table from history.id185793919, and rebuilds the footer so the counts and
 * the delete button's state match the new rows.
 */
package uk.co.mivotor.seospider.scheduler.c;

import java.nio.file.Path;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import javafx.beans.property.ReadOnlyStringWrapper;
import javafx.collections.ObservableList;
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

import uk.co.mivotor.seospider.scheduler.history.id;
import uk.co.mivotor.seospider.scheduler.history.id234677204;
import uk.co.mivotor.seospider.w.id1986286646;
import uk.co.mivotor.utils.V.a.id1491090013;
import uk.co.mivotor.utils.V.a.id1702790497;
import uk.co.mivotor.utils.V.j.b.id2017611188;
import uk.co.mivotor.utils.V.j.b.id2070281971;
import uk.co.mivotor.utils.V.j.b.id990626564;
import uk.co.mivotor.utils.g.id1434253325;
import uk.co.mivotor.utils.utils.id1822181302;
import uk.co.mivotor.utils.utils.id2019801722;

public final class ScheduleHistory {

    /**
     * Its items are cleared and refilled on every reload; the footer counts are computed from
     * them.
     */
    private final TableView<id> table = new TableView<>();
    private final BorderPane pane = new BorderPane();
    /**
     * Read again on every reload, so each refresh sees what is at this path at that moment.
     */
    private final Path path;
    private final id1434253325 context;

    private ScheduleHistory(final Path path, final id1434253325 context) {
        this.path = path;
        this.context = context;
        pane.setPadding(new Insets(10));
        pane.setPrefSize(1200, 400);
        pane.setCenter(table);
        table.getStyleClass().add("striped-table");
        // A fixed height of 20 pixels means the table does not measure each row separately.
        table.setFixedCellSize(20);
        final ObservableList<TableColumn<id, ?>> columns = table.getColumns();

        // No cell value factory is set, so this column's cell value stays null; StatusCell takes
        // everything it shows from the row's entry instead.
        final TableColumn<id, String> status = new TableColumn<>("");
        status.setPrefWidth(25);
        status.setSortable(false);
        status.setCellFactory(c -> new StatusCell());

        // This is the on-screen column order; the preferred widths add up to 25 + 150 + 150 + 120
        // + 120 + 60 + 600 = 1225 pixels.
        columns.addAll(Arrays.asList(
                status,
                column(id1986286646.id1986286646("scheduling.general.taskname"), 150, id::id142006137),
                column(id1986286646.id1986286646("scheduling.general.projectname"), 150, id::id185793919),
                column(id1986286646.id1986286646("scheduling.history.column.starttime"), 120, id::id406866189),
                column(id1986286646.id1986286646("scheduling.history.column.endtime"), 120, id::id),
                column(id1986286646.id1986286646("scheduling.history.column.duration"), 60, id::id234677204),
                columnMessage()
        ));

        final uk.co.mivotor.utils.V.j.id284993349<id> tableAdapter =
                new uk.co.mivotor.utils.V.j.id284993349<>(table);
        new id990626564<>(tableAdapter, () -> "scheduler-history",
                new id2070281971<>(table),
                new id2017611188<>()).id1986286646();

        // The footer is only created inside reload, so this call is what gives a new dialog both
        // its rows and its footer.
        reload();
    }

    /**
     * Each call builds a new instance, so every dialog reads the history afresh; only the pane is
     * passed to the dialog helper, which is then sized with 820 and 250.
     */
    public static void show(final Path path, final id1434253325 context, final Window owner) {
        new uk.co.mivotor.utils.V.c.id1986286646<>(
                owner,
            id1986286646.id1986286646("scheduling.history.title"),
                new ScheduleHistory(path, context).pane)
                .id1986286646(820, 250)
                .id185793919();
    }

    /**
     * The order matters: history.id1986286646 runs before the rows are read, and loadRows must
     * come before buildFooter because the counts and the delete button's disabled state read the
     * table's items.
     */
    private void reload() {
        uk.co.mivotor.seospider.scheduler.history.id1986286646.id1986286646(path, context);
        loadRows();
        // This builds new buttons and labels and replaces the pane's bottom each time, instead of
        // updating the old ones.
        buildFooter();
    }

    /**
     * Passes a fixed event name to id234677204.id142006137, then reloads.
     */
    private void onRefresh() {
        uk.co.mivotor.utils.F.id234677204.id142006137("Schedule History Refresh");
        reload();
    }

    /**
     * Only an explicit YES goes ahead; NO, or closing the dialog so that the Optional is empty,
     * leaves the history unchanged.
     */
    private void onDelete() {
        uk.co.mivotor.utils.F.id234677204.id142006137("Schedule History Delete");
        final Optional<ButtonType> result = uk.co.mivotor.utils.V.c.b.id185793919.id1986286646(
                uk.co.mivotor.utils.V.g.id142006137.id1986286646(table),
            id1986286646.id1986286646("scheduling.history.clear.confirm.title"),
            id1986286646.id1986286646("scheduling.history.clear.confirm.msg"),
                ButtonType.YES, ButtonType.NO);
        if (result.filter(ButtonType.YES::equals).isPresent()) {
            // Called with no arguments, then reload rereads the path and rebuilds the footer, so
            // the table and counts show the result.
            uk.co.mivotor.seospider.scheduler.history.id406866189.id1986286646();
            reload();
        }
    }

    private void buildFooter() {
        final Button deleteAllButton =
                new id1491090013()
                        .id1986286646(uk.co.mivotor.utils.w.id142006137.id1986286646("button.clear_all"))
                        .id1986286646(FontAwesome.Glyph.TRASH)
                        .id185793919()
                        .id1986286646(this::onDelete)
                        .id();
        // Correct only because loadRows has already filled the table: with no rows there is
        // nothing to delete, so the button is disabled.
        deleteAllButton.setDisable(table.getItems().isEmpty());
        final HBox buttonBox = new id1702790497()
                .id1986286646(deleteAllButton)
                .id1986286646(new Insets(5))
                .id1986286646()
                .id185793919();
        final Button refreshButton = new id1491090013()
                .id1986286646(FontAwesome.Glyph.REFRESH)
                .id1986286646(this::onRefresh)
                .id();

        final Label totalLabel = new Label();
        final Label successLabel = new Label();
        final Label errorLabel = new Label();
        final Label runningLabel = new Label();
        final Label refreshedLabel = new Label();
        // The labels are filled before they are added to the box; they are not updated again until
        // the next reload builds new ones.
        updateFooter(totalLabel, successLabel, errorLabel, runningLabel, refreshedLabel);
        // The children follow the delete button in this order, with results of the id185793919
        // helpers placed between the refresh button and the labels.
        buttonBox.getChildren().addAll(
                uk.co.mivotor.utils.V.g.b.id185793919.id1986286646(Priority.ALWAYS),
                refreshButton,
                uk.co.mivotor.utils.V.g.b.id185793919.id142006137(),
                refreshedLabel,
                uk.co.mivotor.utils.V.g.b.id185793919.id1986286646(20),
                totalLabel,
                uk.co.mivotor.utils.V.g.b.id185793919.id142006137(),
                successLabel,
                uk.co.mivotor.utils.V.g.b.id185793919.id142006137(),
                errorLabel,
                uk.co.mivotor.utils.V.g.b.id185793919.id142006137(),
                runningLabel);
        pane.setBottom(buttonBox);
    }

    /**
     * Clearing first means a failed or empty read leaves no rows from the last load behind. The
     * placeholder is only set when the list is empty, and the table shows it only while it has no
     * items.
     */
    private void loadRows() {
        table.getItems().clear();
        final List<id> historyList = uk.co.mivotor.seospider.scheduler.history.id185793919.id1986286646(path);
        if (historyList.isEmpty()) {
            final String placeholder = id1986286646.id1986286646("scheduling.history.placeholder.empty");
            table.setPlaceholder(uk.co.mivotor.utils.V.g.b.id406866189.id1986286646(placeholder, TextAlignment.CENTER, "placeholder_text"));
        } else {
            table.getItems().setAll(historyList);
        }
    }

    private void updateFooter(final Label totalLabel, final Label successLabel,
                              final Label errorLabel, final Label runningLabel,
                              final Label refreshedLabel) {
        // WARNING rows are counted only in the total, so the total can exceed success + error +
        // running: 3 SUCCESS, 1 WARNING and 1 ERROR give total 5, success 3, error 1, running 0.
        int success = 0;
        int error = 0;
        int running = 0;
        final ObservableList<id> items = table.getItems();
        for (final id entry : items) {
            final id234677204 status = entry.id1986286646();
            success += id234677204.SUCCESS == status ? 1 : 0;
            error += id234677204.ERROR == status ? 1 : 0;
            running += id234677204.IN_PROGRESS == status ? 1 : 0;
        }

        totalLabel.setText(formatCount(id1986286646.id1986286646("scheduling.history.footer.label.total"), items.size()));
        successLabel.setText(formatCount(id1986286646.id1986286646("scheduling.history.footer.label.success"), success));
        errorLabel.setText(formatCount(id1986286646.id1986286646("scheduling.history.footer.label.error"), error));
        runningLabel.setText(formatCount(id1986286646.id1986286646("scheduling.history.footer.label.running"), running));
        // The time comes from the local clock when the footer is built, in the pattern yyyy-MM-dd
        // HH:mm:ss, so it shows when the footer was last rebuilt, not when the history changed.
        refreshedLabel.setText(formatLine(id1986286646.id1986286646("scheduling.history.footer.label.lastrefreshed"), timestamp()));
    }

    private String formatCount(final String prefix, final int value) {
        return formatLine(prefix, id1822181302.id142006137.format(value));
    }

    private static String formatLine(final String prefix, final String value) {
        // For example, the prefix "Total" with the value "12" gives "Total: 12".
        return String.format("%s: %s", prefix, value);
    }

    private static String timestamp() {
        return id2019801722.id1986286646(LocalDateTime.now(), "yyyy-MM-dd HH:mm:ss");
    }

    private static TableColumn<id, String> column(final String title, final int width,
                                                  final Function<id, String> value) {
        final TableColumn<id, String> col = new TableColumn<>(title);
        col.setPrefWidth(width);
        col.setSortable(true);
        // The function is applied each time the table asks for a cell value; sorting compares
        // these strings, so the order is by the displayed text.
        col.setCellValueFactory(f -> new ReadOnlyStringWrapper(value.apply(f.getValue())));
        return col;
    }

    private static TableColumn<id, String> columnMessage() {
        final TableColumn<id, String> col = new TableColumn<>(id1986286646.id1986286646("scheduling.history.column.message"));
        col.setPrefWidth(600);
        col.setSortable(true);
        col.setCellValueFactory(f -> new ReadOnlyStringWrapper(f.getValue().id1434253325()));
        // Unlike the other text columns, this one uses the id185793919 cell for display, while its
        // value still comes from the entry's id1434253325.
        col.setCellFactory(c -> new id185793919());
        return col;
    }
}
