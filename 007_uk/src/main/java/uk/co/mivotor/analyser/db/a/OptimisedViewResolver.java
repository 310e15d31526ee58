package uk.co.mivotor.analyser.db.a;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.function.Supplier;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.analyser.db.operations.OptimisedViewTables;
import uk.co.mivotor.analyser.project.api.responsecodes.OptimisedTableData;
import uk.co.mivotor.db.utils.DbUtils;

/**
 * All access to queries is through this class, which looks up the details of an existing
 * optimised SQL table representing the results of that query and thereby returning a mapping
 * to that optimised table.
 */
public class OptimisedViewResolver
{
    private static final Logger LOG = LogManager.getLogger(OptimisedViewResolver.class);
    private final Supplier<Connection> connectionSupplier;

    public OptimisedViewResolver(final Supplier<Connection> connectionSupplier)
    {
        this.connectionSupplier = connectionSupplier;
    }

    public final OptimisedTableData resolve(final StatsTableView table)
    {
        OptimisedTableData dstTable;

        final OptimisedTableViewsKey query = table.getTableDefinition();
        dstTable = null;

        try
        {
            LOG.debug(() -> "Finding row for key: " + query);
            final OptimisedViewTables entryTable =
                    new OptimisedViewTables(connectionSupplier);

            OptimisedViewTablesRow entry;
            // With no stored row, the table is built and populated now. Otherwise the existing
            // table is reused and only its access time is refreshed.
            if ((entry = entryTable.find(query)) == null)
            {
                LOG.debug(() -> "Unable to find optimised view for key");
                dstTable = createView(query, entryTable, table);
            }
            else
            {
                LOG.debug(() -> "Found optimised view for key, using row: " + entry);

                dstTable = new OptimisedTableData(entry.getTableName(),
                                                           entry.getViewTotal());

                // The access time is refreshed here, which the cleanup step can use when choosing
                // which tables to remove.
                entry.setLastAccess(System.currentTimeMillis());
                entryTable.update(entry);
            }

            // Cleanup runs on both the create and the reuse paths. It uses the limit of the view
            // being resolved.
            cleanupOldTables(entryTable, table, query.getType());

        } catch (Exception e)
        {
            if (e instanceof SQLException se)
            {
                // A SQL failure is reported, and null is returned. Callers must treat null as "no
                // data".
                DbUtils.handleSqlException(Level.FATAL, se);
            } else if (e instanceof InterruptedException)
            {
                // The interrupt flag is restored so callers can still see the interruption. The
                // method then returns null.
                Thread.currentThread().interrupt();
            } else
            {
                throw e;
            }
        }

        LOG.debug("Returning: {}", dstTable);
        return dstTable;
    }

    /**
     * Selects the row for the key and passes its table name to the query.
     *
     * @param query Query for the table
     * @param key   The table key
     * @return Table name of the selected row
     */
    public final String getTableName(final StatsTableView query,
                                     final OptimisedTableViewsKey key)
    {
        final OptimisedViewTables entryTable =
                new OptimisedViewTables(connectionSupplier);

        // The returned row is used without a null check.
        final OptimisedViewTablesRow entry = entryTable.add(key);

        query.createTable(entry.getTableName());

        return entry.getTableName();
    }

    public final void updateRow(final int objects,
                                final OptimisedTableViewsKey key)
    {
        final OptimisedViewTables entryTable =
                new OptimisedViewTables(connectionSupplier);

        final OptimisedViewTablesRow row = entryTable.find(key);
        // The row is expected to exist already. When assertions are off, a missing row surfaces as
        // a NullPointerException on the next line.
        assert (row != null);

        row.setViewTotal(objects);
        row.setCompleted(true);

        entryTable.update(row);
    }

