/*
 * Imports a tabular URL data file into a database table on a supplied executor, merging its
 * columns with those already recorded in the project config, and clears that data on request.
 * importFile snapshots from the config whether rows exist and the existing columns. runImport then
 * reads rows, derives per-column parsers and column types from the header and first data row, and
 * inserts each row through the table operations. A value that fails to parse downgrades its column
 * to a raw string column in both the incoming and existing column lists. After the read, whether
 * it succeeded or threw, the index is rebuilt, the merged columns and row count go to the
 * listener, and matching views are dropped.
 */
package uk.co.mivotor.analyser.project;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.Supplier;
import java.util.stream.IntStream;

import javafx.beans.property.SimpleObjectProperty;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.analyser.column.AbstractColumnType;
import uk.co.mivotor.analyser.column.ColumnMetaData;
import uk.co.mivotor.analyser.column.ColumnMetaDataList;
import uk.co.mivotor.analyser.column.StringColumnType;
import uk.co.mivotor.analyser.column.PathOnlyColumns;
import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.project.config.UrlDataConfig;
import uk.co.mivotor.db.utils.TableField;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.NumberFormatter;

public class UrlDataImporter extends uk.co.mivotor.utils.utils.AbstractCancellable implements UrlDataActions {
    private static final Logger LOG = LogManager.getLogger(UrlDataImporter.class);

    /**
     * Tried in this order for every column except the first, so a first-row value FloatType can
     * parse gives a float column; otherwise RawStringType is tried.
     */
    private static final List<uk.co.mivotor.analyser.k.a.ValueType> VALUE_PARSERS = Arrays.asList(
            new uk.co.mivotor.analyser.k.a.FloatType(), new uk.co.mivotor.analyser.k.a.RawStringType());

    private final Supplier<Connection> connectionSupplier;
    private final uk.co.mivotor.analyser.db.operations.UrlDataTable operations;
    private final Executor executor;
    private final ProjectListener view;
    private final SimpleObjectProperty<ProjectConfig> projectConfigProperty;

    /**
     * Column layout already stored, copied from the config by importFile (EMPTY when no rows
     * exist); switchToString can replace entries in it.
     */
    private ColumnMetaDataList columns;
    /**
     * Columns of the file being imported, built from its header and first data row; stays EMPTY
     * when no data row was read.
     */
    private ColumnMetaDataList importColumns;

    /**
     * One parser per value of the first data row, index-aligned with importColumns; null until
     * that row is seen.
     */
    private List<uk.co.mivotor.analyser.k.a.ValueType> parsers;
    /**
     * True when the config reported zero rows at the last importFile or clear; selects initial
     * versus merge preparation and the delete path.
     */
    private boolean urlDataEmpty;

    /**
     * Reader's start row plus the number of rows read so far, used only in log messages.
     */
    private int lineNumber;

    public UrlDataImporter(ProjectListener view, Supplier<Connection> connectionSupplier, Executor executor, SimpleObjectProperty<ProjectConfig> projectConfigProperty) {
        this.connectionSupplier = connectionSupplier;
        operations = new uk.co.mivotor.analyser.db.operations.UrlDataTable(connectionSupplier);
        this.executor = executor;
        this.view = view;
        this.projectConfigProperty = projectConfigProperty;
        columns = ColumnMetaDataList.EMPTY;
        importColumns = ColumnMetaDataList.EMPTY;
    }

    @Override
    public final void importFile(File file) {
        LOG.info(() -> "Importing URLData file: " + file.getName() + ", size: " + uk.co.mivotor.utils.z.FileHelper.getFormattedSize(file) + " into url data list of " + describeUrlData());
        // The flag and column snapshot are taken on the calling thread before the task is queued,
        // so runImport works from the config as it was at this call.
        urlDataEmpty = projectConfigProperty.get().getBackEndConfig().getUrlDataConfig().getNumRows() == 0;
        if (!urlDataEmpty) {
            columns = projectConfigProperty.get().getBackEndConfig().getUrlDataConfig().getColumnMetaDataList();
        } else {
            columns = ColumnMetaDataList.EMPTY;
        }
        executor.execute(() -> runImport(file));
    }

