package uk.co.mivotor.utils.fields;

import javax.annotation.Nonnull;

/**
 * Parent interface for all field types in the domain. Sealed so that only
 * {@link AbstractField} implements it directly.
 */
public sealed interface Field2
        permits AbstractField {
    @Nonnull
    FieldId getFieldId();
    
    @Nonnull
    ColumnBasename getBase();
    
    /**
     * Flag used by a dynamic series to tell an already claimed field from one
     * that is known but not yet claimed.
     *
     * @return {@code true} if claimed
     */
    boolean isClaimed();
    
    /**
     * Cleared so getOrCreateField can hand out a known field again; setting it back to true blocks
     * reuse.
     */
    void setClaimed(final boolean bool);
    
    // ---------- identity ----------
    
    /**
     * Returns the identifier of this field.
     * @return the identifier; never {@code null}
     */
    @Nonnull
    String getId();
    
    /**
     * Human-facing display name for this field.
     */
    @Nonnull
    String toDisplayString();
    
    /**
     * Whether the field holds numeric values (the column is right-aligned).
     */
    boolean isNumeric();

    /**
     * The column's preferred width.
     */
    int getWidth();
}
