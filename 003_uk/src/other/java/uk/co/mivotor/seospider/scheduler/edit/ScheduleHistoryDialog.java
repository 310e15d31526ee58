/*
 * Shows a table of scheduled task runs read from a history path, with clear and refresh buttons
 * and a footer of run counts. The private constructor sets up the columns and context menu, then
 * calls refresh, which audits orphaned entries at the path, reloads the rows and rebuilds the
 * bottom bar. The refresh button and a confirmed clear both run refresh again, and the path and
 * crash context kept from construction are used each time. show is the only entry point and wraps
 * the pane in a Dialog.
 */
package uk.co.mivotor.seospider.scheduler.edit;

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

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.scheduler.history.HistoryReader;
import uk.co.mivotor.seospider.scheduler.history.HistoryRun;
import uk.co.mivotor.seospider.scheduler.history.RunStatus;
import uk.co.mivotor.seospider.scheduler.history.ScheduleHistory;
import uk.co.mivotor.seospider.scheduler.history.ScheduleHistoryAudit;
import uk.co.mivotor.utils.crashreport.CrashContext;
import uk.co.mivotor.utils.logging.Logger2;
import uk.co.mivotor.utils.messages.UtilsMessages;
import uk.co.mivotor.utils.ui.controls.ButtonBuilder;
import uk.co.mivotor.utils.ui.controls.ButtonRowBuilder;
import uk.co.mivotor.utils.ui.dialog.Dialog;
import uk.co.mivotor.utils.ui.dialog.alerts.Dialogs;
import uk.co.mivotor.utils.ui.layout.WindowUtils;
import uk.co.mivotor.utils.ui.layout.nodes.PlaceholderFactory;
import uk.co.mivotor.utils.ui.layout.nodes.Spacers;
import uk.co.mivotor.utils.V.table.ListTableSelectionModel;
import uk.co.mivotor.utils.ui.contextmenu.ContextMenuBuilder;
import uk.co.mivotor.utils.ui.contextmenu.TableInteraction;
import uk.co.mivotor.utils.ui.contextmenu.TableSortPolicy;
import uk.co.mivotor.utils.utils.DateTimeUtils;
import uk.co.mivotor.utils.utils.NumberFormats;

/**
 * Dialog that displays the schedule history.
 */
public final class ScheduleHistoryDialog
{
    /**
     * Rows are HistoryRun objects; the item list is emptied and refilled on every reload.
     */
    private final TableView<HistoryRun> historyTable = new TableView<>();

    private final BorderPane pane = new BorderPane();

    /**
     * History location handed to both the orphan audit and the reader on each refresh.
     */
    private final Path path;
    private final CrashContext crashContext;

