package uk.co.mivotor.analyser.g.b;

import java.util.List;

import uk.co.mivotor.analyser.g.d.LogFileLineBuilder;
import uk.co.mivotor.ui.a.Translations;

/**
 * Field type definition for query string tokens (e.g., "link_to_page=CGUZ").
 * <p>
 * Handles query string values commonly found in log messages or CSV entries.
 * </p>
 */
final class QueryFieldType extends AbstractFieldType {

    /**
     * Constructs a new QueryFieldType with default field configuration.
     * <p>
     * Sets up the field with the QUERY field kind, uses "query" as the default example,
     * and includes aliases for common query field names from various log formats.
     * </p>
     */
    QueryFieldType() {
        super(
                ColumnType.QUERY,
                QueryFieldType.class.getSimpleName(),
                Translations.translate("fieldtype.query"),
                "query",
                List.of("cs-uri-query", "message:http:url_details:querystring"),
                List.of("query"));
    }

    /**
     * Parses the query string token and populates the field sink.
     * <p>
     * Sets the query string value directly on the field sink without any validation or transformation.
     * </p>
     *
     * @param token the query string to parse
     * @param consumer the field sink to populate with the query string value
     */
    @Override
    public void parse(final String token, final LogFileLineBuilder consumer) {
        // No trimming or decoding is done; an empty token is stored as an empty query.
        consumer.query(token);

    }

    /**
     * Always returns false as this type is only applied for known columns.
     * <p>
     * Query string values are contextual and should only be parsed when using a specific field configuration.
     * </p>
     *
     * @param token the string to test
     * @return always false
     */
    @Override
    public boolean isValid(final String token) {
        // Returning false keeps free-text detection from ever choosing this type, since almost any
        // token could be a query; it is reached only through the column aliases.
        return false;
    }
}
