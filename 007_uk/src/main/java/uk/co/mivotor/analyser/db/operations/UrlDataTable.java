/*
 * Manages the url_data table during an import. One of two prepare methods shapes the table and
 * picks the writer object, and insert, flush and finish then pass straight through to that writer.
 * An initial import creates url_data with an ID column ahead of the metadata columns. A merge
 * import adds the new columns and also builds an update helper keyed on URL. Other methods count
 * rows, recreate the table with path-only columns, rebuild the URL index and turn a named column
 * into a string column.
 */
package uk.co.mivotor.analyser.db.operations;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import lombok.SneakyThrows;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.analyser.column.ColumnMetaDataList;
import uk.co.mivotor.analyser.column.TableRow;
import uk.co.mivotor.analyser.column.PathOnlyColumns;
import uk.co.mivotor.analyser.db.tables.UrlSummaryTable;
import uk.co.mivotor.db.utils.DbUtils;
import uk.co.mivotor.db.utils.UpdateStatement;
import uk.co.mivotor.db.utils.TableField;
import uk.co.mivotor.db.utils.InsertStatement;

public class UrlDataTable {

    private static final Logger LOG = LogManager.getLogger(UrlDataTable.class);

    private final Supplier<Connection> connectionSupplier;

    /**
     * Package-private so other classes in this package can reach them; each prepare method
     * replaces them, and updateTable stays null until prepareForMergeImport or prepareWithFilter
     * runs.
     */
    InsertStatement<TableRow> insertTable;

    UpdateStatement<TableRow> updateTable;

    /**
     * Null until a prepare method runs, so insert, flush and finish must come after one of them.
     */
    private TableWriter strategy;

    public UrlDataTable(Supplier<Connection> connectionSupplier) {
        this.connectionSupplier = connectionSupplier;
    }

    /**
     * If counting throws SQLException, it goes to handleSqlException at FATAL level and, should
     * that return, 0 is returned.
     */
    public final int count() {
        int count = 0;
        try {
            count = DbUtils.countRows(connectionSupplier.get().createStatement(), "url_data");
        } catch (SQLException ex) {
            DbUtils.handleSqlException(Level.FATAL, ex);
        }
        return count;
    }

    @SneakyThrows
    public final void prepareForInitialImport(ColumnMetaDataList columnMetaDataList) {
        LOG.debug(() -> "prepareTableForInitialImport columnMetaDataList=" + columnMetaDataList);
        strategy = new TableWriterAdapter(this);

        List<TableField> columns = columnMetaDataList.getTableFields();

        // The ID column goes only into the created table and not into the insert helper's column
        // list, so inserts never supply an ID value.
        ArrayList<TableField> tableColumns = new ArrayList<>(columns);
        tableColumns.add(0, UrlSummaryTable.ID);

        DbUtils.executeQuietly(connectionSupplier.get().createStatement(), "url_data");
        DbUtils.createTable(connectionSupplier.get(), "url_data", tableColumns);

        insertTable = new InsertStatement<>(
                connectionSupplier.get(),
                "url_data",
                columns);
    }

    @SneakyThrows
    public final void prepareForMergeImport(ColumnMetaDataList differenceColumnMetaDataList, ColumnMetaDataList columnMetaDataList) {
        LOG.debug(() -> "prepareTableForMergeImport differenceColumnMetaDataList=" + differenceColumnMetaDataList
                + ", columnMetaDataList=" + columnMetaDataList);

        strategy = new BotVerificationLineHandler(this);
        // Only the difference columns are added to the existing table, which keeps its rows; the
        // insert and the URL-keyed update both then use the full column list.
        DbUtils.addColumns(connectionSupplier.get(), "url_data", differenceColumnMetaDataList.getTableFields());

        List<TableField> columns = columnMetaDataList.getTableFields();

        insertTable = new InsertStatement<>(
                connectionSupplier.get(),
                "url_data",
                columns);

        updateTable = new UpdateStatement<>(
                connectionSupplier.get(),
                "url_data",
                columns,
                Arrays.asList(
                        UrlSummaryTable.URL
                ),
                UrlSummaryTable.URL.getName() + "= ?"
        );
    }

    /**
     * Recreates url_data with only the path-only columns; strategy and the helpers are left as
     * they were, so a prepare call is still needed before inserting.
     */
    public final void resetTable() throws SQLException {
        DbUtils.executeQuietly(connectionSupplier.get().createStatement(), "url_data");
        DbUtils.createTable(connectionSupplier.get(),
                "url_data",
                PathOnlyColumns.columns().getTableFields());
    }

    public final void insert(TableRow urlData) throws SQLException {
        strategy.write(urlData);
    }

    public final void flush() throws SQLException {
        strategy.flush();
    }

    public final void finish() throws SQLException {
        strategy.close();
    }

    public final void rebuildIndex() {
        try {
            DbUtils.replaceIndex(
                    connectionSupplier.get(),
                    "url_data_url_index",
                    "url_data",
                    Arrays.asList(UrlSummaryTable.URL)
            );
        } catch (Exception ex) {
            LOG.fatal("Failed to rebuild url data index");
            // Both branches log first; unchecked exceptions are then rethrown unchanged, while
            // only SQLException is passed to handleSqlException.
            if (!(ex instanceof SQLException sqlException)) {
                throw ex;
            }
            DbUtils.handleSqlException(Level.FATAL, sqlException);
        }
    }

    /**
     * Changes the named column of url_data to a string column and then rebuilds the insert and update helpers for the given
     * columns; the strategy is left unchanged.
     */
    @SneakyThrows
    public final void prepareWithFilter(String filter, ColumnMetaDataList columnMetaDataList) {
        DbUtils.changeToString(connectionSupplier.get(),
                "url_data",
                filter);

        insertTable = new InsertStatement<>(
                connectionSupplier.get(),
                "url_data",
                columnMetaDataList.getTableFields());

        updateTable = new UpdateStatement<>(
                connectionSupplier.get(),
                "url_data",
                columnMetaDataList.getTableFields(),
                Arrays.asList(
                        UrlSummaryTable.URL
                ),
                UrlSummaryTable.URL.getName() + "= ?"
        );
    }
}