    @Override
    public final void clear() {
        LOG.info(() -> "Clearing url data " + describeUrlData());
        // Only the empty flag is refreshed; columns and importColumns keep whatever the last
        // import left in them.
        urlDataEmpty = projectConfigProperty.get().getBackEndConfig().getUrlDataConfig().getNumRows() == 0;
        executor.execute(this::deleteUrlData);
    }

    /**
     * Removes views whose names contain any of the five fragments; an SQLException is passed to
     * the database error handler at FATAL, and any other exception propagates.
     */
    private void dropTables() {
        try {
            final uk.co.mivotor.analyser.db.operations.OptimisedViewTables stmt = new uk.co.mivotor.analyser.db.operations.OptimisedViewTables(connectionSupplier);
            stmt.dropViewsLike(20, "urldata");
            stmt.dropViewsLike(20, "_matched");
            stmt.dropViewsLike(20, "_not_in_crawl_data_file");
            stmt.dropViewsLike(20, "_not_in_log_file");
            stmt.dropViewsLike(20, "stats_table");
        } catch (Exception e) {
            if (!(e instanceof SQLException sqlException)) {
                throw e;
            }
            uk.co.mivotor.db.utils.DbUtils.handleSqlException(Level.FATAL, sqlException);
        }
    }

    private static String formatRowsAndCols(int rows, int cols) {
        return NumberFormatter.UK_NUMBER_FORMAT.format(rows) + " rows and " + NumberFormatter.UK_NUMBER_FORMAT.format(cols) + " cols";
    }

    private String describeUrlData() {
        final UrlDataConfig config = projectConfigProperty.get().getBackEndConfig().getUrlDataConfig();
        return formatRowsAndCols(config.getNumRows(), config.getColumnMetaDataList().size());
    }


    /**
     * Runs on the executor; any exception from reading or inserting is reported as a warning
     * dialog instead of propagating.
     */
    private void runImport(File file) {
        try {
            view.onDataUpdate(this);
            updateProgress(0);

            final uk.co.mivotor.analyser.k.UrlDataReader fileReader = uk.co.mivotor.analyser.k.UrlDataReaderFactory.create(file);
            importRows(fileReader);
            LOG.info("URLData file imported, successfully");
        } catch (Exception ex) {
            LOG.error("Error importing url data {}", ex, ex);
            view.onImport(uk.co.mivotor.utils.W.d.b.DialogType.WARNING, uk.co.mivotor.ui.a.Translations.translate("dialog.urldatatab.importerror.title"), ex.getLocalizedMessage(), List.of(
                    uk.co.mivotor.analyser.project.fileimporter.DialogButton.OK), choice -> {
            });

            // With no prior data, a failed import reports the path-only column set instead of
            // whatever partial columns the failed read left.
            if (urlDataEmpty) {
                importColumns = PathOnlyColumns.columns();
            }
        }

        // These three steps run whether or not the import threw, so the listener always receives a
        // column list and row count, and views are dropped after the report.
        new uk.co.mivotor.analyser.db.operations.UrlDataTable(connectionSupplier).rebuildIndex();
        finishImport();
        dropTables();
    }

    /**
     * Views are dropped even when no rows exist; the table is reset and path-only columns with
     * zero rows are reported only when data was present.
     */
    private void deleteUrlData() {
        try {
            dropTables();
            if (!urlDataEmpty) {
                view.onDataUpdate(this);
                view.onMessage(new Progress(uk.co.mivotor.ui.a.Translations.translate("deletingurldata")));
                operations.resetTable();
                view.onColumns(PathOnlyColumns.columns(), 0);
            }
        } catch (Exception e) {
            LOG.error("Error deleting crawl data", e);
            view.onImport(uk.co.mivotor.utils.W.d.b.DialogType.ERROR, uk.co.mivotor.ui.a.Translations.translate("dialog.urldatatab.deleteerror.title"), e.getLocalizedMessage(), List.of(uk.co.mivotor.analyser.project.fileimporter.DialogButton.OK), choice -> {
            });

            // Only the failure path calls finishImport, which reports columns from the state left
            // by earlier calls.
            finishImport();
        }
    }

