/*
 * Shows the top spelling and grammar errors of one crawl session in a sortable JavaFX table. The
 * constructor builds the columns, a sorted view over a mutable row list and a context menu. load()
 * fills the rows from the chosen session's data store and records that session's storage type,
 * which the coverage column and the menu's LanguageTool config read later. Selecting exactly one
 * row passes that row to the callback supplied by the owning tab. clearRows() and
 * showPlaceholder() let the tab empty the table and set the text shown when it has no rows.
 */
package uk.co.mivotor.ui.crawloverview.spelling;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.collections.transformation.SortedList;
import javafx.scene.Node;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.text.TextAlignment;

import seo.spider.config.LanguageToolConfig;
import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.results.TopLanguageError;
import uk.co.mivotor.seospider.ui.spelling.SpellingMenuBuilder;
import uk.co.mivotor.utils.logging.Logger;
import uk.co.mivotor.utils.ui.nodes.factory.PlaceholderFactory;
import uk.co.mivotor.utils.V.table.CellEventDelegate;
import uk.co.mivotor.utils.V.table.CellEventHandler;
import uk.co.mivotor.utils.V.table.CellSelectionHandler;
import uk.co.mivotor.utils.V.table.ListTableSelectionModel;
import uk.co.mivotor.utils.V.table.TableCellFactory;
import uk.co.mivotor.utils.V.table.TableTextCellUpdater;
import uk.co.mivotor.utils.ui.contextmenu.ContextMenuBuilder;
import uk.co.mivotor.utils.ui.contextmenu.TableInteraction;

final class LanguageErrorsTable {

    /**
     * The source of crawl sessions, used by load(), by the coverage cells when they render and by
     * the context menu's config supplier.
     */
    private final ResultsManager results;
    private final TableView<TopLanguageError> table;

    /**
     * Holds DIFF_CURRENT until load() is first called. The coverage cell factory and
     * diffLanguageToolConfig() read it lazily, so both follow the side most recently loaded.
     */
    private CrawlStorageType diffMode = CrawlStorageType.DIFF_CURRENT;
    /**
     * The backing list. The table only sees it through the SortedList, so code changes the rows
     * here and leaves the ordering to the table's sort columns.
     */
    private ObservableList<TopLanguageError> rows;

    LanguageErrorsTable(final ResultsManager results,
                        final Consumer<TopLanguageError> onSelect) {
        this.results = results;

        this.table = new TableView<>();
        table.setId("spelling_grammar_language_errors_overview_table");

        rows = FXCollections.observableArrayList();
        // The sorted view's comparator is bound to the table's comparator. Clicking a header
        // therefore re-sorts the view without reordering the backing list. load() uses setAll on
        // this same list, so the binding stays in place across reloads.
        final SortedList<TopLanguageError> sortedList = new SortedList<>(rows);
        sortedList.comparatorProperty().bind(table.comparatorProperty());
        table.setItems(sortedList);

        table.getSelectionModel().selectedItemProperty().addListener((observableValue, oldValue, newValue) -> {
            // A null new value arrives when the selection is cleared, for example by load(), so
            // nothing is forwarded in that case.
            if (newValue != null) {
                final ObservableList<TopLanguageError> selectedItems = table.getSelectionModel().getSelectedItems();
                // Only a single selection is forwarded. A multi-row selection does not load the
                // detail pane for one arbitrary row.
                if (selectedItems.size() == 1) {
                    Logger.info("Selected " + newValue);
                    onSelect.accept(newValue);
                }
            }
        });

        final CellSelectionHandler<TopLanguageError> listTableSelectionModel = new ListTableSelectionModel<>(table);

        final TableColumn<TopLanguageError, String> textColumn = newColumn(Messages
                .get("languageerrorsoverviewtable.columnheader.text", 100), 150, listTableSelectionModel);
        textColumn.setCellValueFactory(e -> new SimpleStringProperty(e.getValue().getText()));

        final TableColumn<TopLanguageError, String> typeColumn = newColumn(Messages
                .get("languageerrorstable.columnheader.error_type"), 70, listTableSelectionModel);
        typeColumn.setCellValueFactory(e -> new SimpleStringProperty(e.getValue().getType().getTitle()));

        final TableColumn<TopLanguageError, Number> errorCountColumn = newColumn(Messages
                .get("languageerrorstable.columnheader.error_count"), 70, listTableSelectionModel);
        errorCountColumn.setCellValueFactory(e -> new SimpleIntegerProperty(e.getValue().getErrorCount()));

        final TableColumn<TopLanguageError, Number> urlsAffectedColumn = newColumn(Messages
                .get("languageerrorstable.columnheader.urls_affected"), 105, listTableSelectionModel);
        // Makes URLs affected the initial sort key, descending, so the errors that affect the most
        // URLs are listed first.
        urlsAffectedColumn.setSortType(TableColumn.SortType.DESCENDING);
        table.getSortOrder().add(urlsAffectedColumn);
        urlsAffectedColumn.setCellValueFactory(e -> new SimpleIntegerProperty(e.getValue().getUrlsAffected()));

        // The text updater appends a percent sign to the integer value, so a coverage of 12 is
        // shown as "12%".
        final TableColumn<TopLanguageError, Number> coverageColumn = newColumnWithCells(Messages
                        .get("languageerrorstable.columnheader.coverage"), 60, listTableSelectionModel,
                List.of(new TableTextCellUpdater(t -> t.toString() + "%")));
        // Coverage is worked out when each cell is rendered. It uses the count that the data store
        // of the session for the current diffMode gives for the sitemap config, so the value
        // follows whichever side was last loaded.
        coverageColumn.setCellValueFactory(e -> {
            final TopLanguageError topLanguageError = e.getValue();
            return new SimpleIntegerProperty(topLanguageError.getCoverage(results
                    .getCrawlSession(diffMode)
                    .getDataStore()
                    .getCount(results.getSitemapConfig())));
        });

        final TableColumn<TopLanguageError, String> errorMessageColumn = newColumn(Messages
                .get("languageerrorstable.columnheader.error_detail"), 300, listTableSelectionModel);
        errorMessageColumn.setCellValueFactory(e -> new SimpleStringProperty((e.getValue()).getErrorDetail()));

        final TableColumn<TopLanguageError, String> languageColumn = newColumn(Messages
                .get("languageerrorstable.columnheader.language"), 100, listTableSelectionModel);
        languageColumn.setCellValueFactory(e -> new SimpleStringProperty((e.getValue()).getLanguage()));

        final TableColumn<TopLanguageError, String> sampleUrlColumn = newColumn(Messages
                .get("languageerrorstable.columnheader.sample_url"), 500, listTableSelectionModel);
        sampleUrlColumn.setCellValueFactory(e -> new SimpleStringProperty(e.getValue().getSampleUrl()));

        table.getColumns().add(textColumn);
        table.getColumns().add(typeColumn);
        table.getColumns().add(errorCountColumn);
        table.getColumns().add(urlsAffectedColumn);
        table.getColumns().add(coverageColumn);
        table.getColumns().add(errorMessageColumn);
        table.getColumns().add(languageColumn);
        table.getColumns().add(sampleUrlColumn);

        // Attaches the table's context menu. The spelling menu gets the application's LanguageTool
        // config and a supplier that reads the config persisted with the loaded session.
        new ContextMenuBuilder<>(
                listTableSelectionModel,
                () -> "language-errors-overview",
                new TableInteraction<>(table),
                new SpellingMenuBuilder<>(results.getConfig().getLanguageToolConfig(),
                        this::diffLanguageToolConfig)
        ).attach();
    }

