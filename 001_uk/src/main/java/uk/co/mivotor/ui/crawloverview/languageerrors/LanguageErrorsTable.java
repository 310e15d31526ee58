/*
 * Shows grouped spelling and grammar error rows for one crawl session in a sortable JavaFX table
 * and reports single-row selections to a callback. The constructor builds eight columns whose
 * cells share one selection model and a context menu. update then fills the backing list from the
 * chosen session's segment statistics and records the diff side, which the coverage column and the
 * context menu's config supplier read later. clear empties the list without changing that side.
 */
package uk.co.mivotor.ui.crawloverview.languageerrors;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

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
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.stats.TopLanguageErrorsData;
import uk.co.mivotor.seospider.ui.languageerrors.ContextMenuFactory;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.ui.cells.CellBehavior;
import uk.co.mivotor.utils.ui.cells.CellFactoryBuilder;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuBuilder;
import uk.co.mivotor.utils.bg.contextmenu.ListTableViewCopyHandler;
import uk.co.mivotor.utils.bg.fx.controls.Placeholders;
import uk.co.mivotor.utils.bg.selection.SelectionEventBinder;
import uk.co.mivotor.utils.bg.selection.TableSelection;
import uk.co.mivotor.utils.bg.selection.TableViewSelectionModel;
import uk.co.mivotor.utils.bg.selection.TextCellUpdater;

/**
 * Table of grouped language errors rendered on the Spelling and Grammar Errors overview tab.
 */
final class LanguageErrorsTable
{
    private static final AnalyticsTracker LOG = new AnalyticsTracker("Language Errors Overview Table");

    private final CrawlSessionResults results;
    private final TableView<TopLanguageErrorsData> table;
    private ObservableList<TopLanguageErrorsData> items;
    /**
     * Side of the comparison whose session the last update loaded. It starts at the current crawl
     * so the coverage column and context menu work before any update.
     */
    private DiffType diffMode = DiffType.DIFF_CURRENT;

    LanguageErrorsTable(CrawlSessionResults results, Consumer<TopLanguageErrorsData> onRowSelected)
    {
        this.results = results;

        var view = this.table = new TableView<>();

        view.setId("spelling_grammar_language_errors_overview_table");
        this.items = FXCollections.observableArrayList();
        // Rows are held in a plain list wrapped in a SortedList whose comparator follows the
        // table's. Header clicks reorder the view, while update and clear only touch the
        // underlying list.
        var tableItems = new SortedList<>(items);
        tableItems.comparatorProperty().bind(view.comparatorProperty());
        view.setItems(tableItems);

        view.getSelectionModel().selectedItemProperty().addListener((obs, previous, selected) -> {
            // Fires only for a non-null selection with exactly one selected row; clearing the
            // selection or selecting several rows notifies nobody.
            if (selected != null) {
                if (view.getSelectionModel().getSelectedItems().size() == 1) {
                    LOG.track("Select row: %s".formatted(selected.getText()));
                    onRowSelected.accept(selected);
                }
            }
        });

        TableViewSelectionModel<TopLanguageErrorsData> selection = new TableViewSelectionModel<>(view);

        TableColumn<TopLanguageErrorsData, String> message = newColumn(Messages.translate("languageerrorsoverviewtable.columnheader.text", 100), 150, selection);
        message.setCellValueFactory((TableColumn.CellDataFeatures<TopLanguageErrorsData, String> p) -> new SimpleStringProperty(p.getValue().getText()));

        TableColumn<TopLanguageErrorsData, String> errorCategory = newColumn(Messages.translate("languageerrorstable.columnheader.error_type"), 70, selection);
        errorCategory.setCellValueFactory((TableColumn.CellDataFeatures<TopLanguageErrorsData, String> p) -> new SimpleStringProperty(p.getValue().getCategory().getDescription()));

        TableColumn<TopLanguageErrorsData, Number> errors = newColumn(Messages.translate("languageerrorstable.columnheader.error_count"), 70, selection);
        errors.setCellValueFactory((TableColumn.CellDataFeatures<TopLanguageErrorsData, Number> p) -> new SimpleIntegerProperty(p.getValue().getErrorCount()));

        TableColumn<TopLanguageErrorsData, Number> urls = newColumn(Messages.translate("languageerrorstable.columnheader.urls_affected"), 105, selection);
        // The default sort is URLs affected, highest first, set by putting this column into the
        // table's sort order at construction.
        urls.setSortType(TableColumn.SortType.DESCENDING);
        view.getSortOrder().add(urls);
        urls.setCellValueFactory((TableColumn.CellDataFeatures<TopLanguageErrorsData, Number> p) -> new SimpleIntegerProperty(p.getValue().getUrlsAffected()));

        // Renders the integer with a percent sign, e.g. 42 becomes "42%". The cast holds because
        // the value factory below supplies SimpleIntegerProperty values.
        TableColumn<TopLanguageErrorsData, Number> percent = newColumn(Messages.translate("languageerrorstable.columnheader.coverage"), 60, selection,
                List.of(new TextCellUpdater<TopLanguageErrorsData, Number>(n -> Integer.toString((Integer) n) + "%")));

        percent.setCellValueFactory((TableColumn.CellDataFeatures<TopLanguageErrorsData, Number> p) -> {
            var data = p.getValue();
            // Coverage is computed on each cell refresh from the row's URL count and the segment
            // total of the session for the last loaded diff side, so the percentage matches the
            // rows shown.
            return new SimpleIntegerProperty(data.urlsAffectedPercent(results.getSession(diffMode).getStats().getSegmentTotal(results.getSegmentCount())));
        });

        TableColumn<TopLanguageErrorsData, String> detail = newColumn(Messages.translate("languageerrorstable.columnheader.error_detail"), 300, selection);
        detail.setCellValueFactory((TableColumn.CellDataFeatures<TopLanguageErrorsData, String> p) -> new SimpleStringProperty(p.getValue().getDetail()));

        TableColumn<TopLanguageErrorsData, String> language = newColumn(Messages.translate("languageerrorstable.columnheader.language"), 100, selection);
        language.setCellValueFactory((TableColumn.CellDataFeatures<TopLanguageErrorsData, String> p) -> new SimpleStringProperty(p.getValue().getLanguageCode()));

        TableColumn<TopLanguageErrorsData, String> sampleUrl = newColumn(Messages.translate("languageerrorstable.columnheader.sample_url"), 500, selection);
        sampleUrl.setCellValueFactory((TableColumn.CellDataFeatures<TopLanguageErrorsData, String> p) -> new SimpleStringProperty(p.getValue().getSampleEncodedUrl()));



        view.getColumns().add(message);
        view.getColumns().add(errorCategory);
        view.getColumns().add(errors);
        view.getColumns().add(urls);
        view.getColumns().add(percent);
        view.getColumns().add(detail);
        view.getColumns().add(language);
        view.getColumns().add(sampleUrl);

        // Read lazily on each use, so the context menu applies the LanguageTool settings of
        // whichever session update last selected rather than those at construction time.
        Supplier<LanguageToolConfig> configSupplier = () -> results.getSession(diffMode)
                .getConfig()
                .getLanguageToolConfig();
        var contextMenu = new ContextMenuBuilder<>(
                selection,
                () -> "language-errors-overview",
                new ListTableViewCopyHandler<>(view),
                new ContextMenuFactory<>(results.getSpiderConfig().getExcludeConfig(), configSupplier));
        contextMenu.install();
    }