    /**
     * Streams rows from the reader into the table, setting up parsers and the table layout on the
     * first data row.
     */
    private void importRows(uk.co.mivotor.analyser.k.UrlDataReader reader) throws IOException, SQLException {
        parsers = null;

        List<String> values = reader.readRow();
        lineNumber = reader.getStartRow();

        // Cancellation from AbstractCancellable is checked per row, so it stops after the current
        // row and the finish call below still runs.
        while (values != null && !isCancelled()) {
            lineNumber++;

            // The first data row decides the parsers and the import columns
            if (parsers == null) {
                final List<String> columnNames = reader.getHeaders();
                // An empty header list aborts the import; runImport turns the IOException into the
                // warning dialog.
                if (columnNames.isEmpty()) {
                    throw new IOException(uk.co.mivotor.ui.a.Translations.translate("urldatacomparison.import.nocolumnnamesfound"));
                }
                importColumns = buildImportColumns(values, columnNames);
                operations.flush();
            }

            try {
                operations.insert(buildRow(values));
            } catch (SQLException e) {
                operations.finish();
                throw e;
            }

            updateProgress(reader.getProgress());

            values = reader.readRow();
        }

        operations.finish();
    }

    /**
     * The reported list is the existing columns, with the id column ensured, followed by the
     * import columns whose db field names are not already present; the row count comes from the
     * table itself.
     */
    private void finishImport() {
        // The ProjectDbInitialiser column is added first so it stays at position 0 of the merged list.
        final ColumnMetaDataList existing = ensureIdColumn(columns);

        final ColumnMetaDataList merged = mergeColumns(existing, importColumns);

        final int numRows = operations.count();

        view.onColumns(merged, numRows);

        LOG.info(() -> "URLData after import contains: " + formatRowsAndCols(numRows, merged.size()));
    }

    /**
     * For each existing column that has a same-named incoming column of a different type name, the
     * incoming column (and its parser) is switched to string so both sides agree.
     */
    private void reconcileColumnTypes(ColumnMetaDataList extraColumns) {
        for (ColumnMetaData allColumn : columns) {
            final ColumnMetaData extraColumn = extraColumns.getByName(allColumn.getTableField().getName());
            if (extraColumn == null || sameType(extraColumn, allColumn))
                continue;
            LOG.info(() -> "Import error at line " + lineNumber + ". A column titled \"" + allColumn.getColumnType().getColumnProperty().getLocalizedName() + "\" previously had data of type " + allColumn.getColumnType().typeName() + " but now looks like it's of type " + extraColumn.getColumnType().typeName());
            final int altTypeIndex = indexOfColumn(extraColumns, allColumn);
            switchToString(altTypeIndex, extraColumns);
        }
    }

    /**
     * Types compare by typeName string, not by object identity.
     */
    private static boolean sameType(ColumnMetaData extra, ColumnMetaData all) {
        return (extra.getColumnType().typeName().equals(all.getColumnType().typeName()));
    }

    /**
     * chooseParsers must run first because typesFor reads parsers; reconcileColumnTypes then
     * relies on parsers and the returned list sharing indices.
     */
    private ColumnMetaDataList buildImportColumns(List<String> rowValues, List<String> columnNames) {
        chooseParsers(rowValues);
        final ColumnMetaDataList merge = columnsFromNames(columnNames);
        reconcileColumnTypes(merge);

        if (urlDataEmpty) {
            operations.prepareForInitialImport(merge);
        } else {
            // A merge import passes only the incoming columns whose db field names are not already
            // stored, alongside the full incoming list.
            final ColumnMetaDataList existing = mergeColumnIds(columns, merge);
            operations.prepareForMergeImport(existing, merge);
        }
        return merge;
    }

    /**
     * Empty lists get the ProjectDbInitialiser column; otherwise it is inserted at index 0 only when absent.
     */
    private static ColumnMetaDataList ensureIdColumn(ColumnMetaDataList existingColumns) {
        final ColumnMetaDataList ret = new ColumnMetaDataList(existingColumns);
        if (ret.isEmpty()) {
            ret.add(uk.co.mivotor.analyser.column.CommonColumns.COLUMN_01);
        } else if (ret.getByName(uk.co.mivotor.analyser.db.tables.UrlSummaryTable.POS.getName()) == null) {
            ret.addFirst(0, uk.co.mivotor.analyser.column.CommonColumns.COLUMN_01);
        }
        return ret;
    }