    final Node getNode() {
        return table;
    }

    final TableView<TopLanguageError> getTable() {
        return table;
    }

    /**
     * The diff mode is stored before any reading, so the rows, the coverage cells and the context
     * menu all use the same session. Clearing the selection first makes the listener see a null
     * value, so it does not forward the old row. setAll replaces the contents in a single list
     * change.
     */
    final void load(final int storageIndex,
                    final CrawlStorageType diffMode) {
        this.diffMode = diffMode;
        table.getSelectionModel().clearSelection();
        rows.setAll(results.getCrawlSession(diffMode)
                .getDataStore()
                .getErrors(storageIndex));
    }

    final void clearRows() {
        rows.clear();
    }

    final void showPlaceholder(final String message) {
        table.setPlaceholder(PlaceholderFactory.create(message, TextAlignment.CENTER, "placeholder_text"));
    }

    /**
     * Builds a column with no extra cell event handlers beyond the shared selection handler and
     * the event delegate.
     */
    private <T> TableColumn<TopLanguageError, T> newColumn(final String text,
                                                           final int defaultWidth,
                                                           final CellSelectionHandler<TopLanguageError> selectionHandler) {
        return newColumnWithCells(text, defaultWidth, selectionHandler, Collections.emptyList());
    }

    private static <T> TableColumn<TopLanguageError, T> newColumnWithCells(final String text,
                                                                           final int defaultWidth,
                                                                           final CellSelectionHandler<TopLanguageError> selectionHandler,
                                                                           final Collection<CellEventHandler<TopLanguageError, T>> handlers) {
        // Every column gets its own cell factory, which shares the table's selection handler, adds
        // a CellEventDelegate and then adds the given handlers. The default width becomes the
        // column's preferred width in pixels.
        final TableColumn<TopLanguageError, T> column = new TableColumn<>(text);
        final TableCellFactory<TopLanguageError, T> factory = new TableCellFactory<>(Collections.emptyList(), selectionHandler);
        factory.addDelegate(new CellEventDelegate());
        handlers.forEach(factory::addCellEventHandler);
        column.setCellFactory(factory.build());
        column.setPrefWidth(defaultWidth);
        return column;
    }

    /**
     * Returns the LanguageTool config persisted with the session of the last loaded side, not the
     * application's current config.
     */
    private LanguageToolConfig diffLanguageToolConfig() {
        return results
                .getCrawlSession(diffMode)
                .getPersistableState()
                .getLanguageToolConfig();
    }
}
