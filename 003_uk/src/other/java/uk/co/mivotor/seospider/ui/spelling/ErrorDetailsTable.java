/*
 * Builds a JavaFX table that lists spelling and grammar errors in seven text columns, with a
 * placeholder, per-cell context menus and a table context menu that all share one
 * ListTableSelectionModel. A user selection of exactly one row is passed to the handler given to
 * the constructor, while select() changes the selection from code without that notification.
 * Loading runs on a NamedWorker: load() and clear() both cancel its pending work, and load() then
 * submits an ErrorListUpdater for the chosen section and pages.
 */
package uk.co.mivotor.seospider.ui.spelling;

import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ChangeListener;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.text.TextAlignment;

import seo.spider.config.LanguageToolConfig;
import seo.spider.config.SystemLevelConfig;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.ui.controls.placeholder.PlaceholderFactory;
import uk.co.mivotor.utils.V.table.CellSelectionHandler;
import uk.co.mivotor.utils.V.table.ListTableSelectionModel;
import uk.co.mivotor.utils.V.table.TableCellFactory;
import uk.co.mivotor.utils.ui.table.TableContextMenuBuilder;
import uk.co.mivotor.utils.ui.contextmenu.ContextMenuBuilder;
import uk.co.mivotor.utils.ui.contextmenu.TableInteraction;
import uk.co.mivotor.utils.utils.NamedWorker;

final class ErrorDetailsTable {
    /**
     * Worker shared by load, clear and addRefreshTask, so cancelling it affects all three.
     */
    private final NamedWorker listeners = new NamedWorker("LanguageErrorDetails");

    final TableView<SpellingError> table;

    /**
     * Kept as a field so select can detach and reattach this exact instance.
     */
    private ChangeListener<SpellingError> selectionListener;

    ErrorDetailsTable(final SystemLevelConfig settings, final Supplier<LanguageToolConfig> languageToolConfigSupplier,
                      final Consumer<SpellingError> errorSelectionHandler) {
        TableView<SpellingError> table = new TableView<>();
        table.setId("spelling_grammar_language_errors_details_table");
        table.setStyle("-fx-background-insets: 0; -fx-padding: 0;");
        // Passes on only a non-null item while exactly one row is selected; for example, extending
        // the selection to three rows makes the size three, so the handler is not called.
        selectionListener = (v, o, n) -> {
            if (n != null && table.getSelectionModel().getSelectedItems().size() == 1) {
                errorSelectionHandler.accept(n);
            }
        };
        table.getSelectionModel().selectedItemProperty().addListener(selectionListener);

        String message = Messages.get("spelling_and_grammar.no_errors");
        TextAlignment textAlignment = TextAlignment.CENTER;

        table.setPlaceholder(PlaceholderFactory.create(message, textAlignment, "placeholder_text"));

        this.table = table;

        // This one selection model goes to every column's cell factory and to the context menu, so
        // they all work on the same selected rows.
        ListTableSelectionModel<SpellingError> selectionModel = new ListTableSelectionModel<>(this.table);

        TableColumn<SpellingError, String> errorTypeColumn = createColumn(Messages.get("languageerrorstable.columnheader.error_type"), 200, selectionModel);
        errorTypeColumn.setCellValueFactory(e -> new SimpleStringProperty(e.getValue().getType().getLabel()));

        TableColumn<SpellingError, String> textColumn = createColumn(Messages.get("languageerrorstable.columnheader.text"), 150, selectionModel);
        textColumn.setCellValueFactory(e -> new SimpleStringProperty(e.getValue().getText()));

        TableColumn<SpellingError, String> textWithContext = createColumn("Text with Context", 200, selectionModel);
        textWithContext.setCellValueFactory(e -> new SimpleStringProperty(e.getValue().getWord()));
        // Starts hidden but is still added to the table's column list below.
        textWithContext.setVisible(false);

        TableColumn<SpellingError, String> detailColumn = createColumn(Messages.get("languageerrorstable.columnheader.detail"), 270, selectionModel);
        detailColumn.setCellValueFactory(e -> new SimpleStringProperty(e.getValue().getSentence()));

        TableColumn<SpellingError, String> suggestionColumn = createColumn(Messages.get("languageerrorstable.columnheader.suggestions"), 150, selectionModel);
        suggestionColumn.setCellValueFactory(e -> new SimpleStringProperty(e.getValue().getContext()));

        TableColumn<SpellingError, String> spellingChecker = createColumn("Page Section", 115, selectionModel);
        spellingChecker.setCellValueFactory(e -> new SimpleStringProperty(e.getValue().getSpellingChecker().toString()));

        TableColumn<SpellingError, String> parentColumn = createColumn(Messages.get("table.column.address"), 500, selectionModel);
        parentColumn.setCellValueFactory(e -> new SimpleStringProperty(e.getValue().getPageUrl()));

        // The order of these adds sets the on-screen column order, so the text column comes first
        // even though the error type column was created before it.
        this.table.getColumns().add(textColumn);
        this.table.getColumns().add(errorTypeColumn);
        this.table.getColumns().add(textWithContext);
        this.table.getColumns().add(detailColumn);
        this.table.getColumns().add(suggestionColumn);
        this.table.getColumns().add(spellingChecker);
        this.table.getColumns().add(parentColumn);

        SpellingMenuFactory menuFactory = new SpellingMenuFactory(settings, languageToolConfigSupplier);
        ContextMenuBuilder<SpellingError> contextMenuBuilder = new ContextMenuBuilder<>(selectionModel,
                () -> "langauge-errors", new TableInteraction<>(this.table), menuFactory);
        // The builder gets the shared selection model, a table interaction and the menu factory,
        // and attach() is called once, while the table is built.
        contextMenuBuilder.attach();

    }

