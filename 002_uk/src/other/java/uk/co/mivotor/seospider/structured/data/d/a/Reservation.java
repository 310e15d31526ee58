package uk.co.mivotor.seospider.structured.data.d.a;

import java.util.List;

import uk.co.mivotor.seospider.structured.data.c.SchemaTypes;

/**
 * Accepts a value only when it equals a name from SchemaTypes.reservationTypes, loaded once at
 * class initialisation. The value is compared unchanged, ignoring case unless caseSensitive is
 * set.
 */
public final class Reservation extends StructuredDataType
{
    private static List<String> VALUES = SchemaTypes.reservationTypes();

    Reservation()
    {
        super("Reservation");
    }

    @Override
    public final boolean validate(final String value, final boolean caseSensitive)
    {
        var s =value;

        return VALUES.stream()
                       .anyMatch(caseSensitive ? s::equals : s::equalsIgnoreCase);
    }
}
