package uk.co.mivotor.utils.fields;

import javax.annotation.Nonnull;

import uk.co.mivotor.utils.files.FileUtils2;

/**
 * Strongly-typed identifier for a field domain.
 */
public record FieldDomainId(@Nonnull String name) {

    /**
     * Derives a human-facing display name from the underlying identifier.
     *
     * @return display name
     */
    public final String getDisplayName() {
        // The display form comes from FileUtils2; name itself is left unchanged.
        return FileUtils2.sanitizeFileName(this.name, "");
    }

    @Override
    public final String toString() {
        return "FieldDomainId[%s]".formatted(this.name);
    }
}
