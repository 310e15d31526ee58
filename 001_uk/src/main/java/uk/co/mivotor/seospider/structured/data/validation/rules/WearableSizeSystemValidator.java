/*
 * Checks a value against a fixed list of wearable size-system names after rewriting https to http
 * and passing it through ModelHolder.normaliseScheme.
 */
package uk.co.mivotor.seospider.structured.data.validation.rules;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import uk.co.mivotor.seospider.structured.data.rdf.ModelHolder;

/**
 * Validator for WearableSizeSystemEnumeration.
 *
 */
public final class WearableSizeSystemValidator extends Rule2 {

    /**
     * Names are compared whole, so a value must reduce to one of these exact names, such as
     * WearableSizeSystemUK. This class does not override getSchemaUrl, so that text is inherited
     * from Rule2.
     */
    private static final List<String> allowedValues = Arrays.asList(
            "WearableSizeSystemAU",
            "WearableSizeSystemBR",
            "WearableSizeSystemCN",
            "WearableSizeSystemDE",
            "WearableSizeSystemEurope",
            "WearableSizeSystemFR",
            "WearableSizeSystemIT",
            "WearableSizeSystemJP",
            "WearableSizeSystemMX",
            "WearableSizeSystemUK",
            "WearableSizeSystemUS"
    );

    WearableSizeSystemValidator() {
        super("WearableSizeSystemEnumeration");
    }

    @Override
    public boolean validate(String value, boolean caseSensitive) {
        String removeHttps = value.replace("https:", "http:");
        String normalisedScheme = ModelHolder.normaliseScheme(removeHttps);
        // With caseSensitive false, "wearablesizesystemuk" matches; with it true, only the exact
        // capitalisation does.
        Predicate<String> matches = caseSensitive ? normalisedScheme::equals : normalisedScheme::equalsIgnoreCase;
        return allowedValues.stream().anyMatch(matches);
    }

}
