package uk.co.mivotor.analyser.db.a;

/**
 * A view whose rows are kept in an optimised table, built on first use and found again by its key
 * through {@link OptimisedViewResolver}. A sub-table view is filled from the table of its base
 * view.
 */
public interface OptimisedView
{
    /** Key of this view's own table. */
    OptimisedTableViewsKey getKey();

    /** Key of the base view whose table this view's sub-table is filled from. */
    OptimisedTableViewsKey getBaseKey();

    /** Whether this view is its own base, so its table is populated directly. */
    boolean isBaseTable();

    void createTable(String tableName);

    /** Fills the base table and returns the number of rows written. */
    int populateTable(String tableName);

    /** Fills a sub-table from the base table and returns the number of rows written. */
    int countSubtables(String baseTableName, String subTableName);

    /** The most tables of this kind kept before old ones are dropped. */
    int maxTables();
}