    final Node getNode()
    {
        return table;
    }

    /**
     * Returns the same TableView as getNode, typed for callers that need its items or id.
     */
    final TableView<TopLanguageErrorsData> getTable()
    {
        return table;
    }

    /**
     * Stores the side before replacing the rows so that cells refreshed by setAll already compute
     * coverage against the new session. Selection is cleared first, and the resulting null
     * selection does not trigger the row callback.
     */
    final void update(int segmentCount, DiffType diffType)
    {
        diffMode = diffType;
        table.getSelectionModel().clearSelection();
        items.setAll(results.getSession(diffType).getStats().getSegmentDetails(segmentCount));
    }

    final void clear()
    {
        items.clear();
    }

    final void setPlaceholder(String text)
    {
        // The placeholder shows only while the table has no rows; the text is centred in a styled
        // box.
        table.setPlaceholder(Placeholders.createTextBox(text, TextAlignment.CENTER, "placeholder_text"));
    }

    private static <T> TableColumn<TopLanguageErrorsData, T> newColumn(String name,
                                                                        int width,
                                                                        TableSelection<TopLanguageErrorsData> selection)
    {
        // Shortcut for columns with no extra cell behaviors beyond the selection binder added
        // below.
        return newColumn(name, width, selection, Collections.emptyList());
    }

    private static <T> TableColumn<TopLanguageErrorsData, T> newColumn(String name,
                                                                        int width,
                                                                        TableSelection<TopLanguageErrorsData> selection,
                                                                        Collection<CellBehavior<TopLanguageErrorsData, T>> behaviors)
    {
        // Builds a fresh behavior list on each request by copying the given behaviors and
        // appending a SelectionEventBinder last. This makes every column's cells take part in the
        // shared selection and leaves the caller's collection unmodified.
        Supplier<Collection<CellBehavior<TopLanguageErrorsData, T>>> list = () -> {
            List<CellBehavior<TopLanguageErrorsData, T>> result = new ArrayList<>(behaviors);
            result.add(new SelectionEventBinder<>());
            return result;
        };
        final CellFactoryBuilder<TopLanguageErrorsData, T> behaviorFactory = new CellFactoryBuilder<>(list, selection);
        var column = new TableColumn<TopLanguageErrorsData, T>(name);
        column.setCellFactory(behaviorFactory.build());
        column.setPrefWidth(width);
        return column;
    }
}
