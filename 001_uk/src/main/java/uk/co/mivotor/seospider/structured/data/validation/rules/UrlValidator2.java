/*
 * Accepts a value when the output of UrlUtils.resolveProtocolRelative parses as a URI and converts
 * to a URL.
 */
package uk.co.mivotor.seospider.structured.data.validation.rules;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;

import uk.co.mivotor.utils.urlops.UrlUtils;

/**
 * Validator for URL.
 *
 */
final class UrlValidator2 extends Rule2 {

    UrlValidator2() {
        super("URL");
    }

    @Override
    public boolean validate(String value, boolean caseSensitive) {
        boolean validURL = false;
        try {
            // URI rejects bad syntax with URISyntaxException. toURL throws
            // IllegalArgumentException for a relative URI and MalformedURLException for an unknown
            // protocol. Each case leaves the result false.
            new URI(UrlUtils.resolveProtocolRelative(value)).toURL(); // throws if invalid
            validURL = true;
        } catch (MalformedURLException | URISyntaxException | IllegalArgumentException ignored) {
        }
        return validURL;
    }
}
