package uk.co.mivotor.db.utils;

/**
 * Converter for columns whose values are written as they are, the same as the default converter
 * of {@link TableField}'s three-argument constructor.
 */
public final class IdentityConverter implements FieldConverter {
    @Override
    public final Object convert(Object value) {
        // Returns the same object, null included.
        return value;
    }
}
