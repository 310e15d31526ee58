package uk.co.mivotor.seospider.structured.data.d.a;

import java.util.List;
import java.util.stream.Collectors;

import uk.co.mivotor.seospider.structured.data.c.SchemaTypes;

public final class ItemConditionEnumeration extends StructuredDataType
{
    private static final List<String>
        VALUES =
        List.of("DamagedCondition",
                "NewCondition",
                "RefurbishedCondition",
                "UsedCondition");

    ItemConditionEnumeration()
    {
        super("ItemConditionEnumeration");
    }

    @Override
    public final boolean validate(final String value, final boolean caseSensitive)
    {
        // https is folded to http before the local name is taken, so either URL scheme or a bare
        // name matches.
        final String http = value.replace("https:", "http:");

        final var s = SchemaTypes.localName(http);

        return VALUES.stream()
                     .anyMatch(caseSensitive ? s::equals : s::equalsIgnoreCase);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final String describe()
    {
        return VALUES.stream()
                     .map(t -> "http://schema.org/" + t)
                     .collect(Collectors.joining(" or "));
    }
}