    /**
     * Gives each column its own TableContextMenuBuilder delegate and a cell factory bound to the
     * shared selection model, and sets the preferred width, for example 500 for the address
     * column.
     */
    private static TableColumn<SpellingError, String> createColumn(final String header, final int width,
                                                                   final CellSelectionHandler<SpellingError> selectionModel) {
        TableColumn<SpellingError, String> column = new TableColumn<>(header);
        TableContextMenuBuilder delegate = new TableContextMenuBuilder<>();

        TableCellFactory cellFactory = new TableCellFactory<>(Collections.singletonList(delegate), selectionModel);
        column.setCellFactory(cellFactory.build());

        column.setPrefWidth(width);
        return column;
    }

    /**
     * Adds the callback to the same worker whose pending work load() and clear() cancel.
     */
    public void addRefreshTask(final VoidCallback task) {
        listeners.add(task);
    }

    /**
     * Cancels pending worker work before emptying the rows, so an earlier load() is cancelled
     * along with the rows it produced.
     */
    void clear() {
        listeners.cancel();

        this.table.getItems().clear();
    }

    /**
     * Replaces the placeholder shown when the table has no rows, centred and with the same style
     * class as the one set in the constructor.
     */
    void setPlaceholderText(String errors) {
        this.table.setPlaceholder(PlaceholderFactory.create(errors, TextAlignment.CENTER, "placeholder_text"));
    }

    TableView<SpellingError> getTable() {
        return table;
    }

    /**
     * Shows the loading message as the placeholder, cancels the worker's pending work, then
     * submits a new ErrorListUpdater built from this table, the section and the pages.
     */
    void load(final PageSection selection, final List<AbstractCacheableData> pages) {
        table.setPlaceholder(PlaceholderFactory.create(Messages.get("spelling_and_grammar.loading")));

        this.listeners.cancel();
        this.listeners.submit(() -> new ErrorListUpdater(this, selection, pages));
    }

    void select(final SpellingError error) {
        // clearSelection runs while the listener is still attached, but the resulting null item is
        // dropped by the listener's null check.
        this.table.getSelectionModel().clearSelection();
        // Selecting programmatically must not notify the selection handler
        this.table.getSelectionModel().selectedItemProperty().removeListener(selectionListener);
        this.table.getSelectionModel().select(error);
        this.table.scrollTo(error);
        this.table.getSelectionModel().selectedItemProperty().addListener(selectionListener);
    }
}
