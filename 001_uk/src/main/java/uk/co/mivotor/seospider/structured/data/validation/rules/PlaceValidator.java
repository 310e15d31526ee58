/*
 * Accepts a value only when it equals a name from ModelHolder.placeTypes, either exactly or
 * ignoring case, as the flag chooses.
 */
package uk.co.mivotor.seospider.structured.data.validation.rules;

import java.util.List;
import java.util.function.Predicate;

import uk.co.mivotor.seospider.structured.data.rdf.ModelHolder;

/**
 * Validator for Places.
 *
 */
public final class PlaceValidator extends Rule2 {

    /**
     * Read once at class initialisation and shared by all instances. Input is compared as given,
     * with no scheme handling.
     */
    private static List<String> allowedValues = ModelHolder.placeTypes();

    PlaceValidator() {
        super("Place");
    }

    @Override
    public boolean validate(String value, boolean caseSensitive) {
        Predicate<String> matches = caseSensitive ? value::equals : value::equalsIgnoreCase;
        return allowedValues.stream().anyMatch(matches);
    }

}
