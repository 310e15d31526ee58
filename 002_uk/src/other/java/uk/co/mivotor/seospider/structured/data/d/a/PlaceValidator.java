/*
 * Accepts "Place" or the local name of any of its subclasses, read once from the schema.org model
 * when the class is initialised.
 */
package uk.co.mivotor.seospider.structured.data.d.a;

import java.util.List;
import java.util.function.Predicate;

import uk.co.mivotor.seospider.structured.data.c.SchemaOrg;

public final class PlaceValidator extends ValueValidator {

    private static List<String> PLACE_TYPES = SchemaOrg.getPlaceTypes();

    PlaceValidator() {
        super("Place");
    }

    @Override
    public final boolean validate(final String str, final boolean caseSensitive) {
        // Compares the raw value, so a full schema.org URL does not match a local name.
        Predicate<String> matcher = caseSensitive ? str::equals : str::equalsIgnoreCase;
        return PLACE_TYPES.stream().anyMatch(matcher);
    }
}
