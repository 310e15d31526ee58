/*
 * Holds the outcome of reading one embedded structured data block. It has a fixed format plus
 * optional raw text, converted N-Triples text and an error message. These are set through chained
 * setters and read back as Optional values, which stay empty while unset.
 */
package uk.co.mivotor.seospider.structured.data.parse;

import java.util.Optional;

import uk.co.mivotor.seospider.structured.data.raw.NTriplesDocumentFormat;

public final class StructuredDataItem {
    private final NTriplesDocumentFormat format;
    private String rawContent;
    private String parsedContent;
    private String errorMessage;

    private StructuredDataItem(final NTriplesDocumentFormat format) {
        this.format = format;
        rawContent = null;
        parsedContent = null;
        errorMessage = null;
    }

    /**
     * The three optional fields start as null, so their getters return empty until the matching
     * setter is called. Passing null to a setter makes its getter empty again.
     */
    public static StructuredDataItem of(final NTriplesDocumentFormat format) {
        return new StructuredDataItem(format);
    }

    public final StructuredDataItem setRawContent(final String rawContent) {
        this.rawContent = rawContent;
        return this;
    }

    public final StructuredDataItem setParsedContent(final String parsedContent) {
        this.parsedContent = parsedContent;
        return this;
    }

    public final StructuredDataItem setErrorMessage(final String errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }

    public final NTriplesDocumentFormat getFormat() {
        return format;
    }

    public final Optional<String> getRawContent() {
        return Optional.ofNullable(rawContent);
    }

    public final Optional<String> getParsedContent() {
        return Optional.ofNullable(parsedContent);
    }

    public final Optional<String> getErrorMessage() {
        return Optional.ofNullable(errorMessage);
    }

}
