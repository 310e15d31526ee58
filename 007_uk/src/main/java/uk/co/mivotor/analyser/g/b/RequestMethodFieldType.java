package uk.co.mivotor.analyser.g.b;

import java.util.List;
import java.util.Set;

import uk.co.mivotor.analyser.g.ParseUtils;
import uk.co.mivotor.analyser.g.d.LogFileLineBuilder;
import uk.co.mivotor.ui.a.Translations;

/**
 * Field type for the method of a request line (e.g. "GET").
 * <p>
 * The ELB and ALB categorisers place it before the request path and the HTTP version, and
 * RequestUtils.isRequestLine looks for its REQUEST_METHOD field there.
 */
final class RequestMethodFieldType extends AbstractFieldType {

    /** The request methods of HTTP/1.1, with PATCH. */
    private static final Set<String> METHODS =
            Set.of("GET", "HEAD", "POST", "PUT", "DELETE", "CONNECT", "OPTIONS", "TRACE", "PATCH");

    /**
     * Sets up the field with the REQUEST_METHOD field kind and uses "GET" as the default example.
     * The aliases are the method header names of the W3C and Akamai lists in LogFieldNames.
     */
    RequestMethodFieldType() {
        // The example "GET" is itself in METHODS, so the default example passes isValid.
        super(
                ColumnType.REQUEST_METHOD,
                RequestMethodFieldType.class.getSimpleName(),
                Translations.translate("fieldtype.method"),
                "GET",
                List.of("cs-method", "reqMethod"),
                List.of());
    }

    /**
     * Stores the method, without the double quote that opens a quoted request line.
     */
    @Override
    public void parse(final String token, final LogFileLineBuilder consumer) {
        // Stores the token without checking it, so an unlisted method still reaches the builder.
        // isValid is what keeps such columns from being chosen.
        consumer.method(ParseUtils.stripEnclosing(token, '"'));
    }

    /**
     * A method matches only as one of the known names, written in upper case.
     */
    @Override
    public boolean isValid(final String token) {
        // Set.of matching is case-sensitive. "get", or a method not listed such as "PROPFIND", is
        // not valid, so a column of them is not taken as the method.
        return METHODS.contains(ParseUtils.stripEnclosing(token, '"'));
    }
}
