/*
 * Records request paths and decides, through the static isRequestPath, whether a value looks like
 * one.
 */
package uk.co.mivotor.analyser.g.b;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collections;
import java.util.List;

public final class RequestPathFieldType extends AbstractFieldType
{
    RequestPathFieldType()
    {
        super(
                ColumnType.REQUEST_PATH,
                "RequestPathFieldType",
                uk.co.mivotor.ui.a.Translations.translate("fieldtype.requestpath"),
                "/foo/index.html",
                List.of("ClientRequestURI", "reqPath", "message:http:url_details:path", "url"),
                Collections.emptyList()
        );
    }

    @Override
    public final void parse(final String text, final uk.co.mivotor.analyser.g.d.LogFileLineBuilder callback)
    {
        final String out = text.replace(":80", "").replace(":443", "");
        callback.requestPath(uk.co.mivotor.analyser.g.ParseUtils.stripEnclosing(out, '"'));
    }

    @Override
    public final boolean isValid(final String text)
    {
        return isRequestPath(text);
    }

    public static boolean isRequestPath(final String text)
    {
        final String sanitized = uk.co.mivotor.analyser.g.ParseUtils.stripEnclosing(text, '"');
        // The blank test is on the raw text and the rest on the unquoted value; && stops at the
        // first failure, so the three FieldTypes checks only run for a space-free, path-like value
        // other than -, and reject values those types also accept.
        return !text.isBlank() &&
               !sanitized.equals("-") &&
               !sanitized.contains(" ") &&
               isPathLike(sanitized)
               && !FieldTypes.REQUEST_HTTP_VERSION_FIELD_TYPE.isValid(sanitized) &&
               !FieldTypes.APACHE_TIMESTAMP_FIELD_TYPE.isValid(sanitized) &&
               !FieldTypes.CONTENT_TYPE_FIELD_TYPE.isValid(sanitized);
    }

    private static boolean isPathLike(final String sanitized)
    {
        // A leading slash is enough; otherwise the value must parse as a URI and UrlUtils must
        // report a valid authority for it.
        boolean isPath = sanitized.startsWith("/");

        if (!isPath)
        {
            try
            {
                new URI(sanitized);
                isPath = uk.co.mivotor.utils.Y.UrlUtils.getValidAuthority(sanitized).isPresent();
            }
            catch (final URISyntaxException ignore)
            {
                // not a valid URI
            }
        }

        return isPath;
    }
}
