package uk.co.mivotor.seospider.structured.data.validation.rules;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import uk.co.mivotor.seospider.structured.data.rdf.ModelHolder;

public final class ReturnMethodValidator extends Rule2 {

    /**
     * getSchemaUrl builds its message from this same list, so an added name shows up in both
     * places.
     */
    private static final List<String> RETURN_METHODS =   Arrays.asList("ReturnAtKiosk", "ReturnByMail", "ReturnInStore");

    ReturnMethodValidator() {
        // getSchemaUrl is overridden, so this term reaches callers only through getName.
        super("ReturnMethodEnumeration");
    }

    @Override
    public boolean validate(String value, boolean caseSensitive) {
        // Rewriting https to http first lets stripPrefix see one scheme for both.
        final String s = value.replace("https:", "http:");
        final String normalized = ModelHolder.normaliseScheme(s);
        // The check runs on the prefix-stripped name, so "ReturnByMail" and its schema.org URL
        // both match.
        final Predicate<String> match = caseSensitive ? normalized::equals : normalized::equalsIgnoreCase;
        return RETURN_METHODS.stream().anyMatch(match);
    }

    @Override
    public String getSchemaUrl() {
        // Lists each method as a full schema.org URL joined by " or ".
        return RETURN_METHODS.stream().map(name -> "http://schema.org/" + name).collect(Collectors.joining(" or "));
    }

}
