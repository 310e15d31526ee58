package seo.spider.columndata;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.function.Predicate;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ObservableValue;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.query.expression.QueryColumn;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;
import uk.co.mivotor.utils.ui.cells.CellBehavior;
import uk.co.mivotor.utils.V.table.TreeCellDecorator;
import uk.co.mivotor.utils.ui.filter.column.FilterableColumn;

/**
 * The Class AbstractColumnData holds the names, width and visibility of a
 * column and computes the column's value from a record.
 */
public abstract class AbstractColumnData implements QueryColumn, FilterableColumn {

    private static final Logger logger = LogManager.getLogger(AbstractColumnData.class);

    private final String canonicalName;
    private final String userFacingName;

    private final String baseName;
    private final String exportName;

    private final int width;
    private boolean visible;
    private boolean dynamic;
    /**
     * Starts at -1 until setColumnModelIndex is called; it takes part in equals and hashCode, so
     * two columns with the same names still differ once their indices differ.
     */
    private int columnModelIndex = -1;

    /**
     * Create an instance where the exported items (via clipboard or file) has
     * the same name as the user visible name.
     *
     * @param canonicalName  the non-changing reference name for the column
     * @param userFacingName the name of the column as shown to the user
     * @param width          initial width of the column
     */
    protected AbstractColumnData(String canonicalName, String userFacingName, int width) {
        // Export name is taken from the user facing name, and the column starts visible.
        this(canonicalName, userFacingName, userFacingName, width, true);
    }

    /**
     * Create an instance where the exported items (via clipboard or file) has
     * the same name as the user visible name.
     *
     * @param canonicalName  the non-changing reference name for the column
     * @param userFacingName the name of the column as shown to the user
     * @param baseName       the base name of the column
     * @param width          initial width of the column
     * @param visible        the initial visibility of the column
     */
    protected AbstractColumnData(String canonicalName, String userFacingName, String baseName, int width, boolean
            visible) {
        // Export name defaults to the user facing name; only the six-argument form lets them
        // differ.
        this(canonicalName, userFacingName, baseName, userFacingName, width, visible);
    }

    /**
     * Create an instance.
     *
     * @param canonicalName  the non-changing reference name for the column
     * @param userFacingName the name of the column as shown to the user
     * @param baseName       the base name of the column
     * @param exportName     name used when exported to a file
     * @param width          initial width of the column
     * @param visible        the initial visibility of the column
     */
    protected AbstractColumnData(String canonicalName, String userFacingName, String baseName, String exportName, int
            width, boolean visible) {
        this.canonicalName = canonicalName;
        this.userFacingName = userFacingName;
        this.baseName = baseName;
        this.exportName = exportName;
        this.width = width;
        this.visible = visible;
    }

    public String getExportName2() {
        return exportName;
    }

    @Override
    public String getName() {
        return userFacingName;
    }

    @Override
    public String getDisplayName() {
        return canonicalName;
    }

    @Override
    public String getBaseName2() {
        return baseName;
    }

    @Override
    public final double getWidth() {
        return width;
    }

    @Override
    public final boolean isVisible() {
        return visible;
    }

    /**
     * Sets the column's visibility.
     *
     * @param visible the visibility
     */
    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public final boolean isDynamic() {
        return this.dynamic;
    }

    public boolean isDefaultSearchColumn2() {
        return false;
    }

    /**
     * Marks the column as dynamic. The argument is ignored; the flag is always
     * set.
     *
     * @param dynamicFlag ignored
     */
    public final void markDynamic(boolean dynamicFlag) {
        // The argument is never read, so passing false still marks the column dynamic; nothing in
        // this class clears the flag again.
        this.dynamic = true;
    }

    /**
     * Sets the column model index.
     *
     * @param token the index
     */
    public final void setColumnModelIndex(int token) {
        this.columnModelIndex = token;
    }

    /**
     * Formats a non-null value for displaying directly in a cell.
     *
     * @param val a non-null value
     * @return its user facing String representation
     */
    public String format(Object val) {
        // Callers must check for null first: a null value throws NullPointerException here.
        return val.toString();
    }

    /**
     * Wraps the given object with a SimpleObjectProperty. If the given object
     * is null, null is returned.
     *
     * @param obj dynamic type
     * @param <T> the type parameter containing the value
     * @return null, or a SimpleObjectProperty
     */
    public static <T> ObservableValue<T> toObservable(T obj) {
        // Stays null for a null input, so empty cells get no property object.
        SimpleObjectProperty<T> s = null;
        if (obj != null) {
            try {
                s = new SimpleObjectProperty<>(obj);
            } catch (Exception ex) {
                logger.fatal("Could not create SimpleObjectProperty of type {} to match given object {}", obj.getClass
                        (), obj);
                // The exception is rethrown after logging, so callers still see the failure.
                throw ex;
            }
        }
        return s;
    }

