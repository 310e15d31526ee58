/*
 * Checks a value against four item conditions. validate rewrites https: to http:, normalises the
 * text with ModelHolder.normaliseScheme and compares it with the bare names. getSchemaUrl builds
 * its text from the same VALUES list, so adding a name changes both the accepted values and the
 * reported ones.
 */
package uk.co.mivotor.seospider.structured.data.d.a;

import uk.co.mivotor.seospider.structured.data.validation.rules.Rule2;

import java.util.List;
import java.util.stream.Collectors;

import uk.co.mivotor.seospider.structured.data.rdf.ModelHolder;

public final class ItemConditionEnumeration extends Rule2
{
    private static final List<String>
        VALUES =
        List.of("DamagedCondition",
                "NewCondition",
                "RefurbishedCondition",
                "UsedCondition");

    public ItemConditionEnumeration()
    {
        super("ItemConditionEnumeration");
    }

    @Override
    public final boolean validate(final String value, final boolean caseSensitive)
    {
        final String http = value.replace("https:", "http:");

        final var s = ModelHolder.normaliseScheme(http);

        return VALUES.stream()
                     .anyMatch(caseSensitive ? s::equals : s::equalsIgnoreCase);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final String getSchemaUrl()
    {
        // Each of the four names gets the schema.org prefix from the lambda, and the results are
        // joined with " or " in list order, starting with DamagedCondition.
        return VALUES.stream()
                     .map(t -> "http://schema.org/" + t)
                     .collect(Collectors.joining(" or "));
    }
}
