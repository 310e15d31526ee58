package uk.co.mivotor.utils.ap.cookie;

import java.nio.charset.StandardCharsets;

/**
 * Respresents a NameValue pair and all remaining attributes
 */
record NameValuePair2(
    String name,
    String value,
    String attributes
) {
    /**
     * Splits a Set-Cookie value into name, value and the raw attribute tail. Returns null when the
     * whole cookie must be ignored: on control characters, when name and value are both empty, or
     * when they total more than 4096 bytes.
     */
    static NameValuePair2 parse(String str) {
        // Check if cookie contains control characters
        if (HttpCookie.CONTROL_CHARS.matchesAnyOf(str)) {
            HttpCookie.logger.debug("Disallowed characters");
            return null;
        }

        // Break out <name>=<value> and attributes "...*(;<attribute-value-pair>)"
        int idxOfFirstSemicolon = str.indexOf(';');
        String nameAndValue;
        String attributes;
        if (idxOfFirstSemicolon == -1) {
            nameAndValue = str;
            attributes = "";
        } else {
            nameAndValue = str.substring(0, idxOfFirstSemicolon);
            // The tail keeps its leading ';', which parseAttributes relies on to find each
            // attribute.
            attributes = str.substring(idxOfFirstSemicolon);
        }

        // Break out the <name>=<value>
        int idxOfFirstEquals = nameAndValue.indexOf('=');
        String name;
        String value;
        if (idxOfFirstEquals == -1) {
            // from spec, if there's no '=' then the name is empty and the value is the trimmed nameAndValue
            name = "";
            value = nameAndValue.strip();
        } else {
            name = nameAndValue.substring(0, idxOfFirstEquals).strip();
            value = nameAndValue.substring(idxOfFirstEquals + 1).strip();
        }

        // Check the name and value are not both empty
        if (name.isEmpty() && value.isEmpty()) {
            HttpCookie.logger.debug("Name: '{}'. Value: '{}'", name, value);
            return null;
        }

        // Characters outside ASCII are encoded as one byte each here, so this counts characters
        // rather than UTF-8 bytes.
        int totalLength = name.getBytes(StandardCharsets.US_ASCII).length
                + value.getBytes(StandardCharsets.US_ASCII).length;
        if (totalLength > 4096) {
            HttpCookie.logger.debug("NameValue too long: {}", totalLength);
            return null;
        }

        return new NameValuePair2(name, value, attributes);
    }
}
