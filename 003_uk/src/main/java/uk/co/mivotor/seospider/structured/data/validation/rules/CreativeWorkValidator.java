/*
 * Accepts a value that names one of the creative work subtypes supplied by ModelHolder, matched
 * exactly or ignoring case according to the flag.
 */
package uk.co.mivotor.seospider.structured.data.validation.rules;

import java.util.List;
import java.util.function.Predicate;

import uk.co.mivotor.seospider.structured.data.rdf.ModelHolder;

public final class CreativeWorkValidator extends Rule2 {

    /**
     * Fetched once at class initialisation and shared by every instance.
     */
    private static List<String> creativeWorkTypes = ModelHolder.getCreativeWorkSubtypes();

    CreativeWorkValidator() {
        super("CreativeWork");
    }

    @Override
    public final boolean validate(String value, boolean isCaseSensitive) {
        // The flag picks equals or equalsIgnoreCase; the stream stops at the first listed type
        // that matches.
        Predicate<String> check = isCaseSensitive ? value::equals : value::equalsIgnoreCase;
        return creativeWorkTypes.stream().anyMatch(check);
    }

}
