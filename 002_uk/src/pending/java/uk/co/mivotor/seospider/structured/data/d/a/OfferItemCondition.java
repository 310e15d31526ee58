package uk.co.mivotor.seospider.structured.data.d.a;

import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.seospider.structured.data.c.SchemaTypes;

public final class OfferItemCondition extends StructuredDataType
{
    private static final List<String> VALUES = Arrays.asList("NewCondition", "RefurbishedCondition", "UsedCondition");

    OfferItemCondition()
    {
        super("OfferItemCondition");
    }

    @Override
    public final boolean validate(final String value, final boolean caseSensitive)
    {
        // https is folded to http before the local name is taken. DamagedCondition is not in this
        // list, unlike ItemConditionEnumeration.
        final String http = value.replace("https:", "http:");

        final var s = SchemaTypes.localName(http);

        return VALUES.stream()
                     .anyMatch(caseSensitive ? s::equals : s::equalsIgnoreCase);
    }
}
