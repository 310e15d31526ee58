/*
 * Accepts URL templates by replacing the first brace-delimited span with a number, then checking
 * that the result parses as a URI that converts to a URL.
 */
package uk.co.mivotor.seospider.structured.data.validation.rules;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.commons.lang3.RegExUtils;

import uk.co.mivotor.utils.urlops.UrlUtils;

/**
 * Validate EntryPoint.
 */
final class EntryPointValidator extends Rule2 {

    EntryPointValidator() {
        super("EntryPoint");
    }

    @Override
    public boolean validate(String value, boolean caseSensitive) {
        boolean validURL = false;
        try {
            /* Replaces placeholders with a number so that the URL can be parsed. */
            String pattern = "\\{.+\\}";
            String patternReplacement = "30";
            String replaceAll = RegExUtils.replaceFirst(value, pattern, patternReplacement);

            // toURL throws IllegalArgumentException when the URI is not absolute and
            // MalformedURLException for an unknown protocol. Either leaves the result false.
            new URI(UrlUtils.resolveProtocolRelative(replaceAll)).toURL(); // throws if invalid
            validURL = true;
        } catch (MalformedURLException | URISyntaxException | IllegalArgumentException ignored) {
        }
        return validURL;
    }
}
