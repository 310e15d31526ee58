/*
 * Accepts a value if it escapes, parses and converts into an absolute java.net URL.
 */
package uk.co.mivotor.seospider.structured.data.d.a;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;

import uk.co.mivotor.utils.url2.UrlUtils;

public final class URL extends DataType {
    URL() {
        super("URL");
    }

    @Override
    public boolean validate(final String value, final boolean caseSensitive) {
        try {
            // URI.toURL throws IllegalArgumentException for a relative URI, so a value such as
            // "/page" is rejected even though it parses. The caseSensitive flag is unused.
            new URI(UrlUtils.escape(value)).toURL();
            return true;
        } catch (MalformedURLException | URISyntaxException | IllegalArgumentException e) {
            return false;
        }
    }
}
