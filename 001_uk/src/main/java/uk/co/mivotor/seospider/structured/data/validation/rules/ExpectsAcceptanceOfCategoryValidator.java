/*
 * Accepts one of five lower-case category words after passing the value through
 * ModelHolder.normaliseScheme.
 */
package uk.co.mivotor.seospider.structured.data.validation.rules;

import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.seospider.structured.data.rdf.ModelHolder;

/**
 * Validator for ExpectsAcceptanceOfCategory.
 * nologinrequired | free | subscription | purchase | rental
 *
 */
public final class ExpectsAcceptanceOfCategoryValidator extends Rule2 {

    private static final List<String> allowedValues = Arrays.asList(
            "nologinrequired",
            "free",
            "subscription",
            "purchase",
            "rental"
    );

    ExpectsAcceptanceOfCategoryValidator() {
        super("ExpectsAcceptanceOfCategory");
    }

    @Override
    public boolean validate(String value, boolean caseSensitive) {
        String normalisedScheme = ModelHolder.normaliseScheme(value);
        // Matching always ignores case and does not consult the caseSensitive flag, so "Free"
        // passes. Unlike the enumeration validators, there is no https-to-http rewrite before
        // normalising.
        return allowedValues.stream().anyMatch(normalisedScheme::equalsIgnoreCase);
    }
}
