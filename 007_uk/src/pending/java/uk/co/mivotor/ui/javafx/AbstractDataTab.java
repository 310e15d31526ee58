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

/**
 * Base for a details tab that loads data for the current row selection into a table, with export
 * and optional import; R is the project result type the tab queries.
 */
public abstract class AbstractDataTab<R extends
    uk.co.mivotor.analyser.project.api.ApiRequest>
    extends ColumnFilterPanel
{
    private static final Logger LOG = LogManager.getLogger(AbstractDataTab.class);
    /**
     * Above this many selected rows no data is requested and the error placeholder is shown; the
     * same number is passed into the error message text.
     */
    private static final int MAX_ROW_COUNT = 200;

    private final uk.co.mivotor.utils.F.a.UserInteraction dialogTag;
    protected final id1138649077<uk.co.mivotor.analyser.column.TableRow> table =
        new id1138649077<>();

    private final String emptyMessage;
    private final String noMatchMessage;
    private final String errorMessage;

    private final Button exportButton = new Button(uk.co.mivotor.ui.a.Translations.translate("button.export"));
    private final TablePlaceholder emptyState;
    private final AnchorPane root = new AnchorPane();
    private final ToolBar toolBar;
    private final Label totalLabel = new Label();
    private final uk.co.mivotor.utils.W.h.id491830274<uk.co.mivotor.analyser.column.TableRow> sortState =
        new uk.co.mivotor.utils.W.h.id491830274<>(table);

    private uk.co.mivotor.analyser.project.api.responsecodes.a.id222405990<R> responseCodeModel;
    private final boolean importable;
    private final uk.co.mivotor.utils.r.VoidCall onImportComplete;
    /**
     * Stays null until the first column load completes; the importer reads it through a supplier
     * so it sees the latest list.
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

        table.id1162298492(id1162298492_3);

        // Columns are applied once here so the table has headers before any data is loaded; they
        // are replaced when loaded columns arrive.
        applyColumnTypes(createColumnTypes());

        table.getStyleClass().add("striped-table");
        initColumnChooser();

        // Created after the column setup so the placeholder is set on a fully built table.
        emptyState = new TablePlaceholder(table::setPlaceholder, emptyMessage);

        table.id1162298492(sort -> onSorted((SortData) sort));

        // With no importer, a no-op runs after each load, so the load callback never has to check
        // for null.
        onImportComplete = createImporter().map(importer ->
            {
                toolBar.getItems().add(importer.id1162298492());
                return importer.id1088776601();
            })
            .orElse(() -> {});

        // The toolbar stays disabled and the total reads zero until a selection arrives.
        setToolBarEnabled(false);
        totalLabel.setText(getTotalLabel(0));

        initExportButtonGraphic();
    }


    @Override
    public final void i_() {
        //ignore
    }

    /**
     * Order matters: the model must exist before listeners can fire requestData, which uses it.
     */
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

    /**
     * Does not rebuild the model, so it assumes the first-time path above has already run.
     */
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

    protected abstract String getTotalLabel(int totalRowCount);

    protected abstract AbstractDetailsTabConfig getDetailsConfig();

    protected abstract String getExportFileName();

    protected abstract List<SerializableProperty<?>> getSerializableProperties();

    protected abstract void sortTable(final SortData sort);
    protected abstract List<uk.co.mivotor.analyser.h.SummaryRow> createExportOptions();
    protected abstract void refreshData();
    protected abstract R getResult(final ProjectConfig config);

    /**
     * Always built from the current project config, so each call reflects property changes made
     * since the last request.
     */
    protected final R currentResult() {
        return getResult(id950495942.id795471378().id1162298492());
    }

    /**
     * Subclasses return true to load data for several selected rows at once, up to MAX_ROW_COUNT.
     */
    protected boolean allowsSingleRowLoad() {
        return false;
    }

    protected SortData defaultSortData() {
        return getDetailsConfig().getDefaultSortData();
    }

    /**
     * A null selection counts as zero rows.
     */
    private int rowCount() {
        if (id == null) {
            return 0;
        }
        return id.size();
    }

    private boolean hasMultipleRows() {
        return rowCount() > 1;
    }

    private boolean hasTooManyRows() {
        return rowCount() > MAX_ROW_COUNT;
    }

    // Data is loaded for a single selected row, or for several when the tab allows it.
    private boolean shouldRequestData() {
        // For example, 0 rows or 201 rows never load; 3 rows load only when allowsSingleRowLoad is
        // true.
        return rowCount() > 0
            && !hasTooManyRows()
            && (allowsSingleRowLoad() || !hasMultipleRows());
    }

    private Optional<id1237872318> createImporter() {
        final Optional<id1237872318> maybeImporter;
        if (importable) {
            maybeImporter = Optional.of(
                new id1237872318(
                    id1162298492_3,
                    id795471378_2,
                    id2067973746_2,
                    this::getDetailsConfig,
                    () -> columnTypes));
        } else {
            maybeImporter = Optional.empty();
        }
        return maybeImporter;
    }


    private void exportData() {
        dialogTag.logAction("Export");
        final uk.co.mivotor.a.id950495942 exportHandler =
                new uk.co.mivotor.a.id950495942(
                        id950495942,
                        id795471378_2.id1162298492());
        exportHandler.id1162298492(getExportFileName(), createExporter());
    }

    private void bindResultCallback(final id795471378 callback) {
        responseCodeModel.id1162298492(currentResult(), (loadedData, columns) ->
            onColumnsLoaded(loadedData, columns, callback));
    }

    private void createResponseCodeModel() {
        responseCodeModel = new uk.co.mivotor.analyser.project.api.responsecodes.a.id222405990<>(
            createItemSource(), createColumnTypes(), table);
    }

    private uk.co.mivotor.analyser.h.a.id1162298492 createExporter() {
        final id817838337 doc = new id817838337(
            id795471378_2.id1162298492());

        final uk.co.mivotor.analyser.h.a.id1162298492 exporter =
            new uk.co.mivotor.analyser.h.a.id1162298492<>(
                doc, id950495942, createItemSource(), currentResult(),
                createExportOptions());
        doc.id1162298492(exporter::id1162298492);

        return exporter;
    }

    /**
     * Sorting is ignored until there is a selection; returns null only to fit the callback type.
     */
    private Void onSorted(final SortData data) {
        if (id != null) {
            LOG.info("{} - table sorted: {}", id1162298492_3, data);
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
     * Hides the table content, disables the toolbar and clears the model if it has been created;
     * it may be null before the first load.
     */
    private void showPlaceholder(final String placeholderText) {
        emptyState.setPlaceholderText(placeholderText);
        emptyState.setLoading(false);
        setToolBarEnabled(false);
        if (responseCodeModel != null) {
            responseCodeModel.id();
        }
    }

    private void addPropertyListeners() {
        getSerializableProperties()
            .forEach(seriableProperty -> seriableProperty.setWired((observable, oldValue, newValue) -> requestData()));
    }

    private void requestData() {
        // Shows a progress message, clears old rows and then binds a callback that fills the
        // model, updates the placeholder and runs the import hook.
        if (shouldRequestData()) {
            id2067973746_2.id736830734().id1162298492(
                new uk.co.mivotor.utils.utils.Progress(
                    uk.co.mivotor.ui.a.Translations.translate("progressdialog.project.requesting")));

            final uk.co.mivotor.analyser.project.api.ApiRequest result =
                currentResult();

            responseCodeModel.id();
            emptyState.setLoading(true);

            LOG.info("{} requesting data {}", id1162298492_3, result);
            bindResultCallback(loadedData -> {
                responseCodeModel.id1162298492();
                emptyState.setLoading(loadedData);
                onImportComplete.call();
            });
        }
    }

    private void initModel() {
        createResponseCodeModel();
        responseCodeModel.id1088776601().id()
            .addListener((observable, oldValue, newValue) ->
            {
                // Export is disabled while the total row count is zero.
                exportButton.setDisable(newValue.intValue() == 0);
                totalLabel.setText(getTotalLabel(newValue.intValue()));
            });

        table.setItems(responseCodeModel.id222405990());
    }

    private void setToolBarEnabled(boolean enabled) {
        toolBar.setDisable(!enabled);
    }
    private void onColumnsLoaded(final boolean loadedData,
                                        final List<AbstractColumnType> columns,
                                        final id795471378 callback)
    {
        // The progress message opened in requestData is cleared here, before columns are applied.
        id2067973746_2.id736830734().id1162298492();
        columnTypes = columns;
        // An empty column list keeps the previous columns; the default sort is only reapplied when
        // columns change.
        if (!columns.isEmpty()) {
            applyColumnTypes(columns);

            // UNSORTED means no sort is applied to the table.
            if (defaultSortData().getSortType() != SortType.UNSORTED) {
                table.id1162298492(defaultSortData().getSortColumnProperty().id(),
                        defaultSortData().getSortType());
            }
        }

        callback.columnsUpdated(loadedData);
    }

    private void applyColumnTypes(final List<AbstractColumnType> columns) {

        final uk.co.mivotor.ui.javafx.p.id1088776601 colDataFilter = createColumnFilter(columns);

        table.id1162298492(colDataFilter);
    }

    private void initColumnChooser() {
        new uk.co.mivotor.utils.W.h.a.ContextMenuBuilder<>(
                sortState,
                () -> "lfa-details",
                new uk.co.mivotor.utils.W.h.a.id1017830957<>(table),
                new uk.co.mivotor.utils.W.h.a.CopyContextMenuFactory<>())
            .id1162298492();
    }

    private void initExportButtonGraphic() {
        final Glyph graphic =
            uk.co.mivotor.utils.W.e.FontAwesomeGlyphs.glyph(FontAwesome.Glyph.UPLOAD,
                uk.co.mivotor.utils.W.e.GlyphSize.SMALL);
        exportButton.setGraphic(graphic);
    }

    private uk.co.mivotor.ui.javafx.p.id1088776601 createColumnFilter(final List<AbstractColumnType> columns) {
        final uk.co.mivotor.ui.javafx.p.id1088776601 colDataFilter =
                new uk.co.mivotor.ui.javafx.p.id1088776601();

        // Suppliers are used so the filter reads the model and project state when it runs, not
        // when it is built.
        colDataFilter.id1162298492(columns, sortState,
            () -> responseCodeModel.id1088776601(),
            () -> ((uk.co.mivotor.analyser.project.Project) id2067973746_2.id1088776601().get()).getConfig()
                    .id1088776601());

        return colDataFilter;
    }
}
