package uk.co.mivotor.seospider.structured.data.validation.rules;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import uk.co.mivotor.seospider.structured.data.rdf.ModelHolder;

public final class ItemAvailabilityValidator extends Rule2 {

    /**
     * Bare names only. URL forms match once validate has normalised them.
     */
    private static final List<String> AVAILABILITY = Arrays.asList("BackOrder", "Discontinued", "InStock", "InStoreOnly",
            "LimitedAvailability", "OnlineOnly", "OutOfStock", "PreOrder", "PreSale", "SoldOut");

    ItemAvailabilityValidator() {
        super("ItemAvailability");
    }

    @Override
    public boolean validate(final String value, final boolean caseSensitive) {
        // Without the rewrite an https schema.org URL would not be stripped to its bare name.
        final String s = value.replace("https:", "http:");
        final String normalized = ModelHolder.normaliseScheme(s);
        // With caseSensitive, "instock" fails. Without it, the same value passes.
        final Predicate<String> match = caseSensitive ? normalized::equals : normalized::equalsIgnoreCase;
        return AVAILABILITY.stream().anyMatch(match);
    }

}