    /**
     * Returns the merge columns whose db field name matches none of the existing columns. Example:
     * existing A, B and incoming A, C give C.
     */
    private static ColumnMetaDataList mergeColumnIds(ColumnMetaDataList existingColumns, ColumnMetaDataList mergeColumns) {
        final ColumnMetaDataList ret = new ColumnMetaDataList(mergeColumns);

        for (ColumnMetaData mergeColumn : mergeColumns) {
            for (ColumnMetaData allColumn : existingColumns) {
                if (mergeColumn.getColumnType().getColumnProperty().getDbFieldName().equals(allColumn.getColumnType().getColumnProperty().getDbFieldName())) {
                    ret.removeByName(mergeColumn.getTableField().getName());
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * Existing columns in their order, followed by the new-only columns; with the example above
     * the result is A, B, C.
     */
    private static ColumnMetaDataList mergeColumns(ColumnMetaDataList existingColumns, ColumnMetaDataList mergeColumns) {
        final ColumnMetaDataList ret = mergeColumnIds(existingColumns, mergeColumns);
        final ColumnMetaDataList ret1 = new ColumnMetaDataList(existingColumns);
        ret1.addAll(ret);
        return ret1;
    }

    /**
     * Pairs each parsed value with the column type at the same index of importColumns, so parsers
     * and importColumns must stay aligned.
     */
    private uk.co.mivotor.analyser.column.TableRow buildRow(List<String> rowValues) {
        final List<Object> values = parseValues(rowValues);

        assert values.size() == importColumns.size();

        final uk.co.mivotor.analyser.column.TableRow ret = new uk.co.mivotor.analyser.column.TableRow();

        for (int i = 0; i < values.size(); i++) {
            final Object value = values.get(i);
            ret.add(new uk.co.mivotor.analyser.column.ColumnData(importColumns.get(i).getColumnType(), value));
        }

        return ret;
    }

    /**
     * Builds column metadata by pairing each column type with the database field at the same
     * index.
     */
    private ColumnMetaDataList columnsFromNames(List<String> columnNames) {
        final ColumnMetaDataList ret = new ColumnMetaDataList();
        final List<AbstractColumnType> colTypes = typesFor(columnNames);
        final List<TableField> dbTypes = toDbTypes(colTypes);
        for (int partNumber = 0; partNumber < dbTypes.size(); partNumber++) {
            final ColumnMetaData cd = new ColumnMetaData(dbTypes.get(partNumber), colTypes.get(partNumber));
            ret.add(cd);
        }
        return ret;
    }

    /**
     * Produces exactly one value per parser: missing trailing values count as empty and extra
     * values beyond the parser count are dropped.
     */
    private List<Object> parseValues(List<String> rowValues) {
        final List<Object> values = new ArrayList<>(rowValues.size());
        for (int colIndex = 0; colIndex < parsers.size(); colIndex++) {
            final uk.co.mivotor.analyser.k.a.ValueType parser = parsers.get(colIndex);
            // A row shorter than the first data row fills the missing columns with the parser's
            // default value.
            final String value = colIndex < rowValues.size() ? rowValues.get(colIndex) : "";
            Object parsed;
            if (value.isEmpty()) {
                parsed = parser.defaultValue();
            } else {
                parsed = parser.parse(value);
                // A null result means the value did not fit; the column is switched to string for
                // this and all later rows, and the value is parsed again with the new parser.
                if (parsed == null) {
                    if (LOG.isInfoEnabled()) {
                        LOG.info("Import error at line {}. A data type of {}  was expected at column number {} but found a field with the value \"{}\" instead.", lineNumber, parser.defaultValue(), colIndex, value);
                    }
                    switchToString(colIndex, importColumns);
                    parsed = parsers.get(colIndex).parse(value);
                }
            }
            values.add(parsed);
        }
        return values;
    }

    /**
     * A positive percentage yields a progress with a value; zero or less, as at the start of
     * runImport, yields a message-only progress.
     */
    private void updateProgress(float percent) {
        if (percent > 0) {
            view.onMessage(new Progress(percent, uk.co.mivotor.ui.a.Translations.translate("importingurldata")));
        } else {
            view.onMessage(new Progress(uk.co.mivotor.ui.a.Translations.translate("importingurldata")));
        }
    }

    /**
     * The number of values in the first data row fixes the number of parsers, and so the number of
     * values taken from every later row.
     */
    private void chooseParsers(List<String> rowValues) {
        parsers = new ArrayList<>();
        boolean firstColumn = true;
        for (String value : rowValues) {
            final uk.co.mivotor.analyser.k.a.ValueType parser = findParser(value, firstColumn);
            firstColumn = false;
            assert parser != null;
            parsers.add(parser);
        }
    }

    /**
     * The first column always gets StringType regardless of its content; other columns get the
     * first VALUE_PARSERS entry that parses the value, or null if none does.
     */
    private static uk.co.mivotor.analyser.k.a.ValueType findParser(String value, boolean firstColumn) {
        uk.co.mivotor.analyser.k.a.ValueType parser = null;
        if (firstColumn) {
            parser = new uk.co.mivotor.analyser.k.a.StringType();
        } else {
            for (uk.co.mivotor.analyser.k.a.ValueType candidate : VALUE_PARSERS) {
                if (candidate.parse(value) != null) {
                    parser = candidate;
                    break;
                }
            }
        }
        return parser;
    }

    /**
     * Each column type visits one shared visitor, and the visitor's accumulated fields are
     * returned for pairing by index in columnsFromNames.
     */
    private static List<TableField> toDbTypes(List<AbstractColumnType> colTypes) {
        final uk.co.mivotor.analyser.k.DbColumnDefinitionVisitor dbTypes = new uk.co.mivotor.analyser.k.DbColumnDefinitionVisitor();
        for (AbstractColumnType ct : colTypes) {
            ct.accept(dbTypes);
        }
        return dbTypes.getColumns();
    }

    /**
     * The builder receives the header names and the existing columns; each parser applies itself
     * in column order.
     */
    private List<AbstractColumnType> typesFor(List<String> columnNames) {
        final uk.co.mivotor.analyser.k.ColumnTypeBuilder typeFinder = new uk.co.mivotor.analyser.k.ColumnTypeBuilder(columnNames, columns);
        for (uk.co.mivotor.analyser.k.a.ValueType parser : parsers) {
            parser.apply(typeFinder);
        }
        return typeFinder.getColumnTypes();
    }

    /**
     * Replaces the parser and the column at colIndex with string versions, mirrors the change into
     * the same-named existing column when there is one, then has the operations re-prepare with
     * that column name and the updated list.
     */
    private void switchToString(int colIndex, ColumnMetaDataList columnList) {
        parsers.set(colIndex, new uk.co.mivotor.analyser.k.a.RawStringType());
        final ColumnMetaData column = columnList.get(colIndex);
        columnList.set(colIndex, asStringColumn(column));
        final String columnTitle = column.getTableField().getName();
        final ColumnMetaData refColumn = columns.getByName(columnTitle);
        final int allColumnsIndex = indexOfColumn(columns, column);
        if (allColumnsIndex != -1) {
            columns.set(allColumnsIndex, asStringColumn(refColumn));
        }
        operations.prepareWithFilter(columnTitle, columnList);

    }

    /**
     * Linear search by table field name; returns -1 when no column matches.
     */
    private static int indexOfColumn(ColumnMetaDataList extraColumns, ColumnMetaData column) {
        return IntStream.range(0, extraColumns.size()).filter(idx -> extraColumns.get(idx).getTableField().getName().equals(column.getTableField().getName())).findFirst().orElse(-1);
    }

    /**
     * Keeps the column property but gives it a string type and the database field the visitor
     * derives for that single type, hence index 0.
     */
    private static ColumnMetaData asStringColumn(ColumnMetaData column) {
        final uk.co.mivotor.analyser.k.DbColumnDefinitionVisitor db = new uk.co.mivotor.analyser.k.DbColumnDefinitionVisitor();
        final StringColumnType type = new StringColumnType(column.getColumnType().getColumnProperty());
        db.visit(type);
        final TableField filename = db.getColumns().get(0);
        return new ColumnMetaData(filename, type);
    }

}
