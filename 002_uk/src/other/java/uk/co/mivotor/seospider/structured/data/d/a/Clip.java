/*
 * A package-private check that accepts a value only when it equals a name from
 * SchemaTypes.clipTypes, read once at class initialisation. The value is compared as given,
 * ignoring case unless asked not to.
 */
package uk.co.mivotor.seospider.structured.data.d.a;

import java.util.List;

import uk.co.mivotor.seospider.structured.data.c.SchemaTypes;

final class Clip extends StructuredDataType
{
    private static List<String> VALUES = SchemaTypes.clipTypes();

    Clip()
    {
        super("Clip");
    }

    @Override
    public final boolean validate(final String value, final boolean caseSensitive)
    {
        var s = value;

        return VALUES.stream()
                     .anyMatch(caseSensitive ? s::equals : s::equalsIgnoreCase);
    }
}