    /**
     * Gets the comparator corresponding to the value type.
     *
     * @param <T> value of the column
     * @return optionally a comparator used for sorting, null by default
     */
    public <T> Comparator<T> getComparator() {
        return null;
    }

    /**
     * Fetches the value of the data suitable for display. Returns null if
     * computing the value fails with a runtime exception.
     *
     * @param p record to fetch from
     * @return its value
     */
    public final Object fetchValue(AbstractLink p) {
        // A RuntimeException from computeValue is logged and turned into null, so a failed lookup
        // shows as an empty cell and is not propagated.
        Object v = null;
        try {
            v = computeValue(p);
        } catch (RuntimeException ex) {
            logger.warn("Assuming database has gone away and this is a race during an import/report cancel", ex);
        }
        return v;
    }

    /**
     * Gets the source mappings for a corresponding UI control.
     *
     * @param <S> the Source cell type
     * @param <T> the target cell value type
     * @return an empty collection by default
     */
    public <S, T> Collection<CellBehavior<S, T>> getSourceMappings() {
        return Collections.emptyList();
    }

    /**
     * Gets the target mappings for a corresponding UI control.
     *
     * @param <S> the Source cell type
     * @param <T> the target cell value type
     * @return an empty collection by default
     */
    public <S, T> Collection<TreeCellDecorator<S, T>> getTargetMappings() {
        return Collections.emptyList();
    }

    /**
     * Returns true if this column is or can be numeric.
     *
     * @return true if numeric
     */
    public final boolean isNumeric() {
        // Only true when the declared value type is a Number subtype, e.g. Integer or Long; the
        // values computeValue actually returns are not checked.
        return Number.class.isAssignableFrom(getValueType());
    }

    /**
     * Gets the most derived value type for the underlying data type.
     *
     * @return a dynamic type
     */
    public abstract Class<?> getValueType();

    @Override
    public boolean equals(Object o) {
        boolean equals;
        if (this == o) {
            equals = true;
        } else if (o == null || getClass() != o.getClass()) {
            equals = false;
        } else {
            AbstractColumnData that = (AbstractColumnData) o;
            // Mutable state (visible, dynamic, columnModelIndex) is compared, so a column changes
            // equality once its visibility changes; avoid keeping these objects in hash-based sets
            // across such changes.
            equals = new EqualsBuilder().append(width, that.width).append(visible, that.visible)
                    .append(dynamic, that.dynamic).append(columnModelIndex, that.columnModelIndex).append
                            (isDefaultSearchColumn2(), that.isDefaultSearchColumn2()).append(canonicalName, that
                            .canonicalName).append(getName(), that.getName()).append(getBaseName2(), that
                            .getBaseName2()).append(getExportName2(), that.getExportName2()).isEquals();
        }
        return equals;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals to keep the equals/hashCode contract; the hash shifts
        // whenever visibility or index changes.
        return new HashCodeBuilder(17, 37).append(canonicalName).append(getName()).append(getBaseName2
                ()).append(getExportName2()).append(width).append(visible).append(dynamic).append(columnModelIndex)
                .append(isDefaultSearchColumn2()).toHashCode();
    }

    @Override
    public String toString() {
        return new PrefixedToStringBuilder("AbstractColumnData", this).append("mCanonicalName", canonicalName)
                .append("getUserFacingName()", getName()).append("getBaseName()", getBaseName2())
                .append("getExportName()", getExportName2()).append("mWidth", width)
                .append("mIsVisible", visible).append("mIsDynamic", dynamic).append("mColumnModelIndex",
                        columnModelIndex).append("isDefaultSearchColumn()", isDefaultSearchColumn2()).toString();
    }

    /**
     * Computes the value of this column for the given record.
     *
     * @param record the record to read the data from
     * @return a value used for display or comparison purposes, possibly null
     */
    protected abstract Object computeValue(AbstractLink record);

    @Override
    public final boolean matches(Object o, Predicate predicate) {
        // Throws ClassCastException unless o is an AbstractCacheableData.
        AbstractLink record = (AbstractLink) o;
        // Calls computeValue directly rather than fetchValue, so a RuntimeException here is not
        // caught and reaches the caller.
        Object v = computeValue(record);
        String s = null;
        if (v != null) {
            // A null value reaches the predicate as a null string, so predicates must accept null.
            s = v.toString();
        }
        return predicate.test(s);
    }
}
