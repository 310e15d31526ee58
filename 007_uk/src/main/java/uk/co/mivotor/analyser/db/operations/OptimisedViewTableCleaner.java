/*
 * Removes unfinished optimised view tables. It reads the optimised_view_tables rows whose
 * completed column is FALSE, drops each row's named table when that table exists, then deletes the
 * row by its id. The query is prepared in the constructor on the same connection later used for
 * the drop and delete statements. SQL failures escape unchecked through @SneakyThrows.
 */
package uk.co.mivotor.analyser.db.operations;

import java.sql.Connection;
import java.sql.Statement;
import java.util.Collections;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.analyser.db.a.SearchHistoryColumns;
import uk.co.mivotor.analyser.db.a.OptimisedViewTablesRow;
import uk.co.mivotor.analyser.db.tables.ImportEventTable;
import uk.co.mivotor.db.utils.DbUtils;
import uk.co.mivotor.db.utils.PreparedQuery;

public class OptimisedViewTableCleaner {
    private static final Logger LOGGER = LogManager.getLogger(OptimisedViewTableCleaner.class);
    private final PreparedQuery<OptimisedViewTablesRow> optimisedViewTables;
    private final Connection connection;

    public OptimisedViewTableCleaner(Connection connection) {
        this.connection = connection;
        // Loads only rows of optimised_view_tables whose completion column is FALSE, mapped
        // through OptimisedViewTablesRow.
        optimisedViewTables = new PreparedQuery<>(connection,
                "optimised_view_tables",
                OptimisedViewTablesRow::new,
                SearchHistoryColumns.getColumns(),
                Collections.singletonList(ImportEventTable.COMPLETED),
                ImportEventTable.COMPLETED.getName() + "= FALSE");
    }

    @SneakyThrows
    public final void deleteIncomplete() {
        // All incomplete rows are collected into a list before any drop or delete runs, so the
        // loop works on a fixed set.
        List<OptimisedViewTablesRow> incompleteOptimisedViewTables = optimisedViewTables.execute();

        try (Statement statement = connection.createStatement()) {
            for(OptimisedViewTablesRow optimisedViewTable : incompleteOptimisedViewTables) {
                // drop the view table
                String viewTableName = optimisedViewTable.getTableName();
                // Checking existence first lets a row whose table was never created, or was
                // already dropped, still be deleted instead of failing on DROP.
                if(DbUtils.tableExists(connection, viewTableName)) {
                    String dropTableSQL = uk.co.mivotor.utils.Q.SqlQuery.create().dropTable(viewTableName).sql();
                    statement.execute(dropTableSQL);
                }

                // delete from optimised_view_tables
                String deleteNonCompleteRows = uk.co.mivotor.utils.Q.SqlQuery
                        .create()
                        .deleteFrom("optimised_view_tables")
                        .where(new String[] { SearchHistoryColumns.ID.getName() + " = " + optimisedViewTable.getRowId() })
                        .sql();

                // The row id is concatenated into the WHERE text, not bound as a parameter. If
                // this fails, the loop stops: the table just dropped stays dropped, and its row
                // and later rows remain for another run.
                statement.executeUpdate(deleteNonCompleteRows);
                LOGGER.info("Deleting non completed optimisedViewTable: {}", optimisedViewTable);
            }
        }
    }

}
