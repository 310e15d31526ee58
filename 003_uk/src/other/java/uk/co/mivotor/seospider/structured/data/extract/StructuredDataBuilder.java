/*
 * Holds the result of reading one structured-data block: a fixed format plus an optional key,
 * label and error, set with chained setters after of(). The fields start as null and the getters
 * wrap them in Optional, so a setter that is never called, or is called with null, reads back as
 * empty.
 */
package uk.co.mivotor.seospider.structured.data.extract;

import java.util.Optional;

import uk.co.mivotor.seospider.structured.data.raw.NTriplesDocumentFormat;

public final class StructuredDataBuilder {

    private final NTriplesDocumentFormat format;
    private String key;
    private String label;
    private String error;

    private StructuredDataBuilder(final NTriplesDocumentFormat format) {
        this.format = format;
        this.key = null;
        this.label = null;
        this.error = null;
    }

    /**
     * The format is fixed here; key, label and error can be set in any order afterwards.
     */
    public static StructuredDataBuilder of(final NTriplesDocumentFormat format) {
        return new StructuredDataBuilder(format);
    }

    public StructuredDataBuilder setKey(final String key) {
        this.key = key;
        return this;
    }

    public StructuredDataBuilder setLabel(final String label) {
        this.label = label;
        return this;
    }

    public StructuredDataBuilder setError(final String error) {
        this.error = error;
        return this;
    }

    public NTriplesDocumentFormat getFormat() {
        return format;
    }

    public Optional<String> getKey() {
        return Optional.ofNullable(key);
    }

    public Optional<String> getLabel() {
        return Optional.ofNullable(label);
    }

    public Optional<String> getError() {
        return Optional.ofNullable(error);
    }
}
