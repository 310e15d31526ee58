/*
 * Accepts three offer conditions after rewriting https: to http: and passing the text through
 * ModelHolder.normaliseScheme. Unlike ItemConditionEnumeration it omits DamagedCondition and does
 * not override getSchemaUrl.
 */
package uk.co.mivotor.seospider.structured.data.d.a;

import uk.co.mivotor.seospider.structured.data.validation.rules.Rule2;

import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.seospider.structured.data.rdf.ModelHolder;

public final class OfferItemCondition extends Rule2
{
    private static final List<String> VALUES = Arrays.asList("NewCondition", "RefurbishedCondition", "UsedCondition");

    public OfferItemCondition()
    {
        super("OfferItemCondition");
    }

    @Override
    public final boolean validate(final String value, final boolean caseSensitive)
    {
        final String http = value.replace("https:", "http:");

        final var s = ModelHolder.normaliseScheme(http);

        return VALUES.stream()
                     .anyMatch(caseSensitive ? s::equals : s::equalsIgnoreCase);
    }
}
