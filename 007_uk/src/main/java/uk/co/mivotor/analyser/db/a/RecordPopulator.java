/*
 * Turns each row of an optimised table into path records by splitting its key column into segments
 * and handing every cumulative prefix to a RowInserter. populate reads the source in windows of
 * 1000 POS values, runs processRow on every row, then lets the writer process what it collected.
 * Autocommit is off for the run and a commit follows each window. The returned count is the sum of
 * the writer's insert results.
 */
package uk.co.mivotor.analyser.db.a;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.function.Supplier;

import uk.co.mivotor.analyser.column.ColumnMetaDataList;

public final class RecordPopulator {

    private final Supplier<Connection> connectionSupplier;
    private final uk.co.mivotor.analyser.project.api.responsecodes.OptimisedTableData source;
    private final uk.co.mivotor.db.utils.TableField keyColumn;
    private final ColumnMetaDataList columnMetaData;
    private final uk.co.mivotor.seospider.e.a.PathSplitter pathSplitter;
    private final RowInserter writer;

    public RecordPopulator(Supplier<Connection> connectionSupplier,
                           uk.co.mivotor.analyser.project.api.responsecodes.OptimisedTableData source,
                           uk.co.mivotor.db.utils.TableField keyColumn,
                           ColumnMetaDataList columnMetaData,
                           uk.co.mivotor.seospider.e.a.PathSplitter pathSplitter,
                           RowInserter writer) {
        this.connectionSupplier = connectionSupplier;
        this.source = source;
        this.keyColumn = keyColumn;
        this.columnMetaData = columnMetaData;
        this.pathSplitter = pathSplitter;
        this.writer = writer;
    }

    /**
     * writer.process runs only after every window has been read. Autocommit is turned back on only
     * when both steps finish without an SQLException.
     */
    public final int populate(uk.co.mivotor.analyser.project.api.responsecodes.RequestCallback progress) {
        try {
            connectionSupplier.get().setAutoCommit(false);
            final int count = populateRows(progress);
            writer.process(progress);
            connectionSupplier.get().setAutoCommit(true);
            return count;
        } catch(SQLException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Windows are [i, i+1000) on POS and start while i < source.size(). For size 2500 they are
     * [0,1000), [1000,2000) and [2000,3000). Progress reports each window's start, not its end.
     */
    private int populateRows(uk.co.mivotor.analyser.project.api.responsecodes.RequestCallback progress) throws SQLException {
        int count = 0;
        final int batch = 1000;
        String table = source.tableName();
        try(PreparedStatement statement = prepareQuery(table)) {
            for (int i=0; i<source.size(); i+=batch) {
                statement.setInt(1, i);
                statement.setInt(2, i+batch);
                try(final ResultSet result = statement.executeQuery()) {
                    while (result.next()) {
                        String pathString = result.getString(keyColumn.getName());
                        count += processRow(result, pathString);
                    }
                }
                progress.onMessage(
                        new uk.co.mivotor.utils.utils.Progress(
                                i,
                                source.size(),
                                uk.co.mivotor.ui.a.Translations
                                        .translate("optimizedview.processing_records")));
                // Commits this window's inserts before the next query, so each transaction covers
                // one window.
                connectionSupplier.get().commit();
            }
        }
        return count;
    }

    /**
     * For segments s1, s2 and s3 it inserts s1 at level 0 with parent "/", then s1s2 at level 1
     * with parent s1, then s1s2s3 at level 2 with parent s1s2 and the leaf flag set. The row's
     * TableData is built once and shared by all prefixes. An empty split inserts nothing and
     * returns 0.
     */
    private int processRow(final ResultSet result, final String pathString) throws SQLException {
        final List<String> paths = pathSplitter.split(pathString);
        int count = 0;
        StringBuilder pathBuilder = new StringBuilder();
        int level = 0;
        String parent = "/";
        TableData records =
                TableData.fromResultSetWithAgents(result, columnMetaData);
        for(final String path: paths) {
            pathBuilder.append(path);
            String pathTmp = pathBuilder.toString();
            count += this.writer.insert(
                    pathTmp,
                    level,
                    parent,
                    paths.size()==level+1,
                    uk.co.mivotor.utils.Y.UrlUtils.isDirectory(pathTmp),
                    records);
            level += 1;
            parent = pathTmp;
        }
        return count;
    }

    /**
     * Selects all columns of table with two POS conditions. populateRows binds the window start to
     * parameter 1 and the exclusive end to parameter 2.
     */
    private PreparedStatement prepareQuery(String table) throws SQLException {
        return this.connectionSupplier.get()
                .prepareStatement(
                        uk.co.mivotor.utils.Q.SqlQuery.create()
                .select("*")
                .from(table)
                .where(new String[]{
                        uk.co.mivotor.analyser.db.tables.UrlSummaryTable.POS.getName()
                        + " >= ?",
                        uk.co.mivotor.analyser.db.tables.UrlSummaryTable.POS.getName()
                        + " < ?"})
                .sql());
    }

    /**
     * Rethrows a checked exception without wrapping it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Throws the checked exception unwrapped through the erased cast.
        throw (T) thrown;
    }
}
