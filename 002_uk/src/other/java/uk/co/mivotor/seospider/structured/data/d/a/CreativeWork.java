/*
 * Accepts a value only when it equals a name from SchemaTypes.creativeWorkTypes, loaded once at
 * class initialisation. The value is compared unchanged, ignoring case unless caseSensitive is
 * set.
 */
package uk.co.mivotor.seospider.structured.data.d.a;

import java.util.List;

import uk.co.mivotor.seospider.structured.data.c.SchemaTypes;

public final class CreativeWork extends StructuredDataType
{
    private static List<String> VALUES = SchemaTypes.creativeWorkTypes();

    CreativeWork()
    {
        super("CreativeWork");
    }

    @Override
    public final boolean validate(final String value, final boolean caseSensitive)
    {
        var s = value;

        return VALUES.stream()
                     .anyMatch(caseSensitive ? s::equals : s::equalsIgnoreCase);
    }
}
