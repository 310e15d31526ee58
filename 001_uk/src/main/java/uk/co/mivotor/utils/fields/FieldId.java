package uk.co.mivotor.utils.fields;

import javax.annotation.Nonnull;

/**
 * Strongly-typed identifier for a single field.
 */
public record FieldId(@Nonnull String name) {
    @Override
    public final String toString() {
        // Overrides the record default, giving FieldId[name] in messages.
        return "FieldId[%s]".formatted(this.name);
    }
}
