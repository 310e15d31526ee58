/*
 * Accepts a value only when it equals one of six product property names, such as color or size.
 * The value first has https: rewritten to http: and then passes through
 * ModelHolder.normaliseScheme.
 */
package uk.co.mivotor.seospider.structured.data.d.a;

import uk.co.mivotor.seospider.structured.data.validation.rules.Rule2;

import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.seospider.structured.data.rdf.ModelHolder;

public final class DefinedTerm extends Rule2
{
    private static final List<String>
        VALUES =
        Arrays.asList("color",
                      "size",
                      "suggestedAge",
                      "suggestedGender",
                      "material",
                      "pattern");

    public DefinedTerm()
    {
        super("DefinedTerm");
    }

    @Override
    public final boolean validate(final String value, final boolean caseSensitive)
    {
        // Rewriting the scheme first lets both scheme spellings reach normaliseScheme in one form.
        // A null value throws NullPointerException here.
        final String http = value.replace("https:", "http:");

        final var s = ModelHolder.normaliseScheme(http);

        return VALUES.stream()
                     .anyMatch(caseSensitive ? s::equals : s::equalsIgnoreCase);
    }
}
