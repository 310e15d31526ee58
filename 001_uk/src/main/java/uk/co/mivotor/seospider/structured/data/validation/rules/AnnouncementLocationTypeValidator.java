/*
 * Accepts a value only if it equals one of the type names supplied by
 * ModelHolder.announcementLocationTypes, either exactly or ignoring case, as the flag chooses.
 */
package uk.co.mivotor.seospider.structured.data.validation.rules;

import java.util.List;
import java.util.function.Predicate;

import uk.co.mivotor.seospider.structured.data.rdf.ModelHolder;

/**
 * Validator for AnnouncementLocationType.
 *
 */
public final class AnnouncementLocationTypeValidator extends Rule2 {

    /**
     * Loaded once when the class initialises and shared by every instance. Input is compared as
     * given, with no https rewrite or scheme normalisation.
     */
    private static List<String> allowedValues = ModelHolder.announcementLocationTypes();

    AnnouncementLocationTypeValidator() {
        super("AnnouncementLocationType");
    }

    @Override
    public boolean validate(String value, boolean caseSensitive) {
        Predicate<String> matches = caseSensitive ? value::equals : value::equalsIgnoreCase;
        return allowedValues.stream().anyMatch(matches);
    }

    @Override
    public String getSchemaUrl() {
        return "http://schema.org/LocalBusiness or http://schema.org/CivicStructure";
    }
}
