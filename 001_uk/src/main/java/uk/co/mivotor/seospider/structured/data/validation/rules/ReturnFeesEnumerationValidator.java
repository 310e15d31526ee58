package uk.co.mivotor.seospider.structured.data.validation.rules;

import java.util.List;
import java.util.stream.Collectors;

import uk.co.mivotor.seospider.structured.data.rdf.ModelHolder;

public final class ReturnFeesEnumerationValidator extends Rule2
{
    /**
     * Bare names only. Full schema.org URLs match after validate normalises them.
     */
    private static final List<String>
        VALUES =
        List.of("FreeReturn",
                "ReturnFeesCustomerResponsibility",
                "ReturnShippingFees");

    ReturnFeesEnumerationValidator()
    {
        super("ReturnFeesEnumeration");
    }

    @Override
    public final boolean validate(final String value, final boolean caseSensitive)
    {
        // https is folded to http so both schema.org URL schemes and bare names match the same
        // list.
        final String http = value.replace("https:", "http:");

        // The normalised value is compared with the bare names in VALUES.
        final var s = ModelHolder.normaliseScheme(http);

        return VALUES.stream()
                     .anyMatch(caseSensitive ? s::equals : s::equalsIgnoreCase);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final String getSchemaUrl()
    {
        return VALUES.stream()
                     .map(t -> "http://schema.org/" + t)
                     .collect(Collectors.joining(" or "));
    }
}
