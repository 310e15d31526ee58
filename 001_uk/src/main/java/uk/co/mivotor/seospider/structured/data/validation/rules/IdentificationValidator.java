package uk.co.mivotor.seospider.structured.data.validation.rules;

import org.apache.commons.lang3.StringUtils;

/**
 * Validator for identifier values, such as a DOI, an ISBN, a GTIN or the item's own URI. Example:
 * "identifier": "https://doi.org/10.1000/182".
 */
final class IdentificationValidator extends Rule2 {

    IdentificationValidator() {
        super("Identifier");
    }

    /**
     * The caseSensitive flag is not used. A blank value, or one with whitespace anywhere, fails,
     * since it cannot identify the item.
     */
    @Override
    public boolean validate(String value, boolean caseSensitive) {
        // A null value throws here. A value of only spaces is not empty, but it fails the
        // whitespace check.
        return !value.isEmpty() && !StringUtils.containsWhitespace(value);
    }

    @Override
    public String getSchemaUrl() {
        // This returns a sentence rather than a bare URL, unlike the default in Rule2.
        return "http://schema.org/identifier, as text or a URL with no whitespace.";
    }
}
