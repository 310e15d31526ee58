/*
 * A JavaFX tab base class that shows request results in a sortable table, with an export toolbar,
 * a total-row label and placeholder messages. The constructor builds the layout and the initial
 * columns. updateContent then creates the column-type controller in initModel, adds property
 * listeners and calls the subclass refreshData. A selection goes through applySelection, which
 * picks a placeholder message and calls requestData. That asks responseCodeModel for column types;
 * onColumnsLoaded applies them and the default sort, then the callback asks for the row window.
 * responseCodeModel is only assigned in initModel, which is why updateContent runs it before the
 * listeners and refreshData that lead to requestData.
 */
package uk.co.mivotor.ui.javafx;

import java.util.List;
import java.util.Optional;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.glyphfont.FontAwesome;
import org.controlsfx.glyphfont.Glyph;

import uk.co.mivotor.analyser.column.AbstractColumnType;
import uk.co.mivotor.analyser.project.api.SortData;
import uk.co.mivotor.analyser.project.config.AbstractDetailsTabConfig;
import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.project.config.SerializableProperty;
import uk.co.mivotor.utils.utils.SortType;

public abstract class AbstractDataTab<R extends
    uk.co.mivotor.analyser.project.api.ApiRequest>
    extends ColumnFilterPanel
{
    private static final Logger LOG = LogManager.getLogger(AbstractDataTab.class);
    /**
     * Upper limit on rowCount for a request; it is also passed into the translated error message
     * text.
     */
    private static final int MAX_ROW_COUNT = 200;

    private final uk.co.mivotor.utils.F.a.UserInteraction dialogTag;
    protected final SortableTableView<uk.co.mivotor.analyser.column.TableRow> table =
        new SortableTableView<>();

    private final String emptyMessage;
    private final String noMatchMessage;
    private final String errorMessage;

    private final Button exportButton = new Button(uk.co.mivotor.ui.a.Translations.translate("button.export"));
    private final TablePlaceholder emptyState;
    private final AnchorPane root = new AnchorPane();
    private final ToolBar toolBar;
    private final Label totalLabel = new Label();
    private final uk.co.mivotor.utils.W.h.TableViewSelection<uk.co.mivotor.analyser.column.TableRow> sortState =
        new uk.co.mivotor.utils.W.h.TableViewSelection<>(table);

    private uk.co.mivotor.analyser.project.api.responsecodes.a.ColumnTypeController<R> responseCodeModel;
    private final boolean importable;
    private final uk.co.mivotor.utils.r.VoidCall onImportComplete;
    /**
     * Column types from the last completed load; null until onColumnsLoaded first runs, and read
     * lazily by the importer's supplier.
     */
    private List<AbstractColumnType> columnTypes = null;

    protected AbstractDataTab(final String tabTitle,
                              final SerializablePropertyProvider view,
                              final boolean isImportable,
                              final MainWindow icState,
                              final uk.co.mivotor.ui.javafx.u.ProjectContext pcState,
                              final String emptyMessageKey,
                              final String noMatchMessageKey,
                              final String errorMessageKey)
    {
        super(tabTitle, view, icState, pcState);
        dialogTag = new uk.co.mivotor.utils.F.a.UserInteraction(tabTitle);
        importable = isImportable;

        emptyMessage = uk.co.mivotor.ui.a.Translations.translate(emptyMessageKey);
        noMatchMessage = uk.co.mivotor.ui.a.Translations.translate(noMatchMessageKey);
        // The error text is formatted with MAX_ROW_COUNT, so the message can state the limit of
        // 200.
        errorMessage = uk.co.mivotor.ui.a.Translations.translate(errorMessageKey, MAX_ROW_COUNT);

        exportButton.setOnAction(event -> exportData());

        toolBar = new ToolBar(exportButton);

        totalLabel.setId("response_codes_filter_total_label");
        totalLabel.setPadding(new Insets(5.0));

        final BorderPane tablePane = new BorderPane();
        tablePane.setTop(toolBar);
        tablePane.setCenter(table);
        tablePane.setBottom(totalLabel);
        BorderPane.setAlignment(totalLabel, Pos.CENTER_RIGHT);

        root.getChildren().addAll(tablePane);
        AnchorPane.setTopAnchor(tablePane, 0.0);
        AnchorPane.setBottomAnchor(tablePane, 0.0);
        AnchorPane.setLeftAnchor(tablePane, 0.0);
        AnchorPane.setRightAnchor(tablePane, 0.0);

        table.setTabName(name);

        // createColumnTypes is called from this constructor, so it runs before subclass field
        // initializers; overrides must not depend on subclass instance fields.
        applyColumnTypes(createColumnTypes());

        table.getStyleClass().add("striped-table");
        initColumnChooser();

        emptyState = new TablePlaceholder(table::setPlaceholder, emptyMessage);

        table.setSortCallback(sort -> onSorted(sort));

        // With no importer, onImportComplete becomes a no-op, so requestData can call it without
        // checking; otherwise the importer's node is appended to the toolbar after the export
        // button.
        onImportComplete = createImporter().map(importer ->
            {
                toolBar.getItems().add(importer.getNode());
                return importer.refreshAction();
            })
            .orElse(() -> {});

        // The toolbar stays disabled until applySelection enables it, and the total label starts
        // at a count of 0.
        setToolBarEnabled(false);
        totalLabel.setText(getTotalLabel(0));

        initExportButtonGraphic();
    }


    @Override
    public final void onFlagChanged() {
        //ignore
    }

    @Override
    protected final void updateContent() {
        initModel();
        addPropertyListeners();
        refreshData();
    }

    @Override
    protected final void onProjectDetached() {
        showEmptyMessage();
    }

    @Override
    public final Node getNode() {
        return root;
    }

    @Override
    protected final void rebuild() {
        addPropertyListeners();
        refreshData();
    }

    @Override
    protected final void applySelection(final List<uk.co.mivotor.analyser.column.TableRow> items) {
        setToolBarEnabled(true);
        if (!allowsSingleRowLoad() && hasMultipleRows()) {
            showFilteredMessage();
        } else if (hasTooManyRows()) {
            showErrorMessage();
        } else {
            emptyState.setPlaceholderText(emptyMessage);
        }

        requestData();
    }

    @Override
    protected final void clearSelection() {
        showEmptyMessage();
    }

    protected abstract uk.co.mivotor.ui.javafx.n.RequestHandler<R> createItemSource();

    protected abstract List<AbstractColumnType> createColumnTypes();

    /**
     * Receives the current size of the row cache, from the listener set up in initModel, and 0
     * from the constructor.
     */
    protected abstract String getTotalLabel(int totalRowCount);

    protected abstract AbstractDetailsTabConfig getDetailsConfig();

    protected abstract String getExportFileName();

    protected abstract List<SerializableProperty<?>> getSerializableProperties();

    /**
     * Called only from onSorted, and only while the inherited columns collection is non-null.
     */
    protected abstract void sortTable(final SortData sort);
    protected abstract List<uk.co.mivotor.analyser.h.SummaryRow> createExportOptions();
    /**
     * Called after the property listeners are added, from both updateContent and rebuild.
     */
    protected abstract void refreshData();
    protected abstract R getResult(final ProjectConfig config);

    /**
     * getResult is given a copy of the project config rather than the live config object.
     */
    protected final R currentResult() {
        return getResult(project.getConfig().copy());
    }

    /**
     * Returning true lets several rows be loaded together, subject to the MAX_ROW_COUNT limit.
     */
    protected boolean allowsSingleRowLoad() {
        return false;
    }

    protected SortData defaultSortData() {
        return getDetailsConfig().getSortData();
    }

    /**
     * Counts the entries of the inherited columns collection and treats null as 0.
     */
    private int rowCount() {
        if (columns == null) {
            return 0;
        }
        return columns.size();
    }

    private boolean hasMultipleRows() {
        return rowCount() > 1;
    }

    private boolean hasTooManyRows() {
        return rowCount() > MAX_ROW_COUNT;
    }

    // Data is loaded for a single selected row, or for several when the tab allows it.
    private boolean shouldRequestData() {
        return rowCount() > 0
            && !hasTooManyRows()
            && (allowsSingleRowLoad() || !hasMultipleRows());
    }

    private Optional<TableSearchField> createImporter() {
        // The supplier passed to TableSearchField reads columnTypes at call time, so it sees
        // columns loaded after construction; it yields null before the first load.
        final Optional<TableSearchField> maybeImporter;
        if (importable) {
            maybeImporter = Optional.of(
                new TableSearchField(
                    name,
                    model,
                    context,
                    this::getDetailsConfig,
                    () -> columnTypes));
        } else {
            maybeImporter = Optional.empty();
        }
        return maybeImporter;
    }


    /**
     * Each export logs the action and hands a freshly built ReportWriter to an ExportAction on the
     * window's stage.
     */
    private void exportData() {
        dialogTag.logAction("Export");
        final uk.co.mivotor.a.ExportAction exportHandler =
                new uk.co.mivotor.a.ExportAction(
                        project,
                        model.getStage());
        exportHandler.export(getExportFileName(), createExporter());
    }

    private void bindResultCallback(final ColumnsUpdateListener callback) {
        // currentResult is evaluated again here, separately from the request that requestData
        // logs.
        responseCodeModel.requestColumnTypes(currentResult(), (loadedData, columns) ->
            onColumnsLoaded(loadedData, columns, callback));
    }

    private void createResponseCodeModel() {
        // Builds a new item source and a new column-type list on each call, and binds the
        // controller to this table.
        responseCodeModel = new uk.co.mivotor.analyser.project.api.responsecodes.a.ColumnTypeController<>(
            createItemSource(), createColumnTypes(), table);
    }

    private uk.co.mivotor.analyser.h.a.ReportWriter createExporter() {
        final ExportDialogHandler doc = new ExportDialogHandler(
            model.getStage());

        // The exporter captures the columns visible at export time. The dialog's cancel action is
        // wired to exporter.cancel, so cancelling the dialog stops that export.
        final uk.co.mivotor.analyser.h.a.ReportWriter exporter =
            new uk.co.mivotor.analyser.h.a.ReportWriter<>(
                doc, project, createItemSource(), currentResult(),
                createExportOptions(), table.getVisibleLeafColumns());
        doc.setCancelAction(exporter::cancel);

        return exporter;
    }

    /**
     * The Void return fits the sort callback's signature. Sorts that arrive while columns is null
     * are ignored.
     */
    private Void onSorted(final SortData data) {
        if (columns != null) {
            LOG.info("{} - table sorted: {}", name, data);
            sortTable(data);
        }

        return null;
    }

    private void showEmptyMessage() {
        showPlaceholder(emptyMessage);
    }

    private void showFilteredMessage() {
        showPlaceholder(noMatchMessage);
    }

    private void showErrorMessage() {
        showPlaceholder(errorMessage);
    }

    /**
     * Stops the loading indicator, disables the toolbar and clears loaded rows. The null check
     * covers calls made before initModel has created the controller.
     */
    private void showPlaceholder(final String placeholderText) {
        emptyState.setPlaceholderText(placeholderText);
        emptyState.setLoading(false);
        setToolBarEnabled(false);
        if (responseCodeModel != null) {
            responseCodeModel.reset();
        }
    }

    private void addPropertyListeners() {
        // Any change to one of these properties re-runs requestData, which checks the row count
        // again before requesting.
        getSerializableProperties()
            .forEach(seriableProperty -> seriableProperty.addChangeListener((observable, oldValue, newValue) -> requestData()));
    }

    private void requestData() {
        // The progress message posted here is ended by onComplete in onColumnsLoaded.
        if (shouldRequestData()) {
            context.projectView().onMessage(
                new uk.co.mivotor.utils.utils.Progress(
                    uk.co.mivotor.ui.a.Translations.translate("progressdialog.project.requesting")));

            final uk.co.mivotor.analyser.project.api.ApiRequest result =
                currentResult();

            // Old rows are cleared and the loading state is shown before the asynchronous column
            // request starts.
            responseCodeModel.reset();
            emptyState.setLoading(true);

            LOG.info("{} requesting data {}", name, result);
            // Runs after onColumnsLoaded has applied the columns. The row window is requested only
            // then, and the importer refresh runs last.
            bindResultCallback(loadedData -> {
                responseCodeModel.requestWindow();
                emptyState.setLoading(loadedData);
                onImportComplete.call();
            });
        }
    }

    private void initModel() {
        createResponseCodeModel();
        // Example: when the row cache size becomes 0, export is disabled and the label shows
        // getTotalLabel(0); a size of 42 enables export and shows getTotalLabel(42).
        responseCodeModel.rowCache().sizeProperty()
            .addListener((observable, oldValue, newValue) ->
            {
                exportButton.setDisable(newValue.intValue() == 0);
                totalLabel.setText(getTotalLabel(newValue.intValue()));
            });

        // The table shows the controller's row list directly, so the rows follow each reset and
        // window load.
        table.setItems(responseCodeModel.rowList());
    }

    private void setToolBarEnabled(boolean enabled) {
        toolBar.setDisable(!enabled);
    }
    private void onColumnsLoaded(final boolean loadedData,
                                        final List<AbstractColumnType> columns,
                                        final ColumnsUpdateListener callback)
    {
        context.projectView().onComplete();
        // columnTypes is stored even when the list is empty, but the table's column definitions
        // change only for a non-empty list, so an empty load keeps the previous columns.
        columnTypes = columns;
        if (!columns.isEmpty()) {
            applyColumnTypes(columns);

            // The default sort is applied only when its type is not UNSORTED. The callback below
            // fires in every case.
            if (defaultSortData().getSortType() != SortType.UNSORTED) {
                table.onSortChanged(defaultSortData().getSortColumnProperty().getDbFieldName(),
                        defaultSortData().getSortType());
            }
        }

        callback.columnsUpdated(loadedData);
    }

    private void applyColumnTypes(final List<AbstractColumnType> columns) {

        final uk.co.mivotor.ui.javafx.p.ResponseCodesColumns colDataFilter = createColumnFilter(columns);

        table.setColumnDefs(colDataFilter);
    }

    private void initColumnChooser() {
        new uk.co.mivotor.utils.W.h.a.ContextMenuBuilder<>(
                sortState,
                () -> "lfa-details",
                new uk.co.mivotor.utils.W.h.a.TableViewCopyHandler<>(table),
                new uk.co.mivotor.utils.W.h.a.CopyContextMenuFactory<>())
            .refresh();
    }

    private void initExportButtonGraphic() {
        final Glyph graphic =
            uk.co.mivotor.utils.W.e.FontAwesomeGlyphs.glyph(FontAwesome.Glyph.UPLOAD,
                uk.co.mivotor.utils.W.e.GlyphSize.SMALL);
        exportButton.setGraphic(graphic);
    }

    private uk.co.mivotor.ui.javafx.p.ResponseCodesColumns createColumnFilter(final List<AbstractColumnType> columns) {
        final uk.co.mivotor.ui.javafx.p.ResponseCodesColumns colDataFilter =
                new uk.co.mivotor.ui.javafx.p.ResponseCodesColumns();

        // The row cache and front-end config are passed as suppliers. This matters because the
        // constructor builds columns before initModel has created responseCodeModel.
        colDataFilter.build(columns, sortState,
            () -> responseCodeModel.rowCache(),
            () -> context.projectProperty().get().getConfig()
                    .getFrontEndConfig());

        return colDataFilter;
    }
}
