/*
 * Accepts a value that names one of the clip subtypes supplied by ModelHolder, matched exactly or
 * ignoring case according to the flag.
 */
package uk.co.mivotor.seospider.structured.data.validation.rules;

import java.util.List;
import java.util.function.Predicate;

import uk.co.mivotor.seospider.structured.data.rdf.ModelHolder;

final class ClipValidator extends Rule2 {

    /**
     * Fetched once at class initialisation and shared by every instance.
     */
    private static List<String> values = ModelHolder.getClipSubtypes();

    ClipValidator() {
        super("Clip");
    }

    @Override
    public final boolean validate(String value, boolean isCaseSensitive) {
        // With the flag true only the exact spelling of a listed name passes; with it false a
        // differently cased spelling also passes.
        Predicate<String> check = isCaseSensitive ? value::equals : value::equalsIgnoreCase;
        return values.stream().anyMatch(check);
    }

}
