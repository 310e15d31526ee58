package uk.co.mivotor.utils.V.g.a;

/**
 * Describes a table column.
 *
 */
public interface ColumnDescriptor
{

    /**
     * Gets the title of the column.
     *
     * @return  Title of the column.
     */
    String getTitle();

    /**
     * Gets the title of the column for display.
     *
     * @return  Title of the column for display. {@code getTitle} is returned if it's not overridden.
     */
    default String getDisplayTitle() {
        // Display title defaults to the plain title, so implementers override it only when the
        // shown text differs.
        return getTitle();
    }

    /**
     * Gets the group of the column.
     *
     * @return  The group of the column.
     */
    String getGroup();

    /**
     * Gets the key of the column.
     *
     * @return  The key of the column.
     */
    String getKey();

    /**
     * Gets the sort key of the column.
     *
     * @return  The sort key of the column. {@code getKey} is returned if this value is not overridden.
     */
    default String getSortKey() {
        // Sort and search keys default to the column key, so one key serves all three unless
        // overridden.
        return getKey();
    }

    /**
     * Gets the search key of the column.
     *
     * @return  The search key of the column. {@code getKey} is returned if this value is not overridden.
     */
    default String getSearchKey() {
        return getKey();
    }

    /**
     * Gets whether column is visible or not.
     *
     * @return  {@code true} if the column is visible, {@code false} otherwise.
     */
    boolean isVisible();

    /**
     * Gets whether the column is fixed, that is: it can not be added / removed.
     *
     * @return  {@code true} if column is fixed, {@code false} otherwise.
     */
    boolean isFixed();

    /**
     * Gets the width of the column.
     *
     * @return   width of the column in pixels.
     */
    double getWidth();

}
