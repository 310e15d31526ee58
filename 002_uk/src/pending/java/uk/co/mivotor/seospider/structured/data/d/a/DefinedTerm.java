package uk.co.mivotor.seospider.structured.data.d.a;

import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.seospider.structured.data.c.SchemaTypes;

public final class DefinedTerm extends StructuredDataType
{
    private static final List<String>
        VALUES =
        Arrays.asList("color",
                      "size",
                      "suggestedAge",
                      "suggestedGender",
                      "material",
                      "pattern");

    DefinedTerm()
    {
        super("DefinedTerm");
    }

    @Override
    public final boolean validate(final String value, final boolean caseSensitive)
    {
        // https is folded to http and the local name is taken, so a URL ending in a listed name
        // matches. Note that "suggestedAge" is camel-case and fails a case-sensitive check written
        // any other way.
        final String http = value.replace("https:", "http:");

        final var s = SchemaTypes.localName(http);

        return VALUES.stream()
                     .anyMatch(caseSensitive ? s::equals : s::equalsIgnoreCase);
    }
}