    private ScheduleHistoryDialog( Path path, CrashContext crashContext )
    {
        this.path = path;
        this.crashContext = crashContext;

        pane.setPadding( new Insets( 10.0 ) );
        pane.setPrefSize( 1200.0, 400.0 );
        pane.setCenter( historyTable );

        historyTable.getStyleClass().add( "striped-table" );
        // A fixed cell size gives every row 20 pixels, so long messages in the last column stay on
        // one line and the full text is left to that cell's tooltip.
        historyTable.setFixedCellSize( 20.0 );

        // The status column has no header text and no cell value factory and cannot be sorted; how
        // it draws is left to StatusCell.
        @SuppressWarnings( "rawtypes" )
        final TableColumn statusColumn = new TableColumn( "" );
        statusColumn.setPrefWidth( 25.0 );
        statusColumn.setSortable( false );
        statusColumn.setCellFactory( c -> new StatusCell() );

        final TableColumn<HistoryRun, String> taskNameColumn = createColumn(
                Messages.get( "scheduling.general.taskname" ), 150, HistoryRun::getTaskName );

        final TableColumn<HistoryRun, String> projectNameColumn = createColumn(
                Messages.get( "scheduling.general.projectname" ), 150, HistoryRun::getProjectName );

        final TableColumn<HistoryRun, String> startTimeColumn = createColumn(
                Messages.get( "scheduling.history.column.starttime" ), 120, HistoryRun::getStartTimeText );

        final TableColumn<HistoryRun, String> endTimeColumn = createColumn(
                Messages.get( "scheduling.history.column.endtime" ), 120, HistoryRun::getEndTimeText );

        final TableColumn<HistoryRun, String> durationColumn = createColumn(
                Messages.get( "scheduling.history.column.duration" ), 60, HistoryRun::getDuration );

        // Built by hand rather than through createColumn because it needs WrappedTextCell to
        // display its text.
        final TableColumn<HistoryRun, String> messageColumn = new TableColumn<>( Messages.get( "scheduling.history.column.message" ) );
        messageColumn.setPrefWidth( 600.0 );
        messageColumn.setSortable( true );
        messageColumn.setCellValueFactory( features -> new ReadOnlyStringWrapper( features.getValue().getMessage() ) );
        messageColumn.setCellFactory( c -> new WrappedTextCell() );

        historyTable.getColumns()
                .addAll( Arrays.<TableColumn<HistoryRun, ?>>asList( statusColumn, taskNameColumn, projectNameColumn,
                        startTimeColumn, endTimeColumn, durationColumn, messageColumn ) );

        // Context menu.
        final ListTableSelectionModel<HistoryRun> selectionModel = new ListTableSelectionModel<>( historyTable );
        // The context menu reaches the table through the selection model and is keyed by the fixed
        // id "scheduler-history".
        final ContextMenuBuilder<HistoryRun> contextMenuBuilder =
                new ContextMenuBuilder<>( selectionModel, () -> "scheduler-history",
                        new TableInteraction<>( historyTable ), new TableSortPolicy<>() );
        contextMenuBuilder.attach();

        // Runs last so rows load into the fully configured table and the footer is built from
        // those rows.
        refresh();
    }

    /**
     * Shows the schedule history dialog.
     *
     * @param owner the dialog owner
     */
    public static void show( Path path, CrashContext ctx, Window owner )
    {
        // Each call builds a fresh instance, so open dialogs share no table or pane.
        final ScheduleHistoryDialog dialog = new ScheduleHistoryDialog( path, ctx );
        new Dialog<>( owner, Messages.get( "scheduling.history.title" ), dialog.pane )
                .size( 820, 250 )
                .show();
    }

    private void refresh()
    {
        // Orphaned entries are audited before the history is reloaded.
        ScheduleHistoryAudit.auditOrphans( path, crashContext );
        // reloadRows must come before buildBottomBar, since the clear button state and the footer
        // counts are read from the table items.
        reloadRows();
        buildBottomBar();
    }

    private void onRefreshClicked()
    {
        Logger2.info( "Schedule History Refresh" );
        refresh();
    }

    private void onClearClicked()
    {
        Logger2.info( "Schedule History Delete" );

        final Optional<ButtonType> response = Dialogs.confirm( WindowUtils.windowOf( historyTable ),
                Messages.get( "scheduling.history.clear.confirm.title" ),
                Messages.get( "scheduling.history.clear.confirm.msg" ),
                ButtonType.YES,
                ButtonType.NO );

        // Only an explicit YES goes on; NO or closing the confirmation leaves the history and
        // table as they are.
        if ( response.filter( ButtonType.YES::equals ).isPresent() )
        {
            ScheduleHistory.logStartup();
            refresh();
        }
    }

    /**
     * Builds a new bar on each call and replaces the previous bottom node, so counts and the
     * timestamp show the state at the last refresh and do not update on their own.
     */
    private void buildBottomBar()
    {
        // Clear
        final Button clearButton = new ButtonBuilder()
                .withText( UtilsMessages.get( "button.clear_all" ) )
                .withGlyph( FontAwesome.Glyph.TRASH )
                .asDanger()
                .withAction( this::onClearClicked )
                .build();

        // With no rows loaded there is nothing to clear, so the button is disabled.
        clearButton.setDisable( historyTable.getItems().isEmpty() );

        final HBox buttonsLeft = new ButtonRowBuilder()
                .addLeft( clearButton )
                .withPadding( new Insets( 5.0 ) )
                .withEmbedded()
                .build();

        // Refresh
        final Button refreshButton = new ButtonBuilder().withGlyph( FontAwesome.Glyph.REFRESH )
                .withAction( this::onRefreshClicked )
                .build();

        final Label totalLabel = new Label();
        final Label successLabel = new Label();
        final Label errorLabel = new Label();
        final Label runningLabel = new Label();
        final Label lastRefreshedLabel = new Label();
        updateFooter( totalLabel, successLabel, errorLabel, runningLabel, lastRefreshedLabel );

        // The growing spacer pushes the refresh button and labels to the right while the clear
        // button stays on the left.
        buttonsLeft.getChildren().addAll( Spacers.hgrow( Priority.ALWAYS ),
                refreshButton, Spacers.spacer(),
                lastRefreshedLabel, Spacers.spacer( 20 ),
                totalLabel, Spacers.spacer(),
                successLabel, Spacers.spacer(),
                errorLabel, Spacers.spacer(),
                runningLabel );

        pane.setBottom( buttonsLeft );
    }

