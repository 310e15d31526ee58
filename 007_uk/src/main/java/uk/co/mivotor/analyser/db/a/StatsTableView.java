package uk.co.mivotor.analyser.db.a;

/**
 * Stats table view.
 */
public interface StatsTableView {

    /**
     * Whether the table is available.
     * @return true if available, otherwise false
     */
    boolean isAvailable();

    /**
     * Get table definition.
     * @return table definition
     */
    OptimisedTableViewsKey getTableDefinition();

    /**
     * Get default table definition.
     * @return default table definition
     */
    OptimisedTableViewsKey getDefaultTableDefinition();

    /**
     * Create table
     * @param destination destination
     */
    void createTable(String destination);

    /**
     * Populate stats table, return max rows
     * @param destination destination
     */
    int populate(String destination);

    /**
     * Populate sub table of src, return max rows
     * @param src source
     * @param dest destination
     */
    int populateSubTable(String src, String dest);

    /**
     * Get batch size.
     * @return batch size
     */
    int getBatchSize();

}
