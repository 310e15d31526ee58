package uk.co.mivotor.analyser.g.b;

import java.util.Arrays;
import java.util.Collections;

import org.apache.commons.lang3.StringUtils;

import uk.co.mivotor.analyser.g.d.LogFileLineBuilder;
import uk.co.mivotor.ui.a.Translations;
import uk.co.mivotor.utils.g.ContentType;

/**
 * Field type for identifying content types in log files using MIME type prefixes.
 * <p>
 * This field type recognises content type strings (like "text/html", "image/jpeg") and processes them
 * as metadata fields. It identifies content type tokens based on their containing exactly one forward slash
 * and starting with a recognised MIME type prefix defined in {@link ContentType}.
 * <p>
 * ContentTypeFieldType provides specialised handling for web content metadata, enabling classification of
 * resource types from log entries for further analysis.
 */
final class ContentTypeFieldType extends AbstractFieldType {

    /**
     * Constructs a new ContentTypeFieldType with default field configuration.
     * <p>
     * Sets up the field with the CONTENT_TYPE field kind and uses HTML as the default example
     * content type for display purposes.
     * </p>
     */
    ContentTypeFieldType() {
        super(
                ColumnType.CONTENT_TYPE,
                ContentTypeFieldType.class.getSimpleName(),
                Translations.translate("fieldtype.content_type"),
                ContentType.HTML.getMimeType(),
                Collections.emptyList(),
                Collections.emptyList());
    }

    /**
     * Parses the content type token and populates the provided field sink.
     * <p>
     * Takes the content type string and sets it directly on the field sink's content type property.
     * Unlike other field types, no validation is performed during parsing - the token is passed through as-is.
     * </p>
     *
     * @param token the content type string to parse
     * @param consumer the field sink to populate with content type metadata
     */
    @Override
    public void parse(final String token, final LogFileLineBuilder consumer) {
        // The token is stored unchanged, quotes and parameters included, so any trimming must
        // happen before this field type is reached.
        consumer.contentType(token);
    }

    /**
     * Determines if the given token represents a valid content type by checking for exactly one forward slash
     * and a recognised MIME type prefix.
     * <p>
     * Validates both the structure (single forward slash) and content (recognised content type prefix)
     * to distinguish content types from other field types that may contain similar characteristics.
     * </p>
     *
     * @param token the string to examine
     * @return true if the token is a valid content type, false otherwise
     */
    @Override
    public boolean isValid(final String token) {
        boolean result = false;
        // Exactly one slash keeps paths such as "/images/a.jpg" or URLs with several slashes from
        // being taken as content types.
        int forwardSlashCount = StringUtils.countMatches(token, '/');
        // The prefix test is case-sensitive and uses startsWith, so "TEXT/HTML" fails, while
        // anything after a known prefix, such as a charset parameter, still matches.
        if (forwardSlashCount == 1 && Arrays.stream(ContentType.values()).anyMatch(ct -> token.startsWith(ct.getMimeType()))) {
            result = true;
        }
        return result;
    }
}
