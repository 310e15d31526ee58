/*
 * Accepts a value equal to one of the names from SchemaTypes.announcementLocationTypes, read once
 * at class initialisation. The raw value is compared unchanged, with case ignored unless
 * caseSensitive is set.
 */
package uk.co.mivotor.seospider.structured.data.d.a;

import java.util.List;

import uk.co.mivotor.seospider.structured.data.c.SchemaTypes;

public final class AnnouncementLocationType extends StructuredDataType
{
    private static List<String>
        VALUES =
        SchemaTypes.announcementLocationTypes();

    AnnouncementLocationType()
    {
        super("AnnouncementLocationType");
    }

    @Override
    public final boolean validate(final String value, final boolean caseSensitive)
    {
        var s = value;

        return VALUES.stream()
                     .anyMatch(caseSensitive ? s::equals : s::equalsIgnoreCase);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final String describe()
    {
        // The description names two schema.org types, LocalBusiness and CivicStructure.
        return "http://schema.org/LocalBusiness or http://schema.org/CivicStructure";
    }
}
