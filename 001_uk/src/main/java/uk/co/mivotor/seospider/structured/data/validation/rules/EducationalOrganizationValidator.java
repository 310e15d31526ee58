/*
 * Accepts a value only when it equals a name from ModelHolder.educationalOrganizationTypes, either
 * exactly or ignoring case, as the flag chooses.
 */
package uk.co.mivotor.seospider.structured.data.validation.rules;

import java.util.List;
import java.util.function.Predicate;

import uk.co.mivotor.seospider.structured.data.rdf.ModelHolder;

/**
 * Validator for EducationalOrganization.
 */
public final class EducationalOrganizationValidator extends Rule2 {

    /**
     * Fetched once at class initialisation and shared by all instances. Values are compared as
     * given, with no https rewrite or scheme normalisation.
     */
    private static List<String> allowedValues = ModelHolder.educationalOrganizationTypes();

    EducationalOrganizationValidator() {
        super("EducationalOrganization");
    }

    @Override
    public boolean validate(String value, boolean caseSensitive) {
        Predicate<String> matches = caseSensitive ? value::equals : value::equalsIgnoreCase;
        return allowedValues.stream().anyMatch(matches);
    }

}
