/*
 * Checks a value against three merchant return-policy names after rewriting https to http and
 * running ModelHolder.normaliseScheme. Its schema reference is the schema.org URL of each allowed
 * name.
 */
package uk.co.mivotor.seospider.structured.data.validation.rules;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import uk.co.mivotor.seospider.structured.data.rdf.ModelHolder;

/**
 * Validator for ReturnPolicyCategory.
 *
 */
public final class ReturnPolicyCategoryValidator extends Rule2 {

    private static final List<String> allowedValues = Arrays.asList(
            "MerchantReturnFiniteReturnWindow",
            "MerchantReturnNotPermitted",
            "MerchantReturnUnlimitedWindow"
    );

    ReturnPolicyCategoryValidator() {
        super("ReturnPolicyCategory");
    }

    @Override
    public boolean validate(String value, boolean caseSensitive) {
        // Both schemes reach the same comparison because "https:" is rewritten before normalising,
        // so an https form and its http twin give the same verdict.
        String removeHttps = value.replace("https:", "http:");
        String normalisedScheme = ModelHolder.normaliseScheme(removeHttps);
        Predicate<String> matches = caseSensitive ? normalisedScheme::equals : normalisedScheme::equalsIgnoreCase;
        // With caseSensitive false, "merchantreturnnotpermitted" matches; with it true, only the
        // exact capitalisation does.
        return allowedValues.stream().anyMatch(matches);
    }

    @Override
    public String getSchemaUrl() {
        // Yields the three schema.org URLs joined by " or ", in list order.
        return allowedValues.stream()
                .map(name -> "http://schema.org/" + name)
                .collect(Collectors.joining(" or "));
    }
}
