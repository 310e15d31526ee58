/*
 * Accepts three refund types. validate rewrites https: to http:, takes SchemaTypes.localName of
 * the result and compares it with the bare names, and describe builds its text from the same
 * VALUES list, so the two stay aligned.
 */
package uk.co.mivotor.seospider.structured.data.d.a;

import java.util.List;
import java.util.stream.Collectors;

import uk.co.mivotor.seospider.structured.data.c.SchemaTypes;

public final class RefundTypeEnumeration extends StructuredDataType
{
    private static final List<String>
        VALUES =
        List.of("ExchangeRefund", "FullRefund", "StoreCreditRefund");

    RefundTypeEnumeration()
    {
        super("RefundTypeEnumeration");
    }

    @Override
    public final boolean validate(final String value, final boolean caseSensitive)
    {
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
        // Each of the three names gets the schema.org prefix, and the results are joined with " or
        // " in list order.
        return VALUES.stream()
                     .map(t -> "http://schema.org/" + t)
                     .collect(Collectors.joining(" or "));
    }
}
