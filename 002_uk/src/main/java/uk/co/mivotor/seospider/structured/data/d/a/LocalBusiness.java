/*
 * Accepts a value only when it equals one of the LocalBusiness subtypes read once from ModelHolder
 * at class initialisation. The raw value is compared without any scheme rewriting or normalising,
 * and case is ignored unless caseSensitive is set.
 */
package uk.co.mivotor.seospider.structured.data.d.a;

import uk.co.mivotor.seospider.structured.data.validation.rules.Rule2;

import java.util.List;

import uk.co.mivotor.seospider.structured.data.rdf.ModelHolder;

public final class LocalBusiness extends Rule2
{
    private static List<String>
        VALUES =
        ModelHolder.getLocalBusinessSubtypes();

    public LocalBusiness()
    {
        super("LocalBusiness");
    }

    @Override
    public final boolean validate(final String value, final boolean caseSensitive)
    {
        var s = value;

        return VALUES.stream()
                     .anyMatch(caseSensitive ? s::equals : s::equalsIgnoreCase);
    }
}
