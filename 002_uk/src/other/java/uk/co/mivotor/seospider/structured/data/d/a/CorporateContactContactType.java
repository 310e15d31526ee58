/*
 * Accepts contact-type phrases from a fixed list, ignoring case. It describes itself by listing
 * every phrase.
 */
package uk.co.mivotor.seospider.structured.data.d.a;

import java.util.Arrays;
import java.util.List;

public final class CorporateContactContactType extends DataType {
    private static List<String> CONTACT_TYPES = Arrays.asList("customer service", "technical support", "billing support",
            "bill payment", "sales", "reservations", "credit card support", "emergency",
            "baggage tracking", "roadside assistance", "package tracking");

    CorporateContactContactType() {
        super("CorporateContactContactType");
    }

    @Override
    public boolean validate(final String value, final boolean caseSensitive) {
        // The caseSensitive flag is not consulted, so "Customer Service" matches "customer
        // service".
        return CONTACT_TYPES.stream().anyMatch(value::equalsIgnoreCase);
    }

    @Override
    public String describe() {
        // Produces a single comma-separated string, such as "customer service, technical support,
        // ...".
        return String.join(", ", CONTACT_TYPES);
    }
}
