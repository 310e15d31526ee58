/*
 * Accepts three return label sources. The value has https: rewritten to http:, is reduced by
 * SchemaTypes.localName and must then equal a bare name. describe lists the same VALUES, so a new
 * name is accepted and reported together.
 */
package uk.co.mivotor.seospider.structured.data.d.a;

import java.util.List;
import java.util.stream.Collectors;

import uk.co.mivotor.seospider.structured.data.c.SchemaTypes;

public final class ReturnLabelSourceEnumeration extends StructuredDataType
{
    private static final List<String>
        VALUES =
        List.of("ReturnLabelCustomerResponsibility",
                "ReturnLabelDownloadAndPrint",
                "ReturnLabelInBox");

    ReturnLabelSourceEnumeration()
    {
        super("ReturnLabelSourceEnumeration");
    }

    @Override
    public final boolean validate(final String value, final boolean caseSensitive)
    {
        // Rewriting the scheme first gives localName one form for either scheme spelling, and a
        // null value throws NullPointerException at this point.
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
        // Produces the three names, each with the schema.org prefix, joined by " or " starting
        // with ReturnLabelCustomerResponsibility.
        return VALUES.stream()
                     .map(t -> "http://schema.org/" + t)
                     .collect(Collectors.joining(" or "));
    }
}