    /**
     * Creates a brand new view.
     *
     * @param key        The table key
     * @param entryTable The table data access
     * @param view       The new view to create
     * @return Mapping for the view
     */
    private static OptimisedTableData createView(final OptimisedTableViewsKey key,
                                                            final OptimisedViewTables entryTable,
                                                            final StatsTableView view)
    {
        OptimisedViewTablesRow entry;
        if (view.isAvailable() == false)
        {
            final OptimisedTableViewsKey baseTableKey = view.getDefaultTableDefinition();
            LOG.debug(() -> "User requested non base table, base key is " + baseTableKey);

            OptimisedViewTablesRow baseTableEntry;
            if ((baseTableEntry = entryTable.find(baseTableKey)) == null)
            {
                LOG.debug(() -> "Base table does not exist, creating");
                final OptimisedViewTablesRow newBaseTableEntry =
                        selectBaseRow(baseTableKey,
                                      entryTable,
                                      view);

                // When the base key and the requested key are equal, no separate subtable is
                // created.
                if (baseTableKey.equals(key))
                {
                    entry = newBaseTableEntry; // both the sub view and base are the same table
                }
                else
                {
                    entry = selectSubtableRow(newBaseTableEntry.getTableName(), key, entryTable, view);
                }

                // The base row is flagged and saved only after any subtable has been created from
                // it.
                newBaseTableEntry.setCompleted(true);
                entryTable.update(newBaseTableEntry);
            }
            else
            {
                LOG.debug(() -> "Base table exists, creating sub table");
                // The base table is being used again, so its timestamp is refreshed before the
                // subtable is derived.
                baseTableEntry.setLastAccess(new Date().getTime());
                entryTable.update(baseTableEntry);

                entry = selectSubtableRow(baseTableEntry.getTableName(),
                                          key,
                                          entryTable,
                                          view);
            }
        }
        else
        {
            // This is the base table, populate as normal
            LOG.debug(() -> "Base table requested, creating");
            entry = selectBaseRow(key, entryTable, view);
        }

        // The flag is set and saved only after creation and population have finished.
        entry.setCompleted(true);
        entryTable.update(entry);

        return new OptimisedTableData(entry.getTableName(),
                                                   entry.getViewTotal());
    }


    private static OptimisedViewTablesRow selectBaseRow(final OptimisedTableViewsKey key,
                                                               final OptimisedViewTables entryTable,
                                                               final StatsTableView view)
    {
        final OptimisedViewTablesRow entry = entryTable.add(key);
        // The table must exist before it is populated, and its row count is recorded afterwards.
        view.createTable(entry.getTableName());

        entry.setViewTotal(view.populate(entry.getTableName()));

        entryTable.update(entry);

        LOG.debug(() -> "Selected DB row for base is " + entry);
        return entry;
    }

    /**
     * Creates a subtable based on the summary table name entered
     *
     * @param baseKey    The name of the base table
     * @param subKey     The key of the table to create
     * @param entryTable Database methods to access and update the table details.
     * @param view       The view to create the subtable for
     * @return Row of the subtable created.
     */
    private static OptimisedViewTablesRow selectSubtableRow(final String baseKey,
                                                                  final OptimisedTableViewsKey subKey,
                                                                  final OptimisedViewTables entryTable,
                                                                  final StatsTableView view)
    {
        OptimisedViewTablesRow entry;
        entry = entryTable.add(subKey);

        view.createTable(entry.getTableName());

        // The subtable's count comes from the view, not from an insert into it.
        entry.setViewTotal(view.populateSubTable(baseKey, entry.getTableName()));
        entryTable.update(entry);
        final OptimisedViewTablesRow selected = entry;
        LOG.debug(() -> "Selected DB row for subtable is " + selected);

        return entry;
    }

    /**
     * Removes optimised tables until the number of optimised tables in the database
     * is within the limit.
     *
     * @param entryTable    The table data access
     * @param view          The view supplying the maximum number of tables allowable
     * @param optimisedBase The base name of the optimised table names
     */
    private static void cleanupOldTables(final OptimisedViewTables entryTable,
                                         final StatsTableView view,
                                         final String optimisedBase)
    {
        int numTables;
        // The number of tables to remove is the excess over the limit. For example, 13 tables with
        // a limit of 10 removes 3.
        if ((numTables = entryTable.count(optimisedBase)) > view.getBatchSize())
        {
            LOG.debug(() -> "Too many optimised tables (" + numTables + ">" + view.getBatchSize() + ") cleaning up");

            entryTable.dropViews(numTables - view.getBatchSize(),
                                                       optimisedBase);
        }
    }
}
