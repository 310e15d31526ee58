/*
 * Accepts a corporate contact type only when it equals one of a fixed list of phrases, ignoring
 * case.
 */
package uk.co.mivotor.seospider.structured.data.type.validator;

import uk.co.mivotor.seospider.structured.data.validation.rules.Rule2;

import java.util.Arrays;
import java.util.List;

public final class CorporateContactTypeValidator extends Rule2 {

    /**
     * Phrases are matched whole, spaces included, so "Customer Service" passes but
     * "customer-service" does not.
     */
    private static List<String> contactTypes = Arrays.asList("customer service", "technical support", "billing support", "bill payment",
            "sales", "reservations", "credit card support", "emergency", "baggage tracking", "roadside assistance",
            "package tracking");

    public CorporateContactTypeValidator() {
        super("CorporateContactContactType");
    }

    /**
     * The isCaseSensitive flag is not consulted; equalsIgnoreCase is used in every case.
     */
    @Override
    public final boolean validate(String value, boolean isCaseSensitive) {
        return contactTypes.stream().anyMatch(value::equalsIgnoreCase);
    }

    /**
     * Returns the allowed phrases joined by comma and space, giving the reader the full list of
     * accepted values.
     */
    @Override
    public final String getSchemaUrl() {
        return String.join(", ", contactTypes);
    }
}
