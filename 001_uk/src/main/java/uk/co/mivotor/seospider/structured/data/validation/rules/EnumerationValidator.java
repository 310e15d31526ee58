/*
 * Shared base for validators whose allowed values are a fixed list of schema.org type names passed
 * in by the subclass. validate rewrites https to http, runs ModelHolder.normaliseScheme and
 * compares the result with the list. getSchemaUrl builds the schema.org URL of every allowed name.
 */
package uk.co.mivotor.seospider.structured.data.validation.rules;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import uk.co.mivotor.seospider.structured.data.rdf.ModelHolder;

/**
 * Base validator for a fixed list of schema.org values.
 */
abstract class EnumerationValidator extends Rule2 {

    /**
     * Set once by the constructor and held as given, so the subclass decides the list's contents
     * and order.
     */
    private List<String> allowedValues;

    EnumerationValidator(String name, List<String> allowedValues) {
        super(name);
        this.allowedValues = allowedValues;
    }

    @Override
    public boolean validate(String value, boolean caseSensitive) {
        String removeHttps = value.replace("https:", "http:");
        String normalisedScheme = ModelHolder.normaliseScheme(removeHttps);
        Predicate<String> matches = caseSensitive ? normalisedScheme::equals : normalisedScheme::equalsIgnoreCase;
        return allowedValues.stream().anyMatch(matches);
    }

    @Override
    public String getSchemaUrl() {
        // For the list WatchAction, LikeAction, the result is the schema.org URL of each name,
        // joined by " or " in list order.
        return allowedValues.stream()
                .map(name -> "http://schema.org/" + name)
                .collect(Collectors.joining(" or "));
    }
}
