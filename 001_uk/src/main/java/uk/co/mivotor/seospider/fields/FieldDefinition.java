package uk.co.mivotor.seospider.fields;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.query.match.StringPredicate;
import uk.co.mivotor.seospider.ui.treetable.TreeItemData;
import uk.co.mivotor.utils.ui.cells.CellBehavior;
import uk.co.mivotor.utils.bg.selection.CellDoubleClickPopup;
import uk.co.mivotor.utils.fields.AbstractField;
import uk.co.mivotor.utils.fields.ColumnBasename;
import uk.co.mivotor.utils.fields.FieldId;

/**
 * A field that can be computed for an {@link AbstractLink}.
 *
 *
 * @param <V> the type of the extracted value
 */
public abstract class FieldDefinition<V> extends AbstractField {

    /**
     * Constructor.
     *
     * @param fieldId the id associated with this field
     * @param basename the column basename of the field
     */
    protected FieldDefinition(FieldId fieldId, ColumnBasename basename) {
        super(fieldId, basename);
    }

    /**
     * Extracts a value from a link.
     *
     * @return the value for the supplied link
     */
    public abstract @Nullable V extractValue(@Nonnull AbstractLink link);

    /** @return a display name for the field */
    public @Nonnull String getName() {
        // By default the display name is the field id.
        return getId();
    }


    /** @return the cell behaviours for the field's cells */
    public @Nonnull Collection<CellBehavior<AbstractLink, V>> getDefaultFilters() {
        // Every field's cells get a double-click popup unless a subclass overrides this.
        return List.of(new CellDoubleClickPopup<>());
    }

    /**
     * Defines the behaviour for the field's cells in tree views.
     *
     * @return the cell behaviours, none by default
     */
    public @Nonnull Collection<CellBehavior<TreeItemData, V>> getUiFilters() {
        return List.of();
    }

    /** @return the comparator to sort the field values with (if any) */
    public final Optional<Comparator<V>> getComparator() {
        // Wrapping with nullsLast lets sorting handle fields with missing values, putting them
        // after all others.
        var comparator = createComparator();
        if (comparator != null) {
            comparator = Comparator.nullsLast(comparator);
        }
        // Empty means the field cannot be sorted.
        return Optional.ofNullable(comparator);
    }

    /** @return the comparator to sort the field values with - unsorted if none */
    protected @Nullable Comparator<V> createComparator() {
        return null;
    }

    /** @return whether this field matches the supplied predicate */
    public final boolean matches(AbstractLink link, StringPredicate predicate) {
        boolean matches = false;
        var value = extractValue(link);
        // A null value never matches, whatever the predicate.
        if (value != null) {
            // The predicate gets both the formatted text and, for numeric values, the number, so
            // it can compare either way.
            matches = predicate.matches(formatValue(value), toNumber(value));
        }
        return matches;
    }

    /**
     * @return the value as a number if it is numeric - or null if not applicable
     */
    protected @Nullable Number toNumber(@Nonnull V value) {
        Number number = null;
        // Only values that are already Number count; subclasses override this for numeric values
        // of other types.
        if (value instanceof Number) {
            number = (Number) value;
        }
        return number;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class match, so two subclasses with equal ids are still unequal.
        if (o == null || getClass() != o.getClass()) return false;
        return new EqualsBuilder()
                .appendSuper(super.equals(o))
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .appendSuper(super.hashCode())
                .toHashCode();
    }

    @Override
    public @Nullable Object computeValue(@Nonnull Object o) {
        // Throws ClassCastException when given anything other than an AbstractLink.
        AbstractLink link = (AbstractLink) o;
        return extractValue(link);
    }
}