    private void reloadRows()
    {
        // Clearing first means an empty history leaves the table empty, so the placeholder shows
        // instead of rows from an earlier load.
        historyTable.getItems().clear();

        final List<HistoryRun> rows = HistoryReader.readHistory( path );

        if ( rows.isEmpty() )
        {
            // Set only in the empty branch; the table shows a placeholder only when it has no
            // items, so it stays harmless after later loads that do have rows.
            historyTable.setPlaceholder( PlaceholderFactory.create(
                    Messages.get( "scheduling.history.placeholder.empty" ),
                    TextAlignment.CENTER, "placeholder_text" ) );

            return;
        }

        historyTable.getItems().setAll( rows );
    }

    private void updateFooter( Label totalLabel, Label successLabel, Label errorLabel, Label runningLabel,
            Label lastRefreshedLabel )
    {
        // Each run adds to at most one counter, and statuses other than these three are counted
        // only in the total. For runs SUCCESS, SUCCESS, ERROR and one with another status, the
        // footer shows total 4, success 2, error 1, running 0.
        int successCount = 0;
        int errorCount = 0;
        int runningCount = 0;

        final ObservableList<HistoryRun> items = historyTable.getItems();
        for ( HistoryRun run : items )
        {
            final RunStatus status = run.getStatus();
            successCount += RunStatus.SUCCESS == status ? 1 : 0;
            errorCount += RunStatus.ERROR == status ? 1 : 0;
            runningCount += RunStatus.IN_PROGRESS == status ? 1 : 0;
        }

        totalLabel.setText( formatCountLabel( Messages.get( "scheduling.history.footer.label.total" ), items.size() ) );
        successLabel.setText( formatCountLabel( Messages.get( "scheduling.history.footer.label.success" ), successCount ) );
        errorLabel.setText( formatCountLabel( Messages.get( "scheduling.history.footer.label.error" ), errorCount ) );
        runningLabel.setText( formatCountLabel( Messages.get( "scheduling.history.footer.label.running" ), runningCount ) );

        // Stamped when the footer is built, which in refresh follows straight after the rows are
        // read.
        lastRefreshedLabel.setText( formatLabel( Messages.get( "scheduling.history.footer.label.lastrefreshed" ),
                currentTimestamp() ) );
    }

    private String formatCountLabel( String label, int count )
    {
        return formatLabel( label, NumberFormats.integerFormat.format( count ) );
    }

    private static String formatLabel( String label, String value )
    {
        // For example, label "Total" with value "12" gives "Total: 12".
        return String.format( "%s: %s", label, value );
    }

    private static String currentTimestamp()
    {
        // Uses the local clock, with hours on a 24-hour scale and seconds included.
        return DateTimeUtils.formatLocalDateTime( LocalDateTime.now(), "yyyy-MM-dd HH:mm:ss" );
    }

    private static TableColumn<HistoryRun, String> createColumn( String title, int prefWidth,
            Function<HistoryRun, String> valueFactory )
    {
        final TableColumn<HistoryRun, String> column = new TableColumn<>( title );
        column.setPrefWidth( prefWidth );
        column.setSortable( true );
        // Each cell value wraps the function's string in a read-only property; the column's
        // default sort compares these strings, so start times, end times and durations sort as
        // text.
        column.setCellValueFactory( features -> new ReadOnlyStringWrapper( valueFactory.apply( features.getValue() ) ) );
        return column;
    }
}
