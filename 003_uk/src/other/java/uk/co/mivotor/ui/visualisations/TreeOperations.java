package uk.co.mivotor.ui.visualisations;

import java.util.List;

/**
 * Common tree operations that need to be implemented.
 * @param <C> config for this tree
 */
interface TreeOperations<C>
{
    /**
     * Clears all current data from the tree view.
     */
    void clear();

    /**
     * Resets the tree back to it's default.
     */
    void reset();

    /**
     * Adds the given rows into the tree view.
     * @param rows the rows to add
     */
    void addRows(List<SettingRow<C>> rows);

    /**
     * Collapse all nodes in the tree.
     */
    void collapse();

    /**
     * Expand all nodes in the tree.
     */
    void expand();

    /**
     * Refreshes the tree view.
     */
    void refresh();

    /**
     * Configures this tree with the given filter.
     * @param filterText the filter text to use
     */
    void setFilter(String filterText);

    /**
     * @return the label for this tree view
     */
    String getLabel();

    /**
     * @return all rows configured in this tree
     */
    List<SettingRow<C>> getRows();

    /**
     * Searches the tree for the given query.
     * @param userQuery the query to search for
     */
    void search(String userQuery);
}
