package uk.co.mivotor.seospider.structured.data.d.a;

import java.util.List;

import uk.co.mivotor.seospider.structured.data.c.SchemaTypes;

public final class LocalBusiness extends StructuredDataType
{
    private static List<String>
        VALUES =
        SchemaTypes.localBusinessTypes();

    LocalBusiness()
    {
        super("LocalBusiness");
    }

    @Override
    public final boolean validate(final String value, final boolean caseSensitive)
    {
        // Compared as given; the value must equal an entry of SchemaTypes.localBusinessTypes().
        var s = value;

        return VALUES.stream()
                     .anyMatch(caseSensitive ? s::equals : s::equalsIgnoreCase);
    }
}
