/*
 * Accepts any type name that ModelHolder reports. The description it gives for the rule is a
 * comma-separated list of ModelHolder's type list.
 */
package uk.co.mivotor.seospider.structured.data.d.a;

import uk.co.mivotor.seospider.structured.data.validation.rules.Rule2;

import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import uk.co.mivotor.seospider.structured.data.rdf.ModelHolder;

public final class GoogleItemReviewedType extends Rule2 {
    /**
     * Both collections are read once, when the class is initialised, so later changes in
     * ModelHolder are not seen.
     */
    private static Set<String> ITEM_TYPES = ModelHolder.getAllTypeNames();
    private static List<String> ITEM_TYPE_NAMES = ModelHolder.getTypes();

    public GoogleItemReviewedType() {
        super("GoogleItemReviewedType");
    }

    @Override
    public boolean validate(final String value, final boolean caseSensitive) {
        // The value is compared as given, with no trimming or prefix handling here.
        final Predicate<String> match = caseSensitive ? value::equals : value::equalsIgnoreCase;
        return ITEM_TYPES.stream().anyMatch(match);
    }

    @Override
    public String getSchemaUrl() {
        // Lists ITEM_TYPE_NAMES rather than ITEM_TYPES.
        return String.join(", ", ITEM_TYPE_NAMES);
    }
}
