package uk.co.mivotor.seospider.structured.data.d.a;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import uk.co.mivotor.seospider.mcp.McpParameterSpec;

public final class ReturnMethodEnumeration extends DataType {

    private static final List<String> RETURN_METHODS =   Arrays.asList("ReturnAtKiosk", "ReturnByMail", "ReturnInStore");

    ReturnMethodEnumeration() {
        super("ReturnMethodEnumeration");
    }

    @Override
    public boolean validate(String value, boolean caseSensitive) {
        // Rewriting https to http first lets stripPrefix see one scheme for both.
        final String s = value.replace("https:", "http:");
        final String normalized = McpParameterSpec.stripPrefix(s);
        // The check runs on the prefix-stripped name, so "ReturnByMail" and its schema.org URL
        // both match.
        final Predicate<String> match = caseSensitive ? normalized::equals : normalized::equalsIgnoreCase;
        return RETURN_METHODS.stream().anyMatch(match);
    }

    @Override
    public String describe() {
        // Lists each method as a full schema.org URL joined by " or ".
        return RETURN_METHODS.stream().map(name -> "http://schema.org/" + name).collect(Collectors.joining(" or "));
    }

}
