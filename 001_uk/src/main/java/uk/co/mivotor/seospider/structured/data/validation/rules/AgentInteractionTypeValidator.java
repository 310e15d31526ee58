/*
 * Checks that a value names one of four interaction actions, after rewriting https to http and
 * passing the result through ModelHolder.normaliseScheme. getSchemaUrl points at InteractAction as
 * its reference.
 */
package uk.co.mivotor.seospider.structured.data.validation.rules;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import uk.co.mivotor.seospider.structured.data.rdf.ModelHolder;

/**
 * Validator for AgentInteractionType.
 *
 */
public final class AgentInteractionTypeValidator extends Rule2 {

    private static final List<String> allowedValues = Arrays.asList(
            "FollowAction",
            "LikeAction",
            "WriteAction",
            "ShareAction"
    );

    AgentInteractionTypeValidator() {
        super("AgentInteractionType");
    }

    @Override
    public boolean validate(String value, boolean caseSensitive) {
        // Every "https:" occurrence becomes "http:" before normalising, so both scheme forms of
        // the same value reach the same comparison.
        String removeHttps = value.replace("https:", "http:");
        String normalisedScheme = ModelHolder.normaliseScheme(removeHttps);
        // With caseSensitive false, "likeaction" matches LikeAction; with it true, only the exact
        // capitalisation does.
        Predicate<String> matches = caseSensitive ? normalisedScheme::equals : normalisedScheme::equalsIgnoreCase;
        return allowedValues.stream().anyMatch(matches);
    }

    @Override
    public String getSchemaUrl() {
        return "http://schema.org/InteractAction";
    }
}
